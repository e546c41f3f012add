/*
 * Walks the records of a scan layer and turns each into a nine-value point array. Constructor
 * indices pick which record values are x, y, z, colour, intensity, row and column. In spherical
 * mode the first three are read as range, azimuth and elevation in radians. Each point is moved by
 * the layer's transform and offset, and the listener then gets the fraction read.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.jogamp.vecmath.Point3d;

import geometry.Matrix;

/**
 * Reads the points of one scan ({@link LayerConfig}) in order. Each point is
 * {x, y, z, red, green, blue, intensity, row, column}, placed by the scan's pose; spherical coordinates
 * (range, azimuth, elevation) are turned into Cartesian ones. The listener hears the share read so far.
 */
public class Renderer implements Iterator<double[]> {

    private final LayerConfig layer;
    private final int x;
    private final int y;
    private final int z;
    private final int red;
    private final int green;
    private final int blue;
    private final int intensity;
    private final int row;
    private final int column;
    private final Consumer<Double> listener;
    private final int flags;
    private final boolean cartesian;
    private final boolean hasColor;
    private final boolean hasIntensity;
    private final Iterator<Match> records;
    private long read;

    public Renderer(LayerConfig layer, int x, int y, int z, int red, int green, int blue, int intensity, int row,
            int column, Consumer<Double> listener, int flags, boolean cartesian, boolean hasColor,
            boolean hasIntensity) {
        this.layer = layer;
        this.x = x;
        this.y = y;
        this.z = z;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.intensity = intensity;
        this.row = row;
        this.column = column;
        this.listener = listener;
        this.flags = flags;
        this.cartesian = cartesian;
        this.hasColor = hasColor;
        this.hasIntensity = hasIntensity;
        this.records = layer.iterator();
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public boolean hasNext() {
        return records.hasNext();
    }

    /**
     * An index past the record's values, or a null value, reads as 0, so absent columns never
     * throw.
     */
    private static double value(Match match, int index) {
        return index < match.values.length && match.values[index] != null ? match.values[index].doubleValue() : 0;
    }

    @Override
    public double[] next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Match match = records.next();
        Point3d p;
        if (cartesian) {
            p = new Point3d(value(match, x), value(match, y), value(match, z));
        } else {
            double range = value(match, x);
            double azimuth = value(match, y);
            double elevation = value(match, z);
            // Range 2, azimuth 0, elevation 0 gives (2, 0, 0); elevation pi/2 gives about (0, 0,
            // 2).
            p = new Point3d(range * Math.cos(elevation) * Math.cos(azimuth),
                    range * Math.cos(elevation) * Math.sin(azimuth), range * Math.sin(elevation));
        }
        // The matrix is applied before the offset is added, so the offset itself is not rotated.
        Matrix rotation = layer.getTransform();
        rotation.transform(p);
        p.add(layer.getOffset());
        // Colour and intensity slots stay 0 unless their flag is set; row and column are always
        // filled.
        double[] point = new double[] { p.x, p.y, p.z, 0, 0, 0, 0, value(match, row), value(match, column) };
        if (hasColor) {
            point[3] = value(match, red);
            point[4] = value(match, green);
            point[5] = value(match, blue);
        }
        if (hasIntensity) {
            point[6] = value(match, intensity);
        }
        read++;
        // With endOffset 400 the 100th point reports 0.25; an endOffset of 0 or less reports 1.0
        // each time.
        listener.accept(layer.endOffset > 0 ? (double) read / layer.endOffset : 1.0);
        return point;
    }
}
