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

	/**
	 * Made with the class; create() gives further builders that share only the static popupSize
	 * with it.
	 */
	private static final ComponentBuilder instance = new ComponentBuilder();

	/** The size of the search popups. */
	public static Dimension popupSize = new Dimension(300, 200);

	/** The window that lists the program's message sinks, by id, and the component it shows them over. */
	public javax.swing.JFrame frame;
	public JComponent content;
	public final java.util.Map<Integer, ErrorSink> items = new java.util.LinkedHashMap<>();
	/** The value the listed sinks are filtered by ("" for all). */
	public String filterValue = "";
	/**
	 * Copy-on-write, so a listener may add another while rebuild runs; the new one runs from the
	 * next rebuild on.
	 */
	private final java.util.List<Runnable> rebuildListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Sets the window that lists the sinks; its content pane is what the lists are shown over. */
	public void setFrame(javax.swing.JFrame frame) {
		this.frame = frame;
		// The cast relies on the content pane being a JComponent, as a JFrame's default pane is.
		this.content = frame == null ? null : (JComponent) frame.getContentPane();
	}

	/** The size of the search popups for the window: a quarter of its width, half its height, at least the default. */
	public Dimension computeSize() {
		Dimension size = frame == null ? new Dimension() : frame.getSize();
		// Example: an 800 by 600 frame gives 300 by 300, since a quarter of 800 is only 200; with
		// no frame, 300 by 200.
		return new Dimension(Math.max(300, size.width / 4), Math.max(200, size.height / 2));
	}

	/** Runs the task each time the window's list is rebuilt. */
	public void addRebuildListener(Runnable listener) {
		rebuildListeners.add(listener);
	}

	/** Rebuilds the window's list after its sinks or its filter value changed. */
	public void rebuild() {
		for (Runnable listener : rebuildListeners) {
			listener.run();
		}
		// Listeners run even when no frame is set; only the revalidate and repaint need a content
		// pane.
		if (content != null) {
			content.revalidate();
			content.repaint();
		}
	}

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
		// Placed once, when added, relative to the owner at that moment; a null owner centres it
		// on the screen.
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

	/** The message box shown last, and its window. */
	private JErrorDialog shownBox;
	private JDialog shown;

	/**
	 * Shows the message box over the owner without waiting for it to be closed (a notice of running work):
	 * the box shown before is closed, unless it still shows the same messages.
	 */
	public void display(JErrorDialog box) {
		// A box still showing the same messages, compared element by element, stays up and the new
		// box is not shown.
		if (shown != null && shown.isVisible() && java.util.Objects.deepEquals(shownBox.getMessage(), box.getMessage())) {
			return;
		}
		if (shown != null) {
			// The earlier window is disposed even when hidden, so this builder keeps at most one
			// such window.
			shown.dispose();
		}
		// Without an owner, or with an owner in no window, the dialog is made with a null parent.
		Component parent = owner != null ? SwingUtilities.getWindowAncestor(owner) : null;
		shownBox = box;
		shown = box.createDialog(parent, null);
		// Not modal, so the caller goes on while the notice shows.
		shown.setModal(false);
		shown.setVisible(true);
	}
}
