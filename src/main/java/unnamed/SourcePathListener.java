package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the import dialog's inputs, and fits its size, when the source path changes. */
class SourcePathListener implements DocumentListener {

	private final ImageImportDialog dialog;

	SourcePathListener(ImageImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	/**
	 * Attribute changes count too, so every kind of document event checks and resizes.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		changed();
	}

	/**
	 * The inputs are checked first, then the dialog is sized to how it stands after the check.
	 */
	private void changed() {
		dialog.validateInputs();
		dialog.resizeToFit();
	}
}
