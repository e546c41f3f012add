package unnamed;

/** The steps a view's camera can move by, relative to where it looks. */
public enum MoveDirection {
	/**
	 * The arguments are side, up and ahead steps; right, up and forward are positive.
	 */
	MOVE_LEFT(-1, 0, 0),
	MOVE_RIGHT(1, 0, 0),
	MOVE_UP(0, 1, 0),
	MOVE_DOWN(0, -1, 0),
	MOVE_FORWARD(0, 0, 1),
	MOVE_BACKWARD(0, 0, -1);

	private final int side;
	private final int up;
	private final int ahead;

	MoveDirection(int side, int up, int ahead) {
		this.side = side;
		this.up = up;
		this.ahead = ahead;
	}

	/** Moves the camera of {@code view} one step this way. */
	public void apply(CaptureSource view) {
		// The three values are passed in the order side, up, ahead.
		view.move(side, up, ahead);
	}
}
