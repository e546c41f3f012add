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
}
