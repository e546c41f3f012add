package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Where and how items are saved in binary form: the stream, the format version and the save options. */
public class SaveContext {

	/** Option: transforms are written in single precision. */
	public static final int FLOAT_TRANSFORMS = 1;

	private final DataOutputStream output;
	private final String version;
	private final int options;

	public SaveContext(OutputStream output, String version, int options) {
		// Wraps only when needed, so a DataOutputStream passed in is the same object written to.
		this.output = output instanceof DataOutputStream ? (DataOutputStream) output : new DataOutputStream(output);
		this.version = version;
		// Bit flags such as FLOAT_TRANSFORMS; test one with (options & FLOAT_TRANSFORMS) != 0.
		this.options = options;
	}

	public DataOutputStream getOutput() {
		return output;
	}

	public String getVersion() {
		return version;
	}

	public int getOptions() {
		return options;
	}

	private final SaveNotifier notifier = new SaveNotifier();

	/** Tells the listeners of the saved groups. */
	public SaveNotifier getNotifier() {
		return notifier;
	}

	/** The listeners of a save, told of each kind of change. */
	public static class SaveNotifier {
		/**
		 * Copy-on-write, so a listener can be added while an event is being sent without
		 * disturbing that loop.
		 */
		private final java.util.List<java.util.function.BiConsumer<EventKind, Object>> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

		public void addListener(java.util.function.BiConsumer<EventKind, Object> listener) {
			listeners.add(listener);
		}

		public void fire(EventKind kind, Object source, boolean deferred) {
			// Listeners run on the caller's thread, in the order added; one that throws stops the
			// rest.
			for (java.util.function.BiConsumer<EventKind, Object> l : listeners) {
				l.accept(kind, source);
			}
		}
	}
}
