package unnamed;

/** The open form of a document: it is active while the document's resource takes part in the scene. */
public class DocumentWrapper {

	private boolean active;

	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	/** The document's frame (document to world coordinates), its items and its selected item. */
	private final geometry.Matrix4 frame = new geometry.Matrix4();
	/**
	 * The copy-on-write list lets items be iterated while others are added or removed.
	 */
	private final java.util.List<ClassKind> items = new java.util.concurrent.CopyOnWriteArrayList<>();
	private ClassKind selected;

	public geometry.Matrix4 getFrame() {
		return frame;
	}

	/** Adds an item at the index, or at the end for -1. */
	public void addItem(ClassKind item, int index) {
		// Any out-of-range index appends, not only -1.
		if (index < 0 || index > items.size()) {
			items.add(item);
		} else {
			items.add(index, item);
		}
		if (item instanceof Node) {
			((Node) item).setDocument(this);
		}
		// Items added before setDocument get no parent, and setDocument does not reparent them
		// later.
		if (document != null) {
			item.setParent(document);
		}
	}

	/** Takes an item out of the document; returns whether it was in. */
	public boolean removeItem(ClassKind item) {
		// Clears the selection so it never names a removed item.
		if (selected == item) {
			selected = null;
		}
		return items.remove(item);
	}

	public java.util.List<ClassKind> getItems() {
		// Returns a copy, so changes to it leave the document's items alone.
		return new java.util.ArrayList<>(items);
	}

	public ClassKind getSelected() {
		return selected;
	}

	public void setSelected(ClassKind item) {
		selected = item;
	}

	/** The imported item the document holds, or null */
	private ImportItem importItem;

	public ImportItem getItem() {
		return importItem;
	}

	public void setItem(ImportItem item) {
		this.importItem = item;
	}

	/** The document this is the open form of, the tree it is a node of and its child nodes. */
	private Document3 document;
	private DocumentTree tree;
	private DocumentWrapper parent;
	private final java.util.List<DocumentWrapper> children = new java.util.ArrayList<>();

	public DocumentWrapper() {
	}

	/** A node of {@code tree}. */
	public DocumentWrapper(DocumentTree tree) {
		this.tree = tree;
	}

	public Document3 getDocument() {
		return document;
	}

	public void setDocument(Document3 document) {
		this.document = document;
	}

	public DocumentTree getTree() {
		return tree;
	}

	public DocumentWrapper getParent() {
		return parent;
	}

	public java.util.List<DocumentWrapper> getChildren() {
		return children;
	}

	public void addChild(DocumentWrapper child) {
		// The child is not taken out of an earlier parent's children, and its tree is not changed.
		child.parent = this;
		children.add(child);
	}

	/**
	 * Makes the document of a package group and its open form under {@code parentWrapper}: the document goes
	 * under {@code parent} (under the parent wrapper's document if null), named {@code name} (its title if the name
	 * is empty), coloured {@code color}, and records the group's {@code element} fields.
	 */
	public static DocumentWrapper create(Document3 parent, CountedMap element, EventBus context, String name,
			String title, java.awt.Color color, DocumentWrapper parentWrapper, boolean verbose, boolean strict) {
		// The explicit parent comes first, else the parent wrapper's document, else none.
		Document3 under = parent != null ? parent : parentWrapper != null ? parentWrapper.getDocument() : null;
		Document3 document = new Document3(under);
		// A null or empty name falls back to the title.
		document.setName(name == null || name.isEmpty() ? title : name, false);
		if (color != null) {
			document.setColor(color);
		}
		if (element != null) {
			for (java.util.Map.Entry<Object, Object> field : element.entrySet()) {
				// Each field is created under its key as text, with 0 and the new document's id.
				document.getRegistry().create(String.valueOf(field.getKey()), 0, document.getId(), field.getValue());
			}
		}
		// Without a parent wrapper, the node belongs to no tree.
		DocumentWrapper wrapper = new DocumentWrapper(parentWrapper != null ? parentWrapper.getTree() : null);
		wrapper.setDocument(document);
		if (parentWrapper != null) {
			parentWrapper.addChild(wrapper);
		}
		return wrapper;
	}

	private final DocumentDispatcher dispatcher = new DocumentDispatcher();

	/** Tells the document's listeners of its changes. */
	public DocumentDispatcher getDispatcher() {
		return dispatcher;
	}

	private final java.util.Map<String, Object> properties = new java.util.HashMap<>();
	public Object getProperty(String key) { return properties.get(key); }
	public void setProperty(String key, Object value) { properties.put(key, value); }

	/** The settings of the document: the connection's it is open in. */
	public ConnectionSettings getSettings() {
		// Nothing is kept per document: every wrapper returns the same call's result.
		return AppContext2.getConnectionSettings();
	}
}
