/*
 * Checks how a project is opened at start-up and which global holders see it afterwards, and which
 * projects pass the start checks. It also checks that creating a ServerApp switches AWT to
 * headless mode, and that Features.verify sets the feature matrix for an edition. The project
 * helper writes descriptor lines into the temporary folder and reads them back with fromPath.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectOpeningTest {

    @TempDir
    Path folder;

    private ActivationSource project(String... lines) throws Exception {
        Files.write(folder.resolve(ActivationSource.DESCRIPTOR_FILE), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return ActivationSource.fromPath(folder, false);
    }

    @Test
    void theStartOpensItsProjectAsTheEntityTheWindowAndTheConsoleRead() throws Exception {
        ActivationSource project = project("id=P-7", "name=Dam");
        AppContext3 app = new AppContext3();
        // The application is initialised first, then passed to start as its own display argument.
        app.initialize();

        assertEquals(ExitStatus.SUCCESS, app.start(app, new ConnectionSettings(project, null), Collections.emptyMap()));

        // After a successful start, the same project object is AppContext4's current entity and
        // AppServices' system. Its folder is the one it was read from.
        assertSame(project, AppContext4.getInstance().getCurrentEntity());
        assertEquals(folder.toString(), project.getFolder());
        assertSame(project, AppServices.getInstance().getSystem());
    }

    @Test
    void aHandedOverProjectPassesOnlyTheChecksOfAStart() throws Exception {
        // Of these four, only the project with security paths under files and no lock passes. A
        // locked one, one whose paths lie elsewhere, and one with no security settings all fail.
        assertTrue(AppContext5.passesStartChecks(project("security.paths=files")));
        assertFalse(AppContext5.passesStartChecks(project("security.paths=files", "locked=true")));
        assertFalse(AppContext5.passesStartChecks(project("security.paths=other")));
        assertFalse(AppContext5.passesStartChecks(project("name=Dam")));
    }

    @Test
    void aDisplayWithoutWindowsIsHeadlessBeforeItsSwingPartsAreMade() {
        // The property is cleared so the test can see ServerApp's constructor set it. The finally
        // block restores true for the tests that follow.
        System.clearProperty("java.awt.headless");
        try {
            new ServerApp();
            assertEquals("true", System.getProperty("java.awt.headless"));
        } finally {
            System.setProperty("java.awt.headless", "true");
        }
    }

    @Test
    void theFeatureMatrixFollowsTheEditionThatVerifySets() {
        try {
            // EXPERT makes MSCREATOR a default feature. STANDARD makes it neither default nor
            // supported. verify(null) in finally resets the shared matrix for other tests.
            Features.verify(EntryType.EXPERT);
            assertTrue(FeatureFlags2.MSCREATOR.isDefault());
            Features.verify(EntryType.STANDARD);
            assertFalse(FeatureFlags2.MSCREATOR.isDefault());
            assertFalse(FeatureFlags2.MSCREATOR.isSupported());
        } finally {
            Features.verify(null);
        }
    }
}
