/*
 * Builds one form row that edits a text property of an item. The field is made by its FieldConfig,
 * or is a plain JTextField, and is filled with the item's current text. When a ButtonFactory is
 * given, the field and the button share a panel.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** A row of an item's editor form with a text field for one of the item's properties, and an optional button. */
public class TextNode extends ComponentNode {

    private final ActionName action;
    private final FieldConfig field;
    private final ButtonFactory button;

    public TextNode(LocalizedMessage label, PropertyName name, ActionName action, EditableItem2 item, FormLayoutBuilder layout,
            FieldConfig field, ButtonFactory button) {
        super(label, name, item, layout);
        this.action = action;
        this.field = field;
        this.button = button;
    }

    public TextNode(LocalizedMessage label, PropertyName name, EditableItem2 item, FieldConfig field, FormLayoutBuilder layout) {
        this(label, name, null, item, layout, field, null);
    }

    public ActionName getAction() {
        return action;
    }

    @Override
    protected JComponent createField() {
        JTextComponent text = field == null ? new JTextField() : field.createComponent();
        if (item != null) {
            text.setText(item.getText((PropertyName) type));
            // Only an editable JTextField writes back, and only on its action event (Enter). Other
            // text components, and typing without Enter, leave the item unchanged.
            if (text.isEditable() && text instanceof JTextField) {
                ((JTextField) text).addActionListener(e -> item.setValue((PropertyName) type, text.getText()));
            }
        }
        if (button == null) {
            return text;
        }
        // Zero insets keep the row aligned with rows that have no button. The first column grows
        // and fills, so the field takes the spare width and the button keeps its own size.
        javax.swing.JPanel panel = new javax.swing.JPanel(new net.miginfocom.swing.MigLayout("insets 0", "[grow,fill][]"));
        panel.add(text);
        javax.swing.AbstractButton b = button.createComponent();
        // The client property lets the button's action find the item it belongs to.
        b.putClientProperty(EditableItem2.class, item);
        panel.add(b);
        return panel;
    }
}
