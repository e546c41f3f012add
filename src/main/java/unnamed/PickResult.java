package unnamed;

/** Where a pick ray met an item: the point and its distance along the ray. */
public class PickResult {

    public final geometry.Point32 point;
    public final double distance;

    public PickResult(geometry.Point32 point, double distance) {
        this.point = point;
        this.distance = distance;
    }
}
