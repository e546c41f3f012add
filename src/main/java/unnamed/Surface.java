package unnamed;

/** Something of the scene that rays can be cast at. */
public interface Surface {

	/** Whether the surface spans an area. */
	boolean isValid();

	/** The distance from the point to the surface. */
	double distance(double x, double y, double z);

	/** Whether the box holds the whole surface. */
	boolean containsBox(Group2 box);
}
