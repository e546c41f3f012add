package geometry;

import unnamed.ElementType;

/** An element of the model (a composite control point, a point, ...) with its kind. */
public interface Element2 {

	ElementType getType();

	/** Writes the element to an element file: its kind. */
	default void write(java.io.DataOutputStream out) throws java.io.IOException {
		// String.valueOf turns a null type into the text "null" instead of throwing.
		out.writeUTF(String.valueOf(getType()));
	}
}
