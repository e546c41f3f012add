package unnamed;

import java.util.List;

/** Picks the points of a batch's stages that a view takes, up to a limit, for the device to trace. */
public class RaySampler {

	private final int maxSamples;
	private final List<RayStage> stages;
	private long candidateCount;
	private long sampleCount;

	/** @param maxSamples the most samples a tile gives */
	public RaySampler(int maxSamples, List<RayStage> stages) {
		this.maxSamples = maxSamples;
		this.stages = stages;
	}

	/** Counts the points of the tiles that the view takes. */
	public void collect(ViewFilter view) {
		// Reset on each call. A tile counts only if it exists and passes the view's filter.
		candidateCount = 0;
		for (RayStage stage : stages) {
			Tab tile = stage.getPoints();
			if (tile != null && stage.resolveFilter(view).test(tile)) {
				candidateCount += tile.getPointCount();
			}
		}
		// Until limit is called, every candidate is sampled. Calling collect again undoes an
		// earlier limit.
		sampleCount = candidateCount;
	}

	/** Takes at most {@code limit} samples. */
	public void limit(long limit) {
		// Takes effect only after collect, since collect resets the count.
		sampleCount = Math.min(candidateCount, limit);
	}

	/** The most samples a tile gives. */
	public int getMaxSamples() {
		return maxSamples;
	}

	public long getCandidateCount() {
		return candidateCount;
	}

	public long getSampleCount() {
		return sampleCount;
	}

	/** The share of the candidates that are sampled. */
	public double getDensity() {
		// With no candidates the density is 0. With 1000 candidates limited to 250 it is 0.25.
		return candidateCount == 0 ? 0 : (double) sampleCount / candidateCount;
	}
}
