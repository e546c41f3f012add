package unnamed;

import geometry.Point32;

/** A point picked in a view, with the pointer event that picked it. */
public class Waypoint implements Node2 {

	private final Point32 location;
	private final EventType cause;

	public Waypoint(Point32 location, EventType cause) {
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
		return location;
	}

	public EventType getCause() {
		return cause;
	}
}
