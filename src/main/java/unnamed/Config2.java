package unnamed;

import geometry.Vector3;

/** A generation request: the seed and direction of a shape and how the generator makes and keeps it. */
public class Config2 extends Context {

	/** The shape the request reworks, or null for a new one. */
	public final Shape start;
	/** Whether the made shape replaces an item of the same name. */
	public final boolean replace;
	/** Whether the made shape is closed. */
	public final boolean closed;
	/** Whether the made shape joins the group of generated shapes. */
	public final boolean grouped;
	/** Whether points of the shape that fall together are dropped. */
	public boolean removeSpaces;
	/** Whether each curve is made on its own. */
	public boolean distinctCurves;
	/** The direction the shape grows in from the seed (in the frame of the seed's settings). */
	public Vector3 direction;

	/**
	 * removeSpaces and direction are not set here; they stay false and null until assigned.
	 */
	public Config2(Shape start, boolean replace, boolean closed, boolean grouped, boolean distinctCurves) {
		this.start = start;
		this.replace = replace;
		this.closed = closed;
		this.grouped = grouped;
		this.distinctCurves = distinctCurves;
	}
}
