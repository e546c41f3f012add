package unnamed;

import geometry.Vector32;

/** A frame of axes in the scene (an entity's local axes), with the bounds of the shape it is the frame of. */
public class Frame3 extends Group2 {

	private final Vector32 axisX;
	private final Vector32 axisY;
	private final Vector32 axisZ;

	/** The scene's own axes. */
	public Frame3() {
		this(new Vector32(1, 0, 0), new Vector32(0, 1, 0), new Vector32(0, 0, 1));
	}

	public Frame3(Vector32 axisX, Vector32 axisY, Vector32 axisZ) {
		this.axisX = axisX;
		this.axisY = axisY;
		this.axisZ = axisZ;
	}

	public Vector32 getAxisX() {
		return axisX;
	}

	public Vector32 getAxisY() {
		return axisY;
	}

	public Vector32 getAxisZ() {
		return axisZ;
	}
}
