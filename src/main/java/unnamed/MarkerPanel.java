/*
 * Holds a dataset with a loaded flag, and a camera location with a marker size and range, and
 * paints one red dot at its centre. Both dataset setters replace the dataset, but only loadDataset
 * sets the flag (for a non-null dataset) and repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

import geometry.Point3;

/** The small map of a view: the markers of a dataset around the camera's place. */
public class MarkerPanel extends JComponent {
	private static final long serialVersionUID = 1L;

	private Dataset dataset;
	private boolean loaded;
	private Point3 location;
	private Context2 context;
	private float markerSize;
	private float range;

	public void setDataset(Dataset dataset) {
		this.dataset = dataset;
		this.loaded = false;
	}

	public Dataset getDataset() {
		return dataset;
	}

	public void loadDataset(Dataset dataset) {
		this.dataset = dataset;
		this.loaded = dataset != null;
		repaint();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLocation(Point3 location, Context2 context, float markerSize, float range) {
		this.location = location;
		this.context = context;
		this.markerSize = markerSize;
		this.range = range;
		repaint();
	}

	public Point3 getMarkerLocation() {
		return location;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.RED);
		// The dot is at least 2 pixels wide: a markerSize of 0.4 rounds to 0 and is raised to 2.
		int s = Math.max(2, Math.round(markerSize));
		g.fillOval(getWidth() / 2 - s / 2, getHeight() / 2 - s / 2, s, s);
	}
}
