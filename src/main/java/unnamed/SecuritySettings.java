package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's security settings: the file folders it may be opened from and the program versions it
 * accepts.
 */
public class SecuritySettings {

    private final List<String> allowedPaths;
    private final List<String> versions;

    public SecuritySettings(List<String> allowedPaths, List<String> versions) {
        // Copies, so later changes to the caller's lists do not reach these settings.
        this.allowedPaths = new ArrayList<>(allowedPaths);
        this.versions = new ArrayList<>(versions);
    }

    /** Whether the project may be opened from the given relative files folder: any, while none is listed. */
    public boolean accepts(String relativeFilesPath) {
        if (allowedPaths.isEmpty()) {
            return true;
        }
        // A null path is checked as an empty one. Backslashes become slashes, so "a\b\c" matches
        // an allowed "a/b".
        String path = relativeFilesPath == null ? "" : relativeFilesPath.replace('\\', '/');
        for (String allowed : allowedPaths) {
            // The first allowed prefix that matches accepts the path.
            if (path.startsWith(allowed.replace('\\', '/'))) {
                return true;
            }
        }
        return false;
    }

    public List<String> versions() {
        // The held list itself, so a caller's changes alter these settings.
        return versions;
    }
}
