package unnamed;

import geometry.Point32;

/** A known location of the survey: a named point. */
public class Location {

    private final String name;
    private final Point32 position;

    public Location(String name, Point32 position) {
        this.name = name;
        // The point is copied, so later changes to the caller's point don't move the location.
        this.position = new Point32(position);
    }

    public String getName() {
        return name;
    }

    public Point32 getPosition() {
        return position;
    }
}
