package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a profile ({@link ListItem}) of a combo box by its name, the active one in bold. */
public class ProfileRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
			boolean focused) {
		// The default renderer sets the text and the selection colours first.
		Component c = super.getListCellRendererComponent(list, value, index, selected, focused);
		// Bold only while the item matches its parent's selected item; items without a parent stay
		// plain.
		if (value instanceof ListItem item && item.getParent() != null && item.matches(item.getParent().getSelectedItem())) {
			c.setFont(c.getFont().deriveFont(java.awt.Font.BOLD));
		}
		return c;
	}
}
