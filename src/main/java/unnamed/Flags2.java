package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the samples of a group, read-only. Its static flags are the shared switch the sample editors read
 * (set up on first use, not set).
 */
public class Flags2 extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Volatile so a value set on one thread is seen on others.
	 */
	private static volatile boolean flag;

	/** Whether the shared flag is set. */
	public static boolean isSet() {
		return flag;
	}

	/** Whether the shared flag is set (as {@link #isSet()}). */
	public static boolean isFlagSet() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public Flags2(Controller controller, Group3 group) {
		setTitle(group.getName());
		List<Sample> poses = group.poses;
		Object[][] rows = new Object[poses.size()][];
		for (int r = 0; r < rows.length; r++) {
			Sample s = poses.get(r);
			// Row numbers start at 1, x is shown negated, and the angle is turned from radians
			// into degrees.
			rows[r] = new Object[] { r + 1, -s.getPosition().x, s.getPosition().y, s.getPosition().z,
					Math.toDegrees(s.getAngle()), s.getName(), s.getNote() };
		}
		// WaypointEditor.COLUMNS must name seven columns, one per value of a row.
		DefaultTableModel model = new DefaultTableModel(rows, WaypointEditor.COLUMNS) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Every cell is read-only.
				return false;
			}
		};
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		// Closing disposes the dialog, freeing its window.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
