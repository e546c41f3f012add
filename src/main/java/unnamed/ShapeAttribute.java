package unnamed;

/** The attributes that shapes add to those of every shape (ShapeBase). */
public enum ShapeAttribute implements PropertyKey {
	/**
	 * Shapes with a height list this key in getAttributeKeys; the base lists none.
	 */
	HEIGHT
}
