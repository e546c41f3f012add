package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * A row of an item's editor form with a button: a toggle of a shown-or-not property of the item, or a
 * button that runs its descriptor's action on the item.
 */
public class ButtonNode extends ComponentNode {

    private final ButtonFactory button;

    public ButtonNode(LocalizedMessage label, EntryType2 type, EditableItem2 item, ButtonFactory button, FormLayoutBuilder layout) {
        super(label, type, item, layout);
        this.button = button;
    }

    @Override
    protected JComponent createField() {
        AbstractButton component = button.createComponent();
        // Lets code that holds only the button find the item it edits.
        component.putClientProperty(EditableItem2.class, item);
        // Only a property key with an item binds the selection. Other buttons are returned
        // unbound.
        if (item != null && type instanceof PropertyKey) {
            // A null or non-Boolean value shows as unselected.
            component.setSelected(Boolean.TRUE.equals(item.getValue((PropertyKey) type)));
            // Every click writes the new state straight back to the item.
            component.addActionListener(e -> item.setValue((PropertyKey) type, component.isSelected()));
        }
        return component;
    }
}
