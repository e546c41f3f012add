package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/** Checks the import dialog's inputs each time a field is left; the field may always be left. */
class ImageInputVerifier extends InputVerifier {

	private final ImageImportDialog dialog;

	ImageInputVerifier(ImageImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean verify(JComponent input) {
		dialog.validateInputs();
		// Always true, so focus is never held in a field; validateInputs reports the problems
		// itself.
		return true;
	}
}
