package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletableFuture;

/**
 * One input file of a point-cache build: a text file of points, one a line ("x y z ..." or, for indexed
 * files, "id x y z ..."; blanks or commas between values). Lines with fewer than three numbers (headers)
 * are passed over.
 */
public class Request {

    private final Path file;
    private final boolean indexed;
    private final int group;
    private List<Item3> points;
    /**
     * Completes once: true after a full read, false after a failed one.
     */
    private final CompletableFuture<Boolean> ready = new CompletableFuture<>();

    public Request(Path file, boolean indexed, int group) {
        this.file = file;
        this.indexed = indexed;
        this.group = group;
    }

    public String getName() {
        return file.getFileName().toString();
    }

    public Path getFile() {
        return file;
    }

    /** Reads the file's points, once; completes {@link #readyFuture()}. */
    public synchronized void prepare() {
        // Synchronized, so concurrent callers read the file only once. After a failed read, points
        // stays null and a later call reads again, but ready keeps its first outcome.
        if (points != null) return;
        List<Item3> read = new ArrayList<>();
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The index is the count of points kept so far, so skipped header lines use up no
                // ids.
                Item3 p = parse(line.trim(), read.size());
                if (p != null) read.add(p);
            }
        } catch (IOException e) {
            ready.complete(false);
            throw new UncheckedIOException(e);
        }
        points = Collections.unmodifiableList(read);
        ready.complete(true);
    }

    private Item3 parse(String line, int index) {
        if (line.isEmpty()) return null;
        // Fields are split on runs of whitespace, commas or semicolons. "7;1.5, 2 3" gives 7, 1.5,
        // 2, 3. Trimming earlier avoids an empty first field.
        String[] fields = line.split("[\\s,;]+");
        int first = indexed ? 1 : 0;
        // Fewer than three coordinates (plus the id when indexed) skips the line. Extra fields are
        // ignored.
        if (fields.length < first + 3) return null;
        try {
            int id = indexed ? Integer.parseInt(fields[0]) : index;
            return new PointLayout.Point(Float.parseFloat(fields[first]), Float.parseFloat(fields[first + 1]),
                    Float.parseFloat(fields[first + 2]), id, group);
        } catch (NumberFormatException e) {
            // A non-number in any used field drops the whole line.
            return null;
        }
    }

    /** Completes with true once the points are read, false if they can't be. */
    public CompletableFuture<Boolean> readyFuture() {
        return ready;
    }

    /** The file's points, every {@code step}-th one. */
    public Iterator<Item3> points(int step) {
        // Reads the file on first use, so this may throw UncheckedIOException.
        prepare();
        // A step of 0 or less counts as 1. Step 3 over 10 points yields indices 0, 3, 6 and 9.
        int stride = Math.max(1, step);
        return new Iterator<Item3>() {
            private int next = 0;

            @Override
            public boolean hasNext() {
                return next < points.size();
            }

            @Override
            public Item3 next() {
                if (!hasNext()) throw new NoSuchElementException();
                Item3 p = points.get(next);
                next += stride;
                return p;
            }
        };
    }

    public long pointCount() {
        prepare();
        return points.size();
    }
}
