package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** The open documents of a project, by id, and the listeners told when one of them changes. */
public class ExpandedContext {

	/**
	 * computeIfAbsent on a concurrent map makes exactly one wrapper per id, even when several
	 * threads ask for it at once.
	 */
	private final Map<Long, DocumentWrapper> open = new ConcurrentHashMap<>();
	/**
	 * Copy-on-write: a listener added during a fire does not disturb the loop under way.
	 */
	private final List<BiConsumer<ChangeType, DocumentWrapper>> listeners = new CopyOnWriteArrayList<>();

	/** The open form of the document with the id, opened now if it is not yet. */
	public DocumentWrapper find(long id) {
		return open.computeIfAbsent(id, key -> new DocumentWrapper());
	}

	public void addListener(BiConsumer<ChangeType, DocumentWrapper> listener) {
		listeners.add(listener);
	}

	/**
	 * Tells the listeners that a document changed.
	 *
	 * @param later whether they are told on the event thread, later
	 */
	public void fireChange(ChangeType type, DocumentWrapper document, boolean later) {
		Runnable tell = () -> {
			for (BiConsumer<ChangeType, DocumentWrapper> listener : listeners) {
				listener.accept(type, document);
			}
		};
		if (later) {
			// With later set, this returns before any listener has run.
			java.awt.EventQueue.invokeLater(tell);
		} else {
			tell.run();
		}
	}

	/** As {@link #fireChange}; the items that changed are for the callers' reading (the listeners get the document). */
	public void fire(ChangeType type, DocumentWrapper document, boolean later, ClassKind... items) {
		// The items are not passed on to the listeners.
		fireChange(type, document, later);
	}
}
