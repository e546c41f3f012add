package unnamed;

import org.jogamp.vecmath.Point3f;

/** A resource whose placement is held in its properties: it moves by translating them. */
public interface ChangeTarget extends Definition {

	/** The properties moved by the given translation. */
	CountedMap translate(CountedMap properties, Point3f translation);
}
