package unnamed;

import java.util.List;

/**
 * A source of the project entries that a start can open: the catalogue of the projects opened before.
 */
public interface EntrySource {

    /** The entries, newest first. */
    List<ProjectEntry> getSortedEntries();
}
