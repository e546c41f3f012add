/*
 * Gathers a stream of items into a list, turns each item's x, y and z into a position, and tracks
 * the smallest and largest x and y. It stores the positions with caller-given weights and a 2D
 * rectangle around them. setData and setBounds write the private fields that the getters return.
 * The constructor calls setData first, calls setBounds only when there is at least one point, and
 * then wraps the positions in a Java3D PointArray. Both setters may write a debug log line taken
 * from a string table that the static block fills when the class loads.
 */
package unnamed;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

public class GeometryData {
    /** The items the points were made from. */
    public List<Item3> source;
    /** The number of points. */
    public int pointCount;
    /** The points as Java3D geometry, or null when there are none. */
    public Geometry geometry;

    /**
     * Leaves source and geometry null, pointCount and the bounds zero, and nodes and weights null,
     * so isValid returns false until the fields are set.
     */
    public GeometryData() {
    }

    /**
     * The points of the items: their positions and weights, their 2D bounds grown by the margin on each side,
     * and a point geometry of them.
     */
    public GeometryData(Stream<? extends Item3> items, int expected, float[] weights, boolean debugData,
            boolean debugBounds, int margin) {
        // The expected count only sizes the list's starting capacity; the real count comes from
        // the stream, which is consumed here.
        source = items.collect(Collectors.toCollection(() -> new java.util.ArrayList<Item3>(expected)));
        pointCount = source.size();
        geometry.Position3[] positions = new geometry.Position3[pointCount];
        // The bounds start at the opposite infinities so the first item sets both min and max;
        // with no items they stay infinite but are never used.
        float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < pointCount; i++) {
            Item3 item = source.get(i);
            positions[i] = new geometry.Position3(item.getX(), item.getY(), item.getZ());
            minX = Math.min(minX, item.getX());
            minY = Math.min(minY, item.getY());
            maxX = Math.max(maxX, item.getX());
            maxY = Math.max(maxY, item.getY());
        }
        // Weights are stored as given, with no check that their length matches pointCount.
        setData(positions, weights, debugData);
        if (pointCount > 0) {
            // Example: x from 2 to 10 with margin 3 gives offsetX -1 and width 8 + 6 = 14, so the
            // rectangle grows by the margin on each side. With no points the bounds keep their
            // earlier values (zero for a new object) and geometry stays null.
            setBounds(minX - margin, minY - margin, maxX - minX + 2 * margin, maxY - minY + 2 * margin, debugBounds);
            // COORDINATES means the array holds only positions, one per item, in list order.
            PointArray points = new PointArray(pointCount, GeometryArray.COORDINATES);
            points.setCoordinates(0, positions);
            geometry = points;
        }
    }

    /** Whether there are points to show. */
    public boolean isValid() {
        // Both must hold, since pointCount and geometry are public and can be set apart from each
        // other.
        return pointCount > 0 && geometry != null;
    }

    /** A label of the points, naming how many there are. */
    public String getLabel() {
        return "GeometryData[" + pointCount + "]";
    }

    private geometry.Position3[] nodes = null;
    private float[] weights = null;
    private float offsetX;
    private float offsetY;
    private float width;
    private float height;

    private static final String[] strings;

    public geometry.Position3[] getNodes() {
        return this.nodes;
    }

    public float[] getWeights() {
        return this.weights;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setData(final geometry.Position3[] nodes, final float[] weights, final boolean debug) {
        this.nodes = nodes;
        this.weights = weights;
        if (debug) {
            Log.logger.debug(GeometryData.strings[0]);
        }
    }

    public void setBounds(final float offsetX, final float offsetY, final float width, final float height, final boolean debug) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        // The base value is read before height is stored. When Counter.current() is not zero, it
        // is written back to ProjectLoader plus one; the bounds are set either way.
        final int baseValue = ProjectLoader.getBaseValue();
        this.height = height;
        if (debug) {
            Log.logger.debug(GeometryData.strings[1]);
        }
        if (Counter.current() != 0) {
            ProjectLoader.setCounter(baseValue + 1);
        }
    }

    static {
        final String[] decoded = new String[2];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '3';
        int position = -1;
        // each chunk is xor-ed with a fixed key and a mask that repeats every seven characters
        while (true) {
            position++;
            final char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 74;
                        break;
                    }
                    case 1: {
                        mask = 73;
                        break;
                    }
                    case 2: {
                        mask = 61;
                        break;
                    }
                    case 3: {
                        mask = 16;
                        break;
                    }
                    case 4: {
                        mask = 94;
                        break;
                    }
                    case 5: {
                        mask = 71;
                        break;
                    }
                    default: {
                        mask = 18;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (110 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After each chunk, the next character of the source gives the length of the following
            // chunk; the loop stops once the position reaches the source's end.
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
