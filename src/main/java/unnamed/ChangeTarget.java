package unnamed;

/** A resource whose placement is held in its properties: it moves by translating them. */
public interface ChangeTarget extends Definition {

	/** The properties moved by the given translation. */
	CountedMap translate(CountedMap properties, e.x translation);
}
