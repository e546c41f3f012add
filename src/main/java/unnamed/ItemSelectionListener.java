package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Tells the item list dialog that its selection changed, so that its detail panel follows. */
public class ItemSelectionListener implements ListSelectionListener {

	private final ItemListDialog dialog;

	public ItemSelectionListener(ItemListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events of a drag, so the dialog updates once for the final
		// selection.
		if (!e.getValueIsAdjusting()) {
			dialog.onSelectionChanged();
		}
	}
}
