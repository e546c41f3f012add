/*
 * Stores a Point32 built from the given point and returns that same object from every getPosition
 * call.
 */
package unnamed;

import geometry.Point32;

/** A point sample at a location. */
public class LocationSample implements PointSample {

    private final Point32 position;

    public LocationSample(Point32 position) {
        this.position = new Point32(position);
    }

    @Override
    public Point32 getPosition() {
        return position;
    }
}
