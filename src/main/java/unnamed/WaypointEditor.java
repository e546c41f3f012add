package unnamed;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Edits the samples (poses) of a group in a table: position, angle in degrees, name and note; the edits go
 * straight into the samples. x is shown mirrored, as the samples are measured.
 */
public class WaypointEditor extends JDialog {
	private static final long serialVersionUID = 1L;

	/** The table's columns */
	static final String[] COLUMNS = { "index", "x", "y", "z", "angle", "name", "note" };

	/** The index of each column, by its name */
	final Map<String, Integer> columnIndexes = new HashMap<>();
	/** The group whose samples are edited */
	final Group3 route;
	final Controller controller;
	final PropertyTableModel model;

	public WaypointEditor(Controller controller, Group3 route) {
		this.controller = controller;
		this.route = route;
		setTitle(route.getName());
		// Maps each column name to its position, e.g. "angle" to 4.
		for (int i = 0; i < COLUMNS.length; i++) {
			columnIndexes.put(COLUMNS[i], i);
		}
		List<Sample> poses = route.poses;
		// A group without poses gives an empty table.
		Object[][] rows = new Object[poses.size()][];
		for (int r = 0; r < rows.length; r++) {
			Sample s = poses.get(r);
			// The index is 1-based, x is negated, and the angle goes from radians to degrees. For
			// example, x 2.5 and angle π/2 show as -2.5 and 90.
			rows[r] = new Object[] { r + 1, (double) -s.getPosition().x, (double) s.getPosition().y,
					(double) s.getPosition().z, Math.toDegrees(s.getAngle()), s.getName(), s.getNote() };
		}
		model = new PropertyTableModel(this, rows, COLUMNS);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton close = new JButton("OK");
		close.addActionListener(e -> dispose());
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
