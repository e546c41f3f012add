package unnamed;

import geometry.Point32;

/** A location that a search found as a point for a route. */
public class Candidate implements PointSample {

    private final Location location;

    public Candidate(Location location) {
        this.location = location;
    }

    @Override
    public Point32 getPosition() {
        return location.getPosition();
    }

    /** A candidate at a picked point of space. */
    public Candidate(geometry.Point3 point) {
        this(new Location("", new Point32(point)));
    }
}
