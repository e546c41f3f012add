package unnamed;

/** Told when a view's panorama renderer changed (loaded, recoloured). */
@FunctionalInterface
public interface RendererListener {
	/**
	 * A single method, so a lambda or method reference can serve as the listener.
	 */
	void onRendererChanged(PovRenderer renderer);
}
