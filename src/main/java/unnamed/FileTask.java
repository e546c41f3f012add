package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The files of a point-cache build by name (relative to the working folder), each with its index. */
public class FileTask {

    private final Path root;
    private final boolean recursive;
    private final List<String> names = new ArrayList<>();

    public FileTask(Settings2 settings, boolean recursive) {
        this.root = settings.workingDir;
        this.recursive = recursive;
    }

    /**
     * Duplicates are ignored, so a name keeps the index of its first registration.
     */
    public synchronized void register(String alias) {
        if (!names.contains(alias)) names.add(alias);
    }

    /**
     * -1 when the name was never registered.
     */
    public synchronized int indexOf(String alias) {
        return names.indexOf(alias);
    }

    /** Registers the files in {@code folder} (and below, when recursive). */
    public void load(Path folder) throws IOException {
        // The stream holds open directory handles and is closed by the try; walk also yields the
        // folder itself.
        try (Stream<Path> files = recursive ? Files.walk(folder) : Files.list(folder)) {
            // Files are sorted before registering, so the same folder gives the same indexes each
            // time.
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                // Paths under the working folder are stored relative to it; others are stored as
                // they are.
                register(root != null && file.startsWith(root) ? root.relativize(file).toString() : file.toString());
            }
        }
    }

    public synchronized int getFileCount() {
        return names.size();
    }
}
