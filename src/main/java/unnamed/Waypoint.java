package unnamed;

import geometry.Point32;

/** A point picked in a view, with the pointer event that picked it. */
public class Waypoint implements Node2 {

	private final Point32 location;
	private final EventType cause;

	public Waypoint(Point32 location, EventType cause) {
		// A new point is built from the given one, so the waypoint does not hold the caller's
		// instance.
		this.location = new Point32(location);
		this.cause = cause;
	}

	/** The marker that shows the waypoint in a view, or null. */
	public TrackedValue view;

	/** The waypoint as a sample of a route. */
	public PointSample toSample() {
		return new LocationSample(location);
	}

	public Point32 getLocation() {
		// Returns the held point itself, so changing it moves the waypoint.
		return location;
	}

	public EventType getCause() {
		return cause;
	}

	/** A waypoint at a candidate's position, picked without a pointer event. */
	public Waypoint(Candidate candidate) {
		// The cause is null for waypoints made from a candidate.
		this(candidate.getPosition(), null);
	}

	/** The angles (yaw, pitch) under which the point is seen from its source, when picked in a panorama. */
	public geometry.Point2 angles;

	private Document2 source;
	private PickKind sourceKind;

	/** The document the point was picked on, and how. */
	public void setSource(Document2 source, PickKind kind) {
		this.source = source;
		this.sourceKind = kind;
	}

	public Document2 getSource() {
		return source;
	}

	public PickKind getSourceKind() {
		return sourceKind;
	}

	/** The point's position. */
	public geometry.Position getPosition() {
		// Each coordinate is cast to float, as Position takes.
		return new geometry.Position((float) location.x, (float) location.y, (float) location.z);
	}
}
