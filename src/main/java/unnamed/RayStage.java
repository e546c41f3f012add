package unnamed;

import java.util.function.Predicate;

import geometry.Matrix4;

/** One stage of a ray batch: the points of an entity traced through its model transform. */
public class RayStage {

	/**
	 * Set once here; the stage keeps these references and never replaces them.
	 */
	private final Entity entity;
	private final Matrix4 model;
	private final PointTile points;
	private final ViewFilter filter;
	private final Predicate<Item3> alphaTest;

	/**
	 * @param filter    the stage's own view filter (the batch's is used if null)
	 * @param alphaTest the points that are sent (all if null)
	 */
	public RayStage(Entity entity, Matrix4 model, PointTile points, ViewFilter filter, Predicate<Item3> alphaTest) {
		this.entity = entity;
		this.model = model;
		this.points = points;
		this.filter = filter;
		this.alphaTest = alphaTest;
	}

	public Entity getEntity() {
		return entity;
	}

	/** The entity the stage's points are projected into. */
	public Entity getTarget() {
		// Returns the same entity as getEntity().
		return entity;
	}

	public Matrix4 getModel() {
		return model;
	}

	public Tab getPoints() {
		return points;
	}

	/** The stage's filter, else the batch's. */
	public ViewFilter resolveFilter(ViewFilter batchFilter) {
		// A null stage filter means the batch's filter applies, so the result is null only when
		// both are null.
		return filter != null ? filter : batchFilter;
	}

	/** The points of the tile that are sent (all if null). */
	public Predicate<Item3> getAlphaTest(Tab tile) {
		return alphaTest;
	}

	/** Hands the stage's tile to the tracer; stops (ABORT) when the tracer refuses it. */
	public PublishResult trace(Predicate<Tab> tracer) {
		// The whole tile goes to the tracer in one call. True gives SUCCESS and false gives ABORT.
		return tracer.test(points) ? PublishResult.SUCCESS : PublishResult.ABORT;
	}
}
