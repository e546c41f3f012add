package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The item list's mouse: the popup trigger opens the context menu, a double click selects the item. */
public class ItemMouseListener extends MouseAdapter {

	private final ItemListDialog dialog;

	public ItemMouseListener(ItemListDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The popup trigger is checked on both press and release, since platforms raise it on one or
	 * the other.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		popup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A double click that is itself a popup trigger does not select.
		if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
			dialog.applySelection();
		}
	}

	private void popup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			dialog.showContextMenu(e);
		}
	}
}
