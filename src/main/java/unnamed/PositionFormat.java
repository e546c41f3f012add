package unnamed;

/** What the fields of a point input panel hold. */
public enum PositionFormat {
	/** x, y and z of a position */
	POSITION3,
	/** one angle */
	ANGLE,
	/** one length */
	LENGTH;

	/** The number of fields this format shows. */
	public int getFieldCount() {
		// POSITION3 shows three fields. ANGLE and LENGTH show one each.
		return this == POSITION3 ? 3 : 1;
	}
}
