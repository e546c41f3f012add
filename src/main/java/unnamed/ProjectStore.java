package unnamed;


/** The store of a project: its document and the items added to the document's open forms. */
public class ProjectStore {

	private Document3 document;

	/** The project's document; made when there is none and {@code create} is set, else null. */
	public synchronized Document3 getDocument(boolean create) {
		if (document == null && create) {
			document = new Document3();
		}
		return document;
	}

	/**
	 * Adds an item to an open document.
	 *
	 * @param select whether the item becomes the document's selected item
	 * @param index where the item goes among the document's items (-1: at the end)
	 * @param onAdded told once the item is in, or null
	 */
	public void addItem(ClassKind item, DocumentWrapper document, SaveOptions options, boolean select, int index,
			Runnable onAdded) {
		// The item goes in before it is selected, so the selection names an item that is already
		// in the document.
		document.addItem(item, index);
		if (select) {
			document.setSelected(item);
		}
		if (options != null && options.visible) {
			item.setProperty("visible", Boolean.TRUE, false);
		}
		if (onAdded != null) {
			// Runs last, after selection and visibility are set.
			onAdded.run();
		}
	}

	/** The format, version and trial mark of the file the store was opened for, and whether its version differs. */
	public String exportFormat;
	public String formatVersion;
	public String trialVersion;
	public boolean hasVersionMismatch;
	private java.nio.file.Path dataPath;
	private IFactory2 factory;
	private ConnectionSettings settings;

	/** A store on the data file at {@code dataPath}, whose documents the factory makes, read with the settings. */
	public static ProjectStore create(java.nio.file.Path dataPath, IFactory2 factory, ConnectionSettings settings) {
		ProjectStore store = new ProjectStore();
		store.dataPath = dataPath;
		store.factory = factory;
		store.settings = settings;
		// The store starts on the factory's root. getDocument replaces it only if that root is
		// null.
		store.document = factory.getRoot();
		return store;
	}

	public java.nio.file.Path getDataPath() {
		return dataPath;
	}

	public IFactory2 getFactory() {
		return factory;
	}

	public ConnectionSettings getSettings() {
		return settings;
	}

	/** A store over a tree of documents, {@code top} being its top document. */
	public static ProjectStore of(Document3 top) {
		ProjectStore store = new ProjectStore();
		store.document = top;
		return store;
	}

	/** The store's document of that id: its top document or one under it; null if none has it. */
	public Document3 find(long id) {
		Document3[] found = new Document3[1];
		// The one-element array lets the lambda keep a result. The first match wins, but the visit
		// still walks the whole tree.
		getDocument(true).visit(d -> {
			if (found[0] == null && d.getId() == id) {
				found[0] = d;
			}
		});
		return found[0];
	}

	/** Gives a new document of the store the next free id. */
	private void number(Document3 document) {
		// The next id is one above the highest in the tree: with ids 1, 2 and 5 the new document
		// gets 6. Ids freed below the highest are not reused.
		long[] max = { 0 };
		getDocument(true).visit(d -> max[0] = Math.max(max[0], d.getId()));
		document.setId(max[0] + 1);
	}

	/**
	 * Makes a document named {@code name} under the document {@code parentId} (under the top document if the store
	 * has none of that id); a {@code value} given is kept as its entry of that name and type. Returns its open form.
	 */
	public DocumentWrapper create(String name, int type, long parentId, Object value) {
		Document3 parent = find(parentId);
		// An unknown parent id falls back to the top document.
		Document3 document = new Document3(parent != null ? parent : getDocument(true));
		// Numbered before the registry entry is made, because that entry uses the document's id.
		number(document);
		document.setName(name, true);
		if (value != null) {
			document.getRegistry().create(name, type, document.getId(), value);
		}
		DocumentWrapper wrapper = new DocumentWrapper();
		wrapper.setDocument(document);
		return wrapper;
	}

	/**
	 * Moves items and documents under the document {@code targetKey}; false if the store has no such document or it
	 * lies in a moved one. The views are told when {@code notify} is set.
	 */
	public boolean move(java.util.List<ClassKind> items, java.util.List<Document3> documents, long targetKey, boolean notify) {
		Document3 target = find(targetKey);
		// This walks up from the target. A target that is moved itself, or lies under a moved
		// document, would make a cycle.
		for (Document3 d = target; d != null; d = d.getParent()) {
			if (documents.contains(d)) {
				return false;
			}
		}
		if (target == null) {
			return false;
		}
		for (Document3 document : documents) {
			// Detached first, so the document is never listed under two parents.
			if (document.getParent() != null) {
				document.getParent().getChildren().remove(document);
			}
			target.addChild(document);
		}
		for (ClassKind item : items) {
			// An item is taken out only of a parent that is a Document3.
			if (item.getParent() instanceof Document3 old) {
				old.getInstances().remove(item);
			}
			target.addInstance(item);
		}
		if (notify) {
			// One change event is fired for the whole move.
			EventBus.getInstance().fireChanged();
		}
		return true;
	}

	/** Copies the document {@code key} under the document {@code targetKey} as {@code name}, with the documents under it when {@code deep}; null if either is missing. */
	public Document3 copy(long key, long targetKey, boolean deep, String name) {
		Document3 source = find(key);
		Document3 target = find(targetKey);
		return source == null || target == null ? null : copy(source, target, deep, name);
	}

	private Document3 copy(Document3 source, Document3 target, boolean deep, String name) {
		Document3 copy = Document3.fromMap(source.toMap());
		target.addChild(copy);
		// Renumbered after it is added, so the copy does not keep the source's id.
		number(copy);
		copy.setName(name, false);
		if (deep) {
			// The children are snapshotted, so copying a document under itself does not also copy
			// the new copy. Children keep their own names.
			for (Document3 child : new java.util.ArrayList<>(source.getChildren())) {
				copy(child, copy, true, child.getName());
			}
		}
		return copy;
	}

	/** Adds a made item shown as the spec says (see {@link #addItem}); the item learns the document it is in. */
	public void add(ClassKind item, DocumentWrapper document, PageSpec spec, boolean select, int index,
			Runnable onAdded) {
		if (item instanceof Profile) {
			((Profile) item).setDisplay(spec);
		}
		item.setPlacedIn(document);
		// Visibility is taken from the spec.
		addItem(item, document, new SaveOptions(true, spec.isVisible(), false), select, index, onAdded);
	}
}
