package unnamed;

import geometry.Point32;

/** The placement of an item: the centre that its rotations and scaling keep in place. */
public class Transform {

	private Point32 center = new Point32();
	private boolean modified;

	public Point32 getCenter() {
		return center;
	}

	/**
	 * Sets the centre.
	 *
	 * @param modify whether the change marks the item modified (false while the centre is only reset)
	 */
	public void setCenter(Point32 center, boolean modify) {
		// A copy is stored, so later changes to the caller's point do not move the centre.
		this.center = new Point32(center);
		// A reset with modify false keeps an earlier modified mark; nothing here ever clears it.
		if (modify) {
			modified = true;
		}
	}

	public boolean isModified() {
		return modified;
	}

	/** The diagnostic settings imported with the placement; null if none (unless {@code create}). */
	private Diagnostics.Settings settings;

	public Diagnostics.Settings getSettings(boolean create) {
		// Without create a missing settings stays null; with it, one is made and kept for later
		// calls.
		if (settings == null && create) {
			settings = new Diagnostics.Settings();
		}
		return settings;
	}

	public void setSettings(Diagnostics.Settings settings) {
		this.settings = settings;
	}

	/** The placement as text: its centre. */
	public String getDescription() {
		return "center " + center;
	}

	/** The placement as text, with whether it was modified when {@code withState}. */
	public String getDetails(boolean withState) {
		return withState ? getDescription() + (modified ? " (modified)" : "") : getDescription();
	}
}
