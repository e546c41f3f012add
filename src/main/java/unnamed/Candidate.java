package unnamed;

import geometry.Point32;

/** A location that a search found as a point for a route. */
public class Candidate implements PointSample, Item3 {

    private final Location location;

    public Candidate(Location location) {
        // Every getter reads this location, so it must not be null.
        this.location = location;
    }

    @Override
    public Point32 getPosition() {
        return location.getPosition();
    }

    /** A candidate at a picked point of space. */
    public Candidate(geometry.Point3 point) {
        // A picked point gets a location with an empty name.
        this(new Location("", new Point32(point)));
    }

    @Override
    public float getX() {
        return (float) getPosition().x;
    }

    @Override
    public float getY() {
        return (float) getPosition().y;
    }

    @Override
    public float getZ() {
        return (float) getPosition().z;
    }

    /** A candidate is no stored item: it has no id or group (0). */
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public int getGroup() {
        return 0;
    }
}
