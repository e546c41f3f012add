package unnamed;

import java.awt.image.BufferedImage;

import org.jogamp.java3d.BranchGroup;

/** Renders a panorama document into a view: it loads the image of a history entry and keeps its state. */
public class PovRenderer {

	/**
	 * Mutable and shared by all renderers.
	 */
	public static boolean MONO_DEFAULT = false;
	/** Whether the renderer updates after each frame. */
	public static boolean POST_RENDER_UPDATE = true;

	/** The group of the displacement mesh, shown in the view's scene on request. */
	public BranchGroup meshGroup;

	private final Document2 document;
	/** The view the renderer draws into. */
	private final CaptureSource view;
	private final boolean mono;
	private boolean muted;
	private boolean colored = true;
	private ViewState status;
	private HistoryEntry entry;
	private Landmark landmark;
	private BufferedImage landmarkImage;
	private boolean mapShown;
	private boolean released;
	private int frames;

	public PovRenderer(Document2 document, boolean mono, CaptureSource view) {
		this.document = document;
		this.view = view;
		this.mono = mono;
		// A mono renderer starts uncoloured.
		this.colored = !mono;
	}

	public Document2 getDocument() {
		return document;
	}

	public boolean isMono() {
		return mono;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isMuted() {
		return muted;
	}

	public boolean isColored() {
		return colored;
	}

	/**
	 * Loads the entry in the given state; once loaded (on the event thread, unless the renderer was released
	 * before) the view shows it and starts the transition. Returns the time taken in milliseconds.
	 */
	public long load(HistoryEntry entry, ViewState status, boolean mono, Transition transition) {
		long start = System.currentTimeMillis();
		this.entry = entry;
		this.status = status;
		// The mono argument is separate from the field. A null status counts as coloured; a GRAY
		// colour mode does not.
		this.colored = !mono && (status == null || status.getColorMode() != ColorMode.GRAY);
		// The view call runs later on the event thread. released is checked only then, so a
		// release in between drops the display.
		java.awt.EventQueue.invokeLater(() -> {
			if (!released) {
				view.onEntryDisplayed(entry, status, this, transition);
			}
		});
		// Measures only the setup above, not the display on the event thread.
		return System.currentTimeMillis() - start;
	}

	public HistoryEntry getEntry() {
		return entry;
	}

	public void prepareFrame() {
		frames++;
	}

	/** Updates the renderer to the view's canvas; returns whether a new frame is needed. */
	public boolean update(ViewCanvas canvas, boolean force) {
		// Redraws only on request, and never after release.
		return force && !released;
	}

	public void recolor() {
		// Uses only the mono field and drops the status's GRAY mode.
		colored = !mono;
	}

	public void setStatus(ViewState status) {
		this.status = status;
	}

	public ViewState getStatus() {
		return status;
	}

	public void resetView() {
		// Frame counting starts again from zero.
		frames = 0;
	}

	public void switchMap() {
		mapShown = !mapShown;
	}

	public boolean isMapShown() {
		return mapShown;
	}

	public void setLandmark(Landmark landmark, BufferedImage image, boolean resetOnly) {
		// resetOnly clears both the landmark and its image, whatever is passed.
		this.landmark = resetOnly ? null : landmark;
		this.landmarkImage = resetOnly ? null : image;
	}

	public Landmark getLandmark() {
		return landmark;
	}

	public void close() {
		release();
	}

	public void release() {
		released = true;
		// Detaches only a group still attached, so release may run more than once. released is
		// never cleared.
		if (meshGroup != null && meshGroup.getParent() != null) {
			meshGroup.detach();
		}
	}

	public boolean isReleased() {
		return released;
	}
}
