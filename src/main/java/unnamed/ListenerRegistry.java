package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of each {@link EventNode}, kept here since an interface holds no state; a node that is no longer
 * used drops out.
 */
public final class ListenerRegistry {

    /**
     * Weak keys let a node that nothing else holds be collected along with its listeners. The
     * synchronized wrapper guards the map across threads.
     */
    private static final Map<EventNode, List<EventListener2>> LISTENERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ListenerRegistry() {
    }

    /** Adds a listener to a node; a listener already added is not added twice. */
    public static void a(EventNode node, EventListener2 listener) {
        // Copy-on-write lists let listeners be added or removed while another thread walks a list.
        List<EventListener2> list = LISTENERS.computeIfAbsent(node, n -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Removes a listener from a node. */
    public static void b(EventNode node, EventListener2 listener) {
        List<EventListener2> list = LISTENERS.get(node);
        if (list != null) {
            list.remove(listener);
            // An emptied list is dropped, so the node does not stay as a key with no listeners.
            if (list.isEmpty()) {
                LISTENERS.remove(node);
            }
        }
    }

    /** Removes all listeners of a node. */
    public static void b(EventNode node) {
        LISTENERS.remove(node);
    }

    /** The listeners of a node, in the order they were added (a snapshot). */
    public static List<EventListener2> a(EventNode node) {
        List<EventListener2> list = LISTENERS.get(node);
        // The copy is unmodifiable and fixed at call time, so it does not follow later changes.
        return list == null ? Collections.emptyList() : List.copyOf(list);
    }
}
