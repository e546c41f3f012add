/*
 * Builds one editor-form row as a panel holding the label's text and a field component, and
 * reports the row to the form as a node with this type and item. Subclasses change what the row
 * shows by overriding createField, which createComponent calls once for each component it builds.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A row of an item's editor form: a label and what the item holds under the row's type. */
public class ComponentNode implements EditorNode {

    protected final LocalizedMessage label;
    protected final EntryType2 type;
    protected final EditableItem2 item;
    protected final FormLayoutBuilder layout;

    public ComponentNode(LocalizedMessage label, EntryType2 type, EditableItem2 item, FormLayoutBuilder layout) {
        this.label = label;
        this.type = type;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public int getLevel() {
        return -1;
    }

    @Override
    public FormLayoutBuilder getLayout() {
        return layout;
    }

    /** The component that shows or edits the row's value (beside the label). */
    protected JComponent createField() {
        // The value is looked up only when there is an item and the type is a PropertyKey;
        // otherwise, or when the value is null, the field shows empty text, and a value of 42
        // shows "42".
        Object value = item == null || !(type instanceof PropertyKey) ? null : item.getValue((PropertyKey) type);
        return new JLabel(value == null ? "" : String.valueOf(value));
    }

    @Override
    public JComponent createComponent() {
        // The label's column takes its natural width and the second column grows and fills the
        // rest.
        JPanel row = new JPanel(new MigLayout("insets 0", "[][grow,fill]"));
        row.add(new JLabel(label == null ? "" : label.toString()));
        row.add(createField());
        return row;
    }

    @Override
    public EntryType2 getType() {
        return type;
    }

    @Override
    public EditableItem2 getCategory() {
        return item;
    }

    @Override
    public boolean describe(List<String> lines, int indent) {
        // Writes one line such as "ComponentNode key = type" after the indent, with an empty key
        // when there is no label, and always reports that it wrote a line.
        lines.add(Indent.of(indent) + getClass().getSimpleName() + " " + (label == null ? "" : label.getKey()) + " = " + type);
        return true;
    }
}
