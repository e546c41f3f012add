/*
 * Follows a project from its descriptor file to a loaded ActivationSource.
 * ConnectionSettings.prepare reads the folder, ServerApp.connect hands back a connection, and
 * AppContext4.loadProject turns that connection into the project with its security settings. The
 * descriptor is plain key=value lines, with security paths and a comma-separated version list.
 * Other tests check that ProjectEntry parses catalogue XML, and that an unreadable folder makes
 * prepare fall back to the given default.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectConnectionTest {

    @TempDir
    Path folder;

    @Test
    void preparedProjectIsConnectedAndLoadedWithItsSecurity() throws Exception {
        Files.write(folder.resolve(ActivationSource.DESCRIPTOR_FILE), String.join("\n", "id=P-7", "name=Dam",
                "security.paths=files/dam", "security.versions=2.1,2.2").getBytes(StandardCharsets.UTF_8));
        // prepare runs before connect because connect is given no folder. It takes the project
        // class to build and a default for when reading fails.
        ConnectionSettings.prepare(folder, ActivationSource.class, ActivationSource.DEFAULT);
        ServerApp server = new ServerApp();

        ConnectionSettings connection = server.connect(Collections.emptyMap(), server, null);
        Object loaded = AppContext4.loadProject(connection, server, null);

        assertTrue(loaded instanceof ActivationSource);
        ActivationSource project = (ActivationSource) loaded;
        assertEquals("P-7", project.projectId());
        assertEquals("Dam", project.name());
        SecuritySettings security = project.securitySettings();
        assertNotNull(security);
        // A path beneath a listed path (files/dam/2024 under files/dam) is accepted, while
        // files/other is not.
        assertTrue(security.accepts("files/dam/2024"));
        assertFalse(security.accepts("files/other"));
        // The value 2.1,2.2 is split at the comma into two versions.
        assertEquals(2, security.versions().size());
    }

    @Test
    void catalogueFileEntriesAreReadInOrder() throws Exception {
        // The child elements k, n, l, e, r, d and s supply alias, note, location, enabled flag,
        // root, date and suffix. The second file renames the attributes, yet the key still comes
        // out as Dam, so attributes are not read by name.
        Path toc = Files.write(folder.resolve("toc.xml"), ("<toc><doc title=\"Dam\" path=\"/p/dam\">"
                + "<k>ALIAS</k><n>note</n><l>/p/dam</l><e>false</e><r>/p/dam</r><d>2024-05-01 10:00:00</d>"
                + "<s>.xml</s></doc></toc>").getBytes(StandardCharsets.UTF_8));

        ProjectEntry entry = ProjectEntry.load(toc.toFile(), null).get(0);
        Path swapped = Files.write(folder.resolve("toc2.xml"), ("<toc><doc a=\"/p/dam\" b=\"Dam\">"
                + "<k/><n/><l/><e>true</e><r>/p/dam</r></doc></toc>").getBytes(StandardCharsets.UTF_8));
        assertEquals("Dam", ProjectEntry.load(swapped.toFile(), null).get(0).getKey());

        assertEquals("Dam", entry.getKey());
        assertEquals("/p/dam", entry.getPath());
        assertEquals("ALIAS", entry.getAlias());
        assertEquals("note", entry.getNote());
        // e holds false, so the entry is disabled. r becomes the root path, and d comes back in
        // the same text format it was written in.
        assertFalse(entry.isEnabled());
        assertEquals(Path.of("/p/dam"), entry.getRoot2());
        assertEquals("2024-05-01 10:00:00", entry.getFormattedDate());
    }

    @Test
    void unreadableProjectFallsBackAndAProjectWithoutSecurityHasNone() throws Exception {
        // A missing folder cannot be read, so the prepared project is the default object itself.
        ConnectionSettings.prepare(folder.resolve("missing"), ActivationSource.class, ActivationSource.DEFAULT);
        assertEquals(ActivationSource.DEFAULT, ConnectionSettings.getPrepared());

        // This folder holds no descriptor, so nothing supplies security and securitySettings is
        // null.
        ActivationSource bare = ActivationSource.fromPath(folder, true);
        assertNull(bare.securitySettings());
        // A connection whose source is the default loads as null, not as the default object.
        assertNull(AppContext4.loadProject(new ConnectionSettings(ActivationSource.DEFAULT, null), null, null));
    }
}
