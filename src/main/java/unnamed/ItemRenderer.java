/*
 * Renders each list cell with the default renderer's colours and selection, then, for a list item,
 * replaces the text with its name and bolds the item the application context reports as active.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a list item by its name; the active item in bold. */
public class ItemRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof ListItem) {
			setText(((ListItem) value).getName());
			// Compares by identity, so only the very object that is active turns bold, not an
			// equal copy.
			boolean active = value == AppContext2.getInstance().getActiveItem();
			setFont(getFont().deriveFont(active ? Font.BOLD : Font.PLAIN));
		}
		return this;
	}
}
