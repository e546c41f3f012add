package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A component group of the model: its samples, shown as one node of an {@link ObservableTree}. */
public class GroupEntry {

	private final List<Sample> samples = new ArrayList<>();

	public List<Sample> getSamples() {
		return samples;
	}

	/** The shared counter table (see {@link CounterStore}). */
	public static Counter[] getCounters() {
		return CounterStore.getCounters();
	}
}
