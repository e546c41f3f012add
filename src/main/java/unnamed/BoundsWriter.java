/*
 * Writes a point cache header as UTF-8 text lines: centre coordinates, radius, group size, layout
 * name and depth, then one key=value line per metadata entry, in the metadata's iteration order.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes the header of a point cache: its bounds, group size, index layout, depth and metadata; closes the stream. */
public final class BoundsWriter {

    private BoundsWriter() {
    }

    public static void write(PointGroup group, OutputStream out, int groupSize, IndexLayout layout,
                             Settings2 settings, Metadata metadata) throws IOException {
        // Closing this writer also closes the caller's stream, even when writing throws.
        try (PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            w.println("center " + group.getCenter().getX() + " " + group.getCenter().getY() + " " + group.getCenter().getZ());
            w.println("radius " + group.getRadius());
            w.println("group " + groupSize);
            w.println("layout " + layout.name());
            w.println("depth " + settings.depth);
            for (Map.Entry<String, Object> e : metadata.entrySet()) w.println(e.getKey() + "=" + e.getValue());
            // PrintWriter never throws on write failures; checkError flushes and reports them, so
            // a failed write surfaces as an IOException.
            if (w.checkError()) throw new IOException("bounds not written");
        }
    }
}
