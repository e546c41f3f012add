package unnamed;

/** A point item: a position and the id and group it belongs to. */
public interface Item3 {

    float getX();

    float getY();

    float getZ();

    int getId();

    int getGroup();

    /** The item's position as a point. */
    default geometry.Point32 getPosition() {
        // A new point on each call; changing it does not move the item.
        return new geometry.Point32(getX(), getY(), getZ());
    }
}
