package unnamed;

import java.util.function.Predicate;

/** A ray task bounded by a projection around a shape: only the rays within its angles are cast. */
public class BoundingTask extends RayTask {

	private final OrthoProjection projection;
	private final double margin;
	private final Predicate<Tab> skip;

	/**
	 * @param margin the angle added around the projection's bounds
	 * @param skip   the tiles left out
	 */
	public BoundingTask(OrthoProjection projection, ViewFilter filter, double accuracy, double margin,
			Predicate<Tab> skip, RenderMode mode) {
		// Rays start at the projection's origin.
		super(projection.getOrigin(), filter, accuracy, mode);
		this.projection = projection;
		this.margin = margin;
		this.skip = skip;
	}

	public OrthoProjection getProjection() {
		return projection;
	}

	/** The tiles the view takes and that are not left out. */
	@Override
	public ViewFilter getFilter() {
		ViewFilter view = super.getFilter();
		// The parent filter is read once. A tile passes only if that view accepts it and skip does
		// not match it.
		return new ViewFilter(getMode(), tile -> view.test(tile) && !skip.test(tile));
	}

	@Override
	public diagnostics.Range getExtent() {
		// Full width and height: each half extent widened by the margin on both sides, so a half
		// extent of 10 with margin 2 gives 24.
		return new diagnostics.Range(2 * (projection.getHalfHorizontal() + margin),
				2 * (projection.getHalfVertical() + margin));
	}
}
