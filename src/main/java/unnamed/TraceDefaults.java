package unnamed;

/** The application's defaults for tracing and generating shapes (AppContext4.getDefaults). */
public class TraceDefaults {

	/** The length of one step along a made shape. */
	public double stepLength = 0.1;
	/** The longest shape a generator makes. */
	public double maxLength = 10.0;
	/** The distance under which two points count as one. */
	public double tolerance = 1.0e-3;
}
