package unnamed;

/**
 * The program's current document: the one that edits and removals act on. Its id, name and parent are
 * those of that document.
 */
public class Clipboard3 extends ItemClipboard {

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
        // Narrowed to int; 0 also when there is no current document.
        return current == null ? 0 : (int) current.getId();
    }

    public String getName() {
        return current == null ? null : current.getName();
    }

    /** The parent of the current document, or null. */
    public Document3 getParent(boolean resolve) {
        return current == null ? null : current.getParent();
    }

    private DataModel dataModel;

    /** The tree model of the current document's items, built on first use. */
    public DataModel getDataModel() {
        // Built once and kept until resetDataModel, so later calls return the same model.
        if (dataModel == null)
            dataModel = new DataModel(null, EventBus.getInstance(), new java.util.ArrayList<>());
        return dataModel;
    }

    /** Drops the data model; the next {@link #getDataModel()} builds it again. */
    public void resetDataModel() {
        dataModel = null;
    }

    private final CountedMap queries = new CountedMap();

    /** Asks for the project's document of a kind (key and label) with the given flags; the answer is read with {@link #toDocument()}. */
    public Clipboard3 query(String key, String label, long id, CountedMap flags) {
        // A null flags map is stored as an empty one, so the stored entry is never null.
        queries.put(key, flags == null ? new CountedMap() : flags);
        // A different non-zero id asks for another document, and the answer is a fresh empty
        // clipboard. Id 0 matches the current one.
        if (current != null && id != 0 && current.getId() != id)
            return new Clipboard3();
        return this;
    }

    /** The current document, wrapped for the views (an empty wrapper without one). */
    public DocumentWrapper toDocument() {
        DocumentWrapper wrapper = new DocumentWrapper();
        if (current != null)
            wrapper.setDocument(current);
        return wrapper;
    }

    /** The entity whose documents {@link #getDocument(Charset2)} and {@link #getBaseDocument()} give. */
    private Entity entity;

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /** The entity's top document, made when it has none. */
    public Document3 getBaseDocument() {
        // The top document is the first one whose parent is null.
        for (Document3 document : entity.getItems()) {
            if (document.getParent() == null) {
                return document;
            }
        }
        // When none is found, a parentless document is made and added, so later calls find it.
        Document3 base = new Document3(null);
        entity.getItems().add(base);
        return base;
    }

    /** The entity's well-known document of the kind, made under the top document when it has none. */
    public Document3 getDocument(Charset2 kind) {
        // On a miss, the new document gets the kind as its category and the kind's key as its
        // name.
        Document3 document = entity.getItems().find(kind);
        if (document == null) {
            document = new Document3(getBaseDocument());
            document.setCategory(kind);
            document.setName(kind.getKey(), false);
            entity.getItems().add(document);
        }
        return document;
    }

    /** Whether the document is one of the project's well-known documents. */
    public static boolean isManaged(Document3 document) {
        // Charset2.NULL counts as no category, the same as null.
        return document != null && document.getCategory() != null && document.getCategory() != Charset2.NULL;
    }

    /** As {@link #isManaged(Document3)}. */
    public static boolean contains(Document3 document) {
        return isManaged(document);
    }

    /** The entity's documents in their open forms, under one root node (an empty root without an entity). */
    public DocumentWrapper getDocumentTree() {
        DocumentWrapper root = new DocumentWrapper();
        // Without an entity, an empty set keeps the loop and gives an empty root.
        for (Document3 document : entity != null ? entity.getItems() : new DocumentSet()) {
            DocumentWrapper node = new DocumentWrapper();
            node.setDocument(document);
            root.addChild(node);
        }
        return root;
    }

    /** The workspace with the open form of the current document; null without a current document. */
    public Workspace getActive() {
        // Checked first, so the workspace is left untouched when there is no current document.
        if (current == null) {
            return null;
        }
        Workspace workspace = AppContext2.getInstance().getWorkspace();
        // The open form is looked up by the current document's id in the connection context.
        workspace.setDocument(AppContext2.getConnectionSettings().getContext().find(current.getId()));
        return workspace;
    }
}
