package unnamed;

/** A component group of the model: its samples, shown as one node of an {@link ObservableTree}. */
public class GroupEntry extends Group3 {

	/** The shared counter table (see {@link CounterStore}). */
	public static Counter[] getCounters() {
		return CounterStore.getCounters();
	}
}
