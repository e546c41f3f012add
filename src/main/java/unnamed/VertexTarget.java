package unnamed;

/** A mesh whose vertices can be moved one by one. */
public interface VertexTarget {
    /**
     * Moves one vertex, given by its index, to the point.
     */
    void setVertex(int index, geometry.Point32 point);
}
