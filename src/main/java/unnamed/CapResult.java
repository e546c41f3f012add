package unnamed;

import java.util.List;

/** What one growing step of a profile's end found: its frame, length, slices and cross-sections. */
public class CapResult {

	private final Frame3 frame;
	private final double length;
	private final int maxSlices, slices;
	/** The cross-sections found along the step ({@link SliceSection}). */
	public final List<SliceSection> sections;

	public CapResult(Frame3 frame, double start, double length, double unit, int maxSlices, int slices,
			List<SliceSection> sections) {
		this.frame = frame;
		this.length = length;
		this.maxSlices = maxSlices;
		this.slices = slices;
		// The list is kept as given, so later changes to it show through sections.
		this.sections = sections;
	}

	public Frame3 getFrame() {
		return frame;
	}

	public double getLength() {
		return length;
	}

	public int getSlices() {
		return slices;
	}

	public int getMaxSlices() {
		return maxSlices;
	}
}
