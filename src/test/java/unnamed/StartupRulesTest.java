/*
 * Covers start-up helpers. Process lookup tells stale lock files from live ones, and a licence
 * header is parsed into an EntryType. A report is zipped with its properties, the language falls
 * back to English, and close listeners run once. AppContext saves and reloads a settings file. The
 * settings tests go through the static language in AppBase and set it back to empty, so other
 * tests do not see a leftover value.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupRulesTest {

    @TempDir
    Path folder;

    @Test
    void staleLockFilesAreTheOnesWhoseProcessIsGone() {
        // The test's own process id must count as running, while the non-numeric text lockfile
        // must not.
        assertTrue(ProcessLookup.isProcessRunning(String.valueOf(ProcessLookup.getProcessId())));
        assertFalse(ProcessLookup.isProcessRunning("lockfile"));
    }

    @Test
    void licenceFileHeaderNamesTheEdition() {
        // A header in # marks followed by more text resolves, and so does a lower-case name with
        // spaces around it. A name with extra characters gives UNDEFINED, and null parses to a
        // value that isKnown rejects.
        assertEquals(EntryType.EDFSTANDARD, EntryType.parse("#EDFSTANDARD#\nlicence text"));
        assertEquals(EntryType.STANDARD, EntryType.parse(" standard "));
        assertEquals(EntryType.UNDEFINED, EntryType.parse("EDFSTANDARDX"));
        assertFalse(EntryType.isKnown(EntryType.parse(null)));
    }

    @Test
    void reportZipHoldsTheReportAndItsProperties() throws Exception {
        Path report = Files.write(folder.resolve("report.log"), "started".getBytes(StandardCharsets.UTF_8));
        ZipHandler zip = ZipHandler.forFile(report.toFile());
        // Entry names are checked below as plain report.log, relative to this base directory.
        zip.setBaseDirectory(folder);
        zip.addProperty("project", "P-7");
        zip.addFile(report);
        // The out folder does not exist yet, so writeTo must create it for the archive to open
        // below.
        Path archive = folder.resolve("out").resolve("report.zip");

        assertTrue(zip.writeTo(archive));

        try (ZipFile written = new ZipFile(archive.toFile())) {
            assertTrue(written.getEntry("report.log") != null);
            Properties properties = new Properties();
            // Values given to addProperty come back as a properties-format entry stored under
            // PROPERTIES_ENTRY.
            properties.load(written.getInputStream(written.getEntry(ZipHandler.PROPERTIES_ENTRY)));
            assertEquals("P-7", properties.getProperty("project"));
        }
        assertEquals("report.zip", ZipHandler.forArchive(archive).getName());
        // forArchive answers null for an archive file that does not exist.
        assertEquals(null, ZipHandler.forArchive(new File(folder.toFile(), "none.zip").toPath()));
    }

    @Test
    void languageChoiceFallsBackToEnglish() {
        LanguageBox box = new LanguageBox();
        box.select("fr_FR");
        // A locale with a country selects only its language code; an unrecognised one falls back
        // to en.
        assertEquals("fr", box.getSelected());
        box.select("zz-unknown");
        assertEquals("en", box.getSelected());
    }

    @Test
    void closeListenersRunOnceWhenTheDisplayCloses() {
        int[] runs = new int[1];
        // The counter sits in an array so that the lambda can change it.
        EventBus.addCloseListener(bus -> runs[0]++, new NamedKey("test-lock"));

        EventBus.fireClosed();
        EventBus.fireClosed();

        // The second fireClosed must not run the listener again.
        assertEquals(1, runs[0]);
    }

    @Test
    void chosenLanguageIsKeptInTheSettingsFile() {
        AppContext context = new AppContext();
        context.setRuntimeRoot(folder.toString());
        AppBase.setLanguage("de");
        context.save();
        // The static language is cleared before the reload, so the value read back must come from
        // the saved file.
        AppBase.setLanguage("");

        AppContext next = new AppContext();
        next.setRuntimeRoot(folder.toString());
        next.initialize();

        assertEquals("de", AppContext.getLanguage());
        // Once a settings file has been saved, the next start is no longer a first run.
        assertFalse(next.isFirstRun());
    }

    /** The display reads the settings before the runtime-root option names the folder that the start runs in. */
    @Test
    void aStartReadsTheSettingsOfTheFolderThatItRunsIn() throws Exception {
        Path work = Files.createDirectories(folder.resolve("work"));
        Path root = Files.createDirectories(folder.resolve("root"));
        Files.write(work.resolve(AppContext.SETTINGS_FILE), "language=de\nadminTitle=work\n".getBytes(StandardCharsets.UTF_8));
        Files.write(root.resolve(AppContext.SETTINGS_FILE), "language=fr\n".getBytes(StandardCharsets.UTF_8));
        AppContext context = new AppContext();
        context.setRuntimeRoot(work.toString());
        try {
            context.initialize();
            // Pointing the same context at root and initialising again must replace the work
            // settings. That includes emptying adminTitle, which root's file does not set.
            context.setRuntimeRoot(root.toString());
            context.initialize();

            assertEquals("fr", AppContext.getLanguage());
            assertEquals("", context.getAdminTitle());
        } finally {
            AppBase.setLanguage("");
        }
    }

    @Test
    void classNamesWithoutTablesMapNothing() {
        // With no mapping tables, a descriptor comes back unchanged.
        assertEquals("Lapp/Main;", ClassNames.mapDescriptor("Lapp/Main;"));
    }
}
