package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A window of the program's tools that shows a tree table (the camera path target tree), over its owner,
 * and runs the work its rows ask for away from the event thread.
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private final JXTreeTable table = new JXTreeTable();
	private final NodeTree tree;

	public MainFrame(Frame owner, NodeTree tree, String title) {
		super(title);
		this.tree = tree;
		// Without a tree or a root node, the table keeps its empty default model.
		if (tree != null && tree.getRootNode() != null) {
			// Two blank column headers.
			table.setTreeTableModel(new org.jdesktop.swingx.treetable.DefaultTreeTableModel(tree.getRootNode(),
					java.util.Arrays.asList("", "")));
		}
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Centred over the owner, or on the screen when the owner is null.
		setLocationRelativeTo(owner);
	}

	/** The key handler of the main window that this frame shows (null for a tool window). */
	private KeyHandler keys;

	/** The frame of a main window: empty, its content set by the window; the window takes its keys. */
	public MainFrame(KeyHandler keys) {
		// Delegates with no tree, so the table's model stays empty.
		this((Frame) null, null, "");
		this.keys = keys;
		// Removes the scroll pane the delegated constructor added, leaving the content for the
		// window to fill.
		getContentPane().removeAll();
	}

	public KeyHandler getKeyHandler() {
		return keys;
	}

	public NodeTree getTree() {
		return tree;
	}

	public JXTreeTable getTable() {
		return table;
	}

	/** Runs the work in the background, then shows the table again. */
	public void execute(Runnable work) {
		// A new worker on each call, since a SwingWorker runs only once.
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				work.run();
				return null;
			}

			@Override
			protected void done() {
				// done runs on the event thread whether or not the work threw. An exception from
				// the work stays in the worker and is not reported here.
				table.repaint();
			}
		}.execute();
	}
}
