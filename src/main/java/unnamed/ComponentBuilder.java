package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Builds the small shared parts of the windows: the footer of a dialog's body, the progress dialogs of
 * running work over its owner, and the program's message boxes.
 */
public class ComponentBuilder {

	private static final ComponentBuilder instance = new ComponentBuilder();

	/** The size of the search popups. */
	public static Dimension popupSize = new Dimension(300, 200);

	private Component owner;
	private AppContext3 controller;
	private final JPanel footer = new JPanel(new FlowLayout(FlowLayout.LEFT));

	/** A new builder. */
	public static ComponentBuilder create() {
		return new ComponentBuilder();
	}

	/** The program's shared builder. */
	public static ComponentBuilder getInstance() {
		return instance;
	}

	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public void setController(AppContext3 controller) {
		this.controller = controller;
	}

	public AppContext3 getController() {
		return controller;
	}

	/** The footer of a dialog's body. */
	public JComponent build() {
		return footer;
	}

	/** The progress dialogs of the work running now. */
	private final java.util.List<ProgressDialog> progress = new java.util.ArrayList<>();

	/** Takes a running work's progress dialog: it is shown over the owner. */
	public void addProgress(ProgressDialog dialog) {
		progress.add(dialog);
		dialog.setLocationRelativeTo(owner);
	}

	public void removeProgress(ProgressDialog dialog) {
		progress.remove(dialog);
	}

	public java.util.List<ProgressDialog> getProgress() {
		return progress;
	}

	/** A message box showing the messages. */
	public JErrorDialog createDialog(Object[] messages) {
		return new JErrorDialog(messages);
	}

	/** Shows the message box over the owner and waits until it is closed. */
	public void display(JErrorDialog box) {
		Component parent = owner != null ? SwingUtilities.getWindowAncestor(owner) : null;
		JDialog dialog = box.createDialog(parent, null);
		dialog.setVisible(true);
		dialog.dispose();
	}
}
