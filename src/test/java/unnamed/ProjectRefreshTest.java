/*
 * Checks AppContext4.refresh against a project whose descriptor later disappears. While the
 * descriptor is readable, refresh reopens the project from the connection and makes it current.
 * Once the file is deleted, refresh leaves the current entity as it was. An AppContext3 is marked
 * active for these calls, and the global EventBus is restored at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectRefreshTest {

    @TempDir
    Path folder;

    @Test
    void refreshOpensTheProjectAnewWhileItCanBeRead() throws Exception {
        Path descriptor = folder.resolve(ActivationSource.DESCRIPTOR_FILE);
        Files.write(descriptor, "name=Dam".getBytes(StandardCharsets.UTF_8));
        ConnectionSettings connection = new ConnectionSettings(ActivationSource.fromPath(folder, false), null);
        EventBus running = EventBus.getInstance();
        // The bus is saved before markActive and restored in finally, so later tests see the same
        // global instance.
        new AppContext3().markActive();
        Entity other = new Entity();
        try {
            // Another entity is opened first, so the assertion shows that refresh really switched
            // the current entity.
            AppContext4.openEntity(other);
            AppContext4.getInstance().refresh(connection);
            assertSame(connection.getSource(), AppContext4.getInstance().getCurrentEntity());

            Files.delete(descriptor);
            AppContext4.openEntity(other);
            AppContext4.getInstance().refresh(connection);
            // With the descriptor gone, refresh cannot read the project and keeps other as the
            // current entity.
            assertSame(other, AppContext4.getInstance().getCurrentEntity());
        } finally {
            EventBus.setInstance(running);
        }
    }
}
