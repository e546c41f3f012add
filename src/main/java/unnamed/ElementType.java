package unnamed;

/** Kind of a model element ({@link geometry.Element2#getType()}). */
public enum ElementType {
	DacElements
}
