package geometry;

import unnamed.ElementType;

/** An element of the model (a composite control point, a point, ...) with its kind. */
public interface Element2 {

	ElementType getType();
}
