package unnamed;

/** A scan task: a source of scan items that the tracer searches. */
public interface Task {

	/**
	 * The wildcard lets a task return items of any Item3 subtype.
	 */
	Iterable<? extends Item3> getItems();
}
