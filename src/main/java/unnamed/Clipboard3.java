package unnamed;

/**
 * The program's current document: the one that edits and removals act on. Its id, name and parent are
 * those of that document.
 */
public class Clipboard3 {

    private Document3 current;

    /** The current document, or null; the flag asks to follow a document that was replaced. */
    public Document3 getCurrent(boolean resolve) {
        return current;
    }

    /** Makes a document (or none) the current one; notify says whether to tell the views. */
    public void select(Document3 document, boolean notify) {
        current = document;
    }

    /** The number of entries of the current document (0 without one). */
    public int getCount() {
        return current == null ? 0 : current.getRegistry().size();
    }

    public int getId() {
        return current == null ? 0 : (int) current.getId();
    }

    public String getName() {
        return current == null ? null : current.getName();
    }

    /** The parent of the current document, or null. */
    public Document3 getParent(boolean resolve) {
        return current == null ? null : current.getParent();
    }
}
