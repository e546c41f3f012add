package unnamed;

import javax.swing.JComboBox;

/** A combo box of choices given as one text, the choices separated by '|' or ';'. */
public class SelectionComboBox extends JComboBox<Object> {
    private static final long serialVersionUID = 1L;

    /** Replaces the choices with those of the text. */
    public void loadItems(String items) {
        removeAllItems();
        // Null leaves the box empty.
        if (items == null) {
            return;
        }
        // Splits at either sign, and blank choices are dropped. For example, " a;;b |" gives "a"
        // and "b".
        for (String item : items.split("[|;]")) {
            if (!item.trim().isEmpty()) {
                addItem(item.trim());
            }
        }
    }

    /** Selects the index-th choice; an index past the choices (none loaded yet) selects nothing. */
    @Override
    public void setSelectedIndex(int index) {
        // An index past the end becomes -1, since JComboBox would throw for it. An index below -1
        // still throws.
        super.setSelectedIndex(index < getItemCount() ? index : -1);
    }

    /** The chosen item, or null. */
    public Object getSelectedValue() {
        return getSelectedItem();
    }
}
