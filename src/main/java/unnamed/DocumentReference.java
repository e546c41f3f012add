package unnamed;

import java.util.List;

/** Where a document stands in its project: the names of its parents and its own, from the root down. */
public record DocumentReference(List<String> path) {

    /** This reference as a path ('/'-separated) from the other document, with ".." for each level up. */
    public String relativeTo(DocumentReference other) {
        // For example, path [a, b, c] from [a, d] gives "../b/c". Equal paths give "".
        int common = 0;
        while (common < path.size() && common < other.path.size() && path.get(common).equals(other.path.get(common))) {
            common++;
        }
        StringBuilder text = new StringBuilder();
        for (int i = common; i < other.path.size(); i++) {
            text.append(text.length() > 0 ? "/" : "").append("..");
        }
        for (int i = common; i < path.size(); i++) {
            text.append(text.length() > 0 ? "/" : "").append(path.get(i));
        }
        return text.toString();
    }
}
