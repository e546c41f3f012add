package unnamed;

/** The options of a trace run (a {@link Target}'s extension): what is made and how it is shown and reported. */
public class TraceOptions {

	/** Grow the ends of the found profile; build a layered group on it (which grows the ends as well). */
	public boolean growCaps, buildLayers;
	/** The direction to look in (in the frame of directionSettings), or null to find one. */
	public geometry.Vector3 preferredDirection;
	/**
	 * The settings whose frame preferredDirection is given in.
	 */
	public ConnectionSettings directionSettings;
	/** The bounds that the profile's ends are moved onto, each in the frame of its settings; or null. */
	public geometry.Point32 axisStart, axisEnd;
	/**
	 * The settings whose frames axisStart and axisEnd are given in, one each.
	 */
	public ConnectionSettings axisStartOption, axisEndOption;
	/**
	 * finishShapes and visible start true; every other flag starts false.
	 */
	public boolean reportStatus, finishShapes = true, visible = true, shaded, transparent, registerResult;
}
