package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands the trace reports to their listeners: now (dispatch) or later on the event thread (post). */
public final class Dispatcher {

	/**
	 * Copy-on-write lets listeners be added or removed while a dispatch iterates over them.
	 */
	private static final List<Consumer<Task2>> listeners = new CopyOnWriteArrayList<>();

	private Dispatcher() {
	}

	public static void dispatch(Task2 task) {
		for (Consumer<Task2> listener : listeners) {
			// dispatch runs the listeners on the caller's thread, in registration order.
			listener.accept(task);
		}
	}

	public static void post(Task2 task) {
		// post returns at once; the listeners run later on the AWT event thread.
		java.awt.EventQueue.invokeLater(() -> dispatch(task));
	}
}
