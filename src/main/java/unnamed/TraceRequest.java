package unnamed;

import java.util.List;

/** A request to grow a profile: the target whose task is searched and the markers that are kept out of. */
public class TraceRequest {

	private final Target target;
	/**
	 * The list is kept as given, not copied, so the caller's later changes show here.
	 */
	private final List<Marker> segments;

	public TraceRequest(Target target, List<Marker> segments) {
		this.target = target;
		this.segments = segments;
	}

	public Target getTarget() {
		return target;
	}

	public List<Marker> getSegments() {
		return segments;
	}
}
