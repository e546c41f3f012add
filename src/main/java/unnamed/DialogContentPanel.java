package unnamed;

import javax.swing.JDialog;
import javax.swing.JPanel;

/** The content panel of a dialog, which knows the dialog it is the content of. */
class DialogContentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Being transient, the dialog is not serialized with the panel and is null after
	 * deserialization.
	 */
	private final transient JDialog dialog;

	DialogContentPanel(JDialog dialog) {
		this.dialog = dialog;
	}

	public JDialog getDialog() {
		return dialog;
	}
}
