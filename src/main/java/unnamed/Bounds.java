package unnamed;

/** A bounding box that grows to hold points and other boxes. */
public class Bounds extends Group2 {

    /** Grows the box to hold the other box (an empty one adds nothing). */
    public void add(Group2 other) {
        // An invalid other box adds nothing; otherwise its corners grow this box.
        if (isValid(other)) {
            for (geometry.Point3f corner : other.getCorners(false)) {
                add(corner);
            }
        }
    }
}
