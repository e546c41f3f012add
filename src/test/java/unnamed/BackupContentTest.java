/*
 * Builds backup bytes with ElementParser.build from a fresh Entity's base document. It checks that
 * the decoded UTF-8 text begins with the "Title / Author" line and never prints the word null for
 * the fields left empty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class BackupContentTest {

    /** The backup's content (BackupJob.performBackup) of an opened project, whose base document has no description. */
    @Test
    void baseDocumentOfAnOpenedProjectGivesTheBackupItsLines() {
        Document3 base = new Entity().getDocuments().getBaseDocument();
        byte[] content = ElementParser.build(base, true, false, "", null, "Dam", null, "Title", "Author", null, false,
                null, true, false, false);
        assertNotNull(content);
        String text = new String(content, StandardCharsets.UTF_8);
        // Passing the text as the message shows the whole content when the check fails.
        assertTrue(text.startsWith("Title / Author\n") && !text.contains("null"), text);
    }
}
