package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Point32;

/**
 * The properties of a camera path's new keyframe (in the camera path dialog): the position the dialog's
 * fields give (taken from the dialog's path events), which {@link #applyToTarget} hands to a task.
 */
public class ItemPropertiesPanel extends JPanel implements TreeListener2, SelectionListener {
	private static final long serialVersionUID = 1L;

	/** The panel of the values, which the dialog's check box shows or hides */
	final JPanel itemPanel = new JPanel(new GridLayout(1, 3, 4, 0));
	/** The dialog the panel belongs to */
	private final java.awt.Component owner;
	private final ProjectTask item;
	/**
	 * The last position a path event gave; getPosition hands out copies, so callers cannot change
	 * it.
	 */
	private final Point32 position = new Point32();
	private final JLabel x = new JLabel("0");
	private final JLabel y = new JLabel("0");
	private final JLabel z = new JLabel("0");

	public ItemPropertiesPanel(java.awt.Component owner, ProjectTask item) {
		this.owner = owner;
		this.item = item;
		// Added in x, y, z order to fill the grid's three columns from left to right.
		itemPanel.add(x);
		itemPanel.add(y);
		itemPanel.add(z);
		add(itemPanel);
	}

	public ProjectTask getItem() {
		return item;
	}

	public Point32 getPosition() {
		return new Point32(position);
	}

	/** Takes the position that a path event carries. */
	@Override
	public void onChange(TreeEventData event) {
		// Every Tuple3d value overwrites the position, so when an event carries several, the last
		// one wins.
		for (Object value : event.values()) {
			if (value instanceof Tuple3d) {
				position.set((Tuple3d) value);
				x.setText(Formatter.format(position.x));
				y.setText(Formatter.format(position.y));
				z.setText(Formatter.format(position.z));
			}
		}
	}

	/** Places a task at the panel's position. */
	public void applyToTarget(ProjectTask task) {
		// The new transform carries only the translation, with no rotation or scale.
		geometry.Matrix42 transform = new geometry.Matrix42();
		transform.setIdentity();
		transform.setTranslation(new Vector3d(position));
		task.setLocalTransform(transform);
	}
}
