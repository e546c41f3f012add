package d;

import java.util.function.Predicate;

import geometry.Point32;

/** A region that a search keeps to (INCLUDE) or keeps out of (EXCLUDE). */
public class Constraint implements unnamed.Marker {

    private final Predicate<Point32> region;

    private final EdgeMode mode;

    /** A region to keep to. */
    public Constraint(Predicate<Point32> region) {
        this(region, EdgeMode.INCLUDE);
    }

    public Constraint(Predicate<Point32> region, EdgeMode mode) {
        this.region = region;
        this.mode = mode;
    }

    /** The item whose inside is the region, or null. */
    private unnamed.ClassKind item;

    /** The inside of an item (a point in document coordinates) as the region. */
    public Constraint(unnamed.ClassKind item, ConstraintMode mode) {
        // The method reference is bound here, so a null item throws at once. The field can only be
        // set after the delegating call.
        this(item::containsPoint, mode.toEdgeMode());
        this.item = item;
    }

    /** The inside of an item (a point in document coordinates) as the region, kept to or left out. */
    public Constraint(unnamed.ClassKind item, EdgeMode mode) {
        this(item::containsPoint, mode);
        this.item = item;
    }

    /** The inside of an item as a region to keep to. */
    public Constraint(unnamed.ClassKind item) {
        this(item, ConstraintMode.INCLUDE);
    }

    @Override
    public unnamed.ClassKind getItem() {
        return item;
    }

    /** A region has no points of its own. */
    @Override
    public java.util.List<Point32> getPoints() {
        return java.util.Collections.emptyList();
    }

    /** Whether the constraint lets a point through: inside an included region, outside an excluded one. */
    public boolean admits(Point32 point) {
        // Only EXCLUDE inverts the test. INCLUDE admits points inside the region, and ISOLATE
        // admits the same points as INCLUDE.
        return region.test(point) == (mode != EdgeMode.EXCLUDE);
    }
}
