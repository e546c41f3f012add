/*
 * Saves a document group as a properties file and marks the item with that file's path and
 * version, returning the outcome as a SubmissionResult. The group takes the new name, notes and
 * version first, and some of the file's values are then read back from it. Any I/O or runtime
 * failure is logged, sets the group's ERROR state and yields an ERROR result. The owner's cursor
 * is restored either way.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Window;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Saves a document into the workflow: writes its group file and marks the document with it. */
public final class DocumentProcessor {

    private DocumentProcessor() {
    }

    /**
     * Writes the document's group file in the folder, with the name, version, id (the document's own when
     * empty), notes and, when init is set, the initial status; the owner shows the wait cursor meanwhile.
     */
    public static SubmissionResult runWithProgress(Window owner, Document3 item, AppBase profile, String name,
            Path folder, String version, String id, String notes, GroupHandle document, boolean init,
            String initialStatus) {
        // Kept before the wait cursor is set so that the finally block can restore it.
        Cursor cursor = owner == null ? null : owner.getCursor();
        if (owner != null) {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try {
            document.setName(name);
            document.setNotes(notes);
            document.setUpdatedVersion(version);
            // Properties rejects null values, so a null notes, created version or footer title
            // throws and ends in the ERROR result.
            Properties values = new Properties();
            values.setProperty("name", name);
            // A null or empty id falls back to the item's own, e.g. id "" with item id 42 writes
            // "42".
            values.setProperty("id", Checks.isNullOrEmpty(id) ? String.valueOf(item.getId()) : id);
            values.setProperty("version", version == null ? "" : version);
            values.setProperty("notes", document.getNotes());
            values.setProperty("author", document.getAuthor() == null ? profile.getAuthor() : document.getAuthor());
            values.setProperty("createdVersion", document.getCreatedVersion());
            values.setProperty("footerTitle", document.getFooterTitle());
            if (document.getModifiedDate() != null) {
                values.setProperty("modified", String.valueOf(document.getModifiedDate().getTime()));
            }
            // The same test guards the item's status text below, so file and item agree.
            if (init && !Checks.isNullOrEmpty(initialStatus)) {
                values.setProperty("status", initialStatus);
            }
            Path file = document.getPath();
            // Only the folder is created here; the file written is the group's own path.
            Files.createDirectories(folder);
            try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                values.store(out, null);
            }
            item.setProperty(PropertyKeys.PATH, file.toString());
            item.setProperty(PropertyKeys.VERSION, version);
            if (init && !Checks.isNullOrEmpty(initialStatus)) {
                item.setStatusText(initialStatus);
            }
            return new SubmissionResult(SubmissionStatus.FILEOK, file.toString());
        } catch (IOException | RuntimeException e) {
            Log.logger.error(Log.describe(e));
            document.setState(Scope2.ERROR, false);
            return new SubmissionResult(SubmissionStatus.ERROR, Log.describe(e));
        } finally {
            if (owner != null) {
                owner.setCursor(cursor);
            }
        }
    }
}
