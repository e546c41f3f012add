package unnamed;

import java.util.Objects;

/** The key of a cached sphere sector geometry: its column, the number of divisions, its row and segments. */
public final class GeometryKey {

    public final int column;
    public final int divisions;
    public final int row;
    public final int segments;

    public GeometryKey(int column, int divisions, int row, int segments) {
        this.column = column;
        this.divisions = divisions;
        this.row = row;
        this.segments = segments;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GeometryKey)) {
            return false;
        }
        GeometryKey key = (GeometryKey) other;
        // All four fields take part, matching hashCode, so equal keys find the same cached
        // geometry.
        return column == key.column && divisions == key.divisions && row == key.row && segments == key.segments;
    }

    @Override
    public int hashCode() {
        return Objects.hash(column, divisions, row, segments);
    }
}
