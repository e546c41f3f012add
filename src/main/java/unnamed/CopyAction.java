package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Copies the text dump of an item's form (as {@link ItemEditorProvider#describe}) to the clipboard. */
public class CopyAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * Both are transient, so serializing the action skips them and a deserialized copy holds null
     * for each.
     */
    private final transient ItemEditorProvider editor;
    private final transient EditableItem2 item;

    public CopyAction(ItemEditorProvider editor, String name, EditableItem2 item) {
        super(name);
        this.editor = editor;
        this.item = item;
    }

    /** The text that the action copies. */
    public String getText() {
        return editor.describe(item);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The text is built when the action fires, not at construction, so it shows the item's
        // current state.
        StringSelection text = new StringSelection(getText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
    }
}
