package unnamed;

/** The documents of an entity. */
public class DocumentSet extends java.util.ArrayList<Document3> {
    private static final long serialVersionUID = 1L;

    /** The entity's document of a well-known kind, or null. */
    public Document3 find(Charset2 kind) {
        for (Document3 document : this) {
            // Categories are compared by identity, and the first document of the kind wins.
            if (document.getCategory() == kind) {
                return document;
            }
        }
        return null;
    }
}
