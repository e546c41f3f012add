package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The open import windows, whether the render kernels are built, and the image records published. */
public final class AppRegistry {

	private static final AppRegistry instance = new AppRegistry();

	/**
	 * Copy-on-write lists, so readers iterate over a snapshot while windows are added or removed.
	 */
	private final List<Object> windows = new CopyOnWriteArrayList<>();
	private final List<ImageRecord> published = new CopyOnWriteArrayList<>();

	public static AppRegistry getInstance() {
		return instance;
	}

	/** Registers a window: it takes key events (see {@link EventBus#register}) until unregistered. */
	public void register(Object window) {
		// A window registered twice is listed twice; each unregister removes one listing.
		windows.add(window);
		EventBus.getInstance().register(window);
	}

	public void unregister(Object window) {
		windows.remove(window);
		EventBus.getInstance().unregister(window);
	}

	/** Whether the OpenCL program of the renderers can be had (large images are rendered with it). */
	public boolean isBuilt() {
		return app.benchmark.BufferIo.getInstance().isAvailable();
	}

	/** Publishes a record: it joins the published records and the views are told. */
	public void publish(ImageRecord record) {
		published.add(record);
		EventBus.getInstance().fireChanged();
	}

	public List<ImageRecord> getPublished() {
		// The live list, not a copy. Its iterators see the records as they were when iteration
		// began.
		return published;
	}
}
