package unnamed;

import geometry.FloatPoint;
import geometry.Position;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The bounds of a set of points: a centre and a radius (half the side of the cube round it). */
public class PointGroup {

    private Position center = new Position(0, 0, 0);
    private double radius;

    public Position getCenter() {
        return center;
    }

    public void setCenter(FloatPoint c) {
        // The coordinates are copied, so later changes to c do not move the centre.
        center = new Position(c.getX(), c.getY(), c.getZ());
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /** Whether bounds were stored in the file. */
    public static boolean isStored(Path file) {
        // Only a regular file counts; a folder or a missing path does not.
        return file != null && Files.isRegularFile(file);
    }

    /** Reads bounds stored as "x y z radius". */
    public static PointGroup load(Path file) {
        try {
            // Any run of white space separates the numbers. Fewer than four values, or a value
            // that is not a number, throws an unchecked exception.
            String[] v = Files.readString(file).trim().split("\\s+");
            PointGroup group = new PointGroup();
            group.center = new Position(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]));
            group.radius = Double.parseDouble(v[3]);
            return group;
        } catch (IOException e) {
            // I/O errors are rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bounds of the box {min x, min y, min z, max x, max y, max z}: its middle, and as radius its largest
     * side, so that the cube holds the box with room for the cache's grid steps.
     */
    public static PointGroup load(double[] box) {
        PointGroup group = new PointGroup();
        group.center = new Position((float) ((box[0] + box[3]) / 2), (float) ((box[1] + box[4]) / 2), (float) ((box[2] + box[5]) / 2));
        // The radius is the full largest side: box 0..4, 0..2, 0..1 gives centre (2, 1, 0.5) and
        // radius 4.
        group.radius = Math.max(box[3] - box[0], Math.max(box[4] - box[1], box[5] - box[2]));
        return group;
    }

    @Override
    public String toString() {
        return center + " r=" + radius;
    }
}
