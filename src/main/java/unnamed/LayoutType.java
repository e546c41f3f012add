package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The kind of input a point cache is built from. */
public enum LayoutType {
    UNDEFINED,
    /** Text point files ("x y z ..." a line) in the settings' output path. */
    PTS,
    /** Text locator files ("id x y z ..." a line) in the settings' output path. */
    LOCATORS,
    /** E57 scan files (the settings' entries); no point reader here reads them. */
    E57;

    /** How the points of this kind are changed on the way into the cache; null for none. */
    public UnaryOperator<Item3> pointMapper() {
        // No kind changes its points here.
        return null;
    }

    /** One request a point file of the input. */
    public List<Request> listRequests(PointCacheBuilder builder, Settings2 settings) {
        // Only the text kinds read files, and only with an output path; other kinds give no
        // requests.
        if ((this != PTS && this != LOCATORS) || settings.outputPath == null) return new ArrayList<>();
        List<Path> files;
        if (Files.isDirectory(settings.outputPath)) {
            try (Stream<Path> list = Files.list(settings.outputPath)) {
                // Files are sorted so requests come in file-name order; subdirectories are
                // skipped, not descended into.
                files = list.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            } catch (IOException e) {
                // Listing failures surface unchecked, as the method declares no exception.
                throw new UncheckedIOException(e);
            }
        } else {
            // A path that is not a directory is taken as the one file, whether or not it exists.
            files = List.of(settings.outputPath);
        }
        List<Request> requests = new ArrayList<>();
        for (Path file : files) {
            // Each file's index comes from the builder, looked up by its file name.
            requests.add(new Request(file, this == LOCATORS, builder.indexOf(file.getFileName().toString())));
        }
        return requests;
    }

    /** The box {min x, min y, min z, max x, max y, max z} of all the requests' points. */
    public double[] computeBounds(List<Request> requests, Settings2 settings) {
        // With no points the box stays inverted: each min stays at Double.MAX_VALUE, with each max
        // below it.
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
                -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Request request : requests) {
            for (Iterator<Item3> it = request.points(1); it.hasNext(); ) {
                Item3 p = it.next();
                double[] c = {p.getX(), p.getY(), p.getZ()};
                for (int i = 0; i < 3; i++) {
                    box[i] = Math.min(box[i], c[i]);
                    box[i + 3] = Math.max(box[i + 3], c[i]);
                }
            }
        }
        return box;
    }
}
