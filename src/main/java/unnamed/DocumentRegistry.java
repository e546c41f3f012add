package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The located documents of the program, by path, with the dataset each belongs to and its context. */
public final class DocumentRegistry {

	/**
	 * The one shared registry. The static lookup and getKey read it directly.
	 */
	private static final DocumentRegistry instance = new DocumentRegistry();

	private final Map<String, Document2> byPath = new HashMap<>();
	private final Map<Document2, Dataset> datasets = new HashMap<>();
	private final Map<Document2, List<Object>> attached = new HashMap<>();

	public static DocumentRegistry getInstance() {
		return instance;
	}

	public synchronized void register(String path, Document2 document, Dataset dataset) {
		// Registering a path again replaces its document. The dataset is only recorded when one is
		// given.
		byPath.put(path, document);
		if (dataset != null) {
			datasets.put(document, dataset);
		}
	}

	public synchronized void attach(Document2 document, Object value) {
		attached.computeIfAbsent(document, d -> new ArrayList<>()).add(value);
	}

	public synchronized boolean contains(Dataset dataset, Document2 document) {
		// Datasets are compared by identity, and a null dataset never matches.
		return dataset != null && dataset == datasets.get(document);
	}

	public synchronized Document2 findByPath(String path) {
		return byPath.get(path);
	}

	public synchronized String getPath(Document2 document) {
		// This is a linear scan. A document kept under several paths yields whichever the HashMap
		// visits first.
		for (Map.Entry<String, Document2> e : byPath.entrySet()) {
			if (e.getValue() == document) {
				return e.getKey();
			}
		}
		// A document that was never registered falls back to its own path, else "".
		return document != null && document.getPath() != null ? document.getPath().toString() : "";
	}

	/** The value of the given type kept with the document (its context: the document's own). */
	public static <T> T lookup(Document2 document, Class<T> type) {
		if (document == null) {
			return null;
		}
		// A document's own context wins over any attached Context2.
		if (type == Context2.class && document.getContext() != null) {
			return type.cast(document.getContext());
		}
		// Locks the instance, the same monitor that the synchronized methods use.
		synchronized (instance) {
			// The first attached value of the type wins, in attachment order.
			for (Object value : instance.attached.getOrDefault(document, List.of())) {
				if (type.isInstance(value)) {
					return type.cast(value);
				}
			}
		}
		return null;
	}

	/** The key that document events name a document by: its path. */
	public static Object getKey(Document2 document) {
		return document == null ? null : instance.getPath(document);
	}

	private Document2 current;

	/** The current document: the one set, else (when {@code any}) the first one registered. */
	public synchronized Document2 getCurrent(boolean any) {
		// byPath is a HashMap, so "first" here means its iteration order, not registration order.
		if (current == null && any && !byPath.isEmpty()) {
			return byPath.values().iterator().next();
		}
		return current;
	}

	public synchronized void setCurrent(Document2 document) {
		this.current = document;
	}

	/** The document groups of the workflow, by file path. */
	private final Map<java.nio.file.Path, GroupHandle> groups = new java.util.LinkedHashMap<>();

	/** The registered group of the file, or null. */
	public synchronized GroupHandle find(java.nio.file.Path path) {
		// Keys are absolute and normalized, so relative and absolute spellings of a file find the
		// same group.
		return path == null ? null : groups.get(path.toAbsolutePath().normalize());
	}

	/** Registers the group under its file. */
	public synchronized void add(GroupHandle group) {
		// A group for the same file replaces the earlier one and keeps its insertion position.
		groups.put(group.getPath().toAbsolutePath().normalize(), group);
	}

	/** Keeps the group's changes: registers it anew under its file. */
	public synchronized void update(GroupHandle group) {
		add(group);
	}
}
