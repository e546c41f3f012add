package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * What a file dialog gave back: whether the user confirmed, the chosen files and the chosen filter.
 */
public class DialogResult {

    private final boolean confirmed;
    private final List<File> files;
    private final ExtensionFilter selectedFilter;

    public DialogResult(boolean confirmed, List<File> files, ExtensionFilter selectedFilter) {
        this.confirmed = confirmed;
        // A null list becomes an empty one, so getFiles never returns null and getFile only needs
        // to test for emptiness.
        this.files = files == null ? Collections.emptyList() : files;
        this.selectedFilter = selectedFilter;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public List<File> getFiles() {
        return files;
    }

    /** The first chosen file, or null. */
    public File getFile() {
        // With several files chosen, only the first is returned.
        return files.isEmpty() ? null : files.get(0);
    }

    public ExtensionFilter getSelectedFilter() {
        return selectedFilter;
    }
}
