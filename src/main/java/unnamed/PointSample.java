package unnamed;

import geometry.Point32;

/** A point that a route is fitted through. */
public interface PointSample {

    /**
     * The position the fitted route has to pass through.
     */
    Point32 getPosition();
}
