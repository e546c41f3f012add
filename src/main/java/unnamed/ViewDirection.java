package unnamed;

/** The directions a view can be turned to look in, as yaw and pitch in degrees. */
public enum ViewDirection {
	/**
	 * Degrees; LEFT and RIGHT are +90 and -90 of yaw, UP and DOWN are +90 and -90 of pitch.
	 */
	FRONT(0, 0),
	BACK(180, 0),
	LEFT(90, 0),
	RIGHT(-90, 0),
	UP(0, 90),
	DOWN(0, -90),
	LEFT_45(45, 0),
	RIGHT_45(-45, 0);

	private final double yaw;
	private final double pitch;

	ViewDirection(double yaw, double pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public double getYaw() {
		return yaw;
	}

	public double getPitch() {
		return pitch;
	}
}
