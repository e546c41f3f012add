package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The workflow's store of submitted documents: their notes and the documents sent for validation. */
public class DocumentStore {

    private final Map<Path, String> notes = new LinkedHashMap<>();
    private final Set<Path> validations = new LinkedHashSet<>();

    /** Keeps the document's current notes. */
    public synchronized void updateNotes(GroupHandle document) {
        // A later call for the same file replaces its notes.
        notes.put(document.getPath(), document.getNotes());
    }

    /** The notes kept for the document's file, or null. */
    public synchronized String getNotes(Path path) {
        return notes.get(path);
    }

    /** Sends the document for validation. */
    public synchronized void submitValidation(GroupHandle document) {
        // Repeat submissions of one file are kept once, but the state is set to PENDING on every
        // call.
        validations.add(document.getPath());
        document.setState(Scope2.PENDING, true);
    }

    /** Whether the document's file was sent for validation. */
    public synchronized boolean isSubmitted(Path path) {
        // Paths are matched as given, without normalizing.
        return validations.contains(path);
    }
}
