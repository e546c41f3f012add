package unnamed;

/** The space a move is given in. */
public enum Direction {
	/** all three axes */
	DIR3
}
