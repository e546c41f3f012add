package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.jogamp.vecmath.Tuple3d;

/** Runs one slice tracer (one band depth) in the background; puts its tracer into the map and raises its flag. */
public class TraceWorker extends SwingWorker<SliceTracer, Void> {

	private final Path debugFolder;
	private final double depth, unit, halfWidth, mid, far;
	private final Frame3 frame;
	private final List<Item3> items;
	private final String id;
	private final Tuple3d centerline;
	private final boolean legacy;
	private final Map<Integer, AtomicBoolean> done;
	private final int index;
	private final Map<Integer, SliceTracer> results;

	/** @param owner the job the worker runs for, or null (kept for the callers' form) */
	public TraceWorker(Object owner, Path debugFolder, double depth, Frame3 frame, double unit, List<Item3> items,
			String id, double halfWidth, double mid, double far, Tuple3d centerline, boolean legacy,
			Map<Integer, AtomicBoolean> done, int index, Map<Integer, SliceTracer> results) {
		this.debugFolder = debugFolder;
		this.depth = depth;
		this.frame = frame;
		this.unit = unit;
		this.items = items;
		this.id = id;
		this.halfWidth = halfWidth;
		this.mid = mid;
		this.far = far;
		this.centerline = centerline;
		this.legacy = legacy;
		// done must already hold a flag for index; the worker only sets it and never adds one.
		this.done = done;
		this.index = index;
		this.results = results;
	}

	@Override
	protected SliceTracer doInBackground() {
		SliceTracer tracer = null;
		try {
			// id + index names each tracer, e.g. "band" and 3 give "band3"; debug output goes into
			// a subfolder named by the index.
			tracer = ShapeTracer.createTracer(frame, halfWidth, depth, items, id + index, unit, mid, far, centerline,
					legacy, debugFolder != null ? debugFolder.resolve(String.valueOf(index)) : null, 0.0, 0.0);
			// The map is shared by all the workers, so each put holds its lock.
			synchronized (results) {
				results.put(index, tracer);
			}
		} catch (RuntimeException e) {
			// A failure is logged, not thrown: results gets no entry for the index and null is
			// returned.
			Log.logger.error(Log.stackTrace(e));
		} finally {
			// raised here, not in done(): the caller may wait on the event thread
			done.get(index).set(true);
		}
		return tracer;
	}
}
