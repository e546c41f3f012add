/*
 * Checks FileChooserDialog.resolveFile. An initial file that exists is returned unchanged. A
 * missing one is replaced by a file named after the entity in a files folder under the app
 * directory. The anonymous Entity and AppContext fix that name and that directory.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The initial file that a file chooser dialog starts from. */
class ChooserInitialFileTest {

    @TempDir
    Path dir;

    private final Entity entity = new Entity() {
        @Override
        public String getName(boolean qualified) {
            return "survey.dat";
        }
    };

    private AppContext context() {
        return new AppContext() {
            @Override
            public Path getAppDirectory() {
                return dir;
            }
        };
    }

    @Test
    void existingInitialFileIsKept() throws IOException {
        File initial = Files.createFile(dir.resolve("chosen.obj")).toFile();

        assertEquals(initial, FileChooserDialog.resolveFile(initial, context(), entity));
    }

    @Test
    void missingInitialFileIsReplacedByTheEntitysNewFile() {
        File resolved = FileChooserDialog.resolveFile(dir.resolve("gone.obj").toFile(), context(), entity);

        assertEquals(dir.resolve("files").resolve("survey.dat").toFile(), resolved);
        // resolveFile creates the replacement file on disk, not only its path.
        assertTrue(resolved.isFile());
    }
}
