package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Color4;

/** The path of a route over a map: its control points, the map's size and the model it lies on. */
public class RoutePath {

    private final List<Color4> points = new ArrayList<>();

    private int mapSize;

    private Document2 model;

    /** Sets the control points (map coordinates, x within the map size) and the model they belong to. */
    public void setPoints(List<Color4> controlPoints, int size, Document2 source) {
        // The points are copied, so later changes to controlPoints do not reach the path. A null
        // list throws.
        points.clear();
        points.addAll(controlPoints);
        mapSize = size;
        model = source;
    }
}
