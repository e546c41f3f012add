package unnamed;

/** Kind of a model element ({@link geometry.Element2#getType()}). */
public enum ElementType {
	DacElements;

	/** The kind's id, which items of the kind are made under. */
	public String getId() {
		// The id is the constant's name, so renaming a constant changes the id that items are made
		// under.
		return name();
	}

	public String getName() {
		return name();
	}
}
