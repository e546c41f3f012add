package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/** Shows the item of a form's button in the views: asks the display to centre on it. */
public class LocalizeAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final transient ItemEditorProvider editor;

    public LocalizeAction(ItemEditorProvider editor, String name) {
        super(name);
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The item comes from the button's client property keyed by EditableItem2.class. A source
        // that is not a JComponent, or has no such property, does nothing.
        Object item = e.getSource() instanceof JComponent ? ((JComponent) e.getSource()).getClientProperty(EditableItem2.class) : null;
        if (item != null) {
            EventBus.getInstance().dispatch(ActionType.LOCALIZE_ITEM, item);
        }
    }
}
