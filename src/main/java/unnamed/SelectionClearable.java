package unnamed;

/** A view whose selection can be cleared from outside. */
public interface SelectionClearable {

	/** Clears the selection (nothing by default). */
	default void clearSelection(ClearEvent event) {
	}
}
