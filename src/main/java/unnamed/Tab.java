package unnamed;

/** A tile of a scene's points that a ray stage walks. */
public interface Tab {

	/** The points of the tile. */
	long getPointCount();
}
