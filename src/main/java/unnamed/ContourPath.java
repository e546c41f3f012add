package unnamed;

import java.util.List;

/** A cell of a contour of a {@link ContourGrid}: the indices of the points that fell in it. */
public class ContourPath {

	private final List<Integer> indices;

	public ContourPath(List<Integer> indices) {
		// The list is kept as given; from ContourGrid it is the grid's own list for that cell.
		this.indices = indices;
	}

	public List<Integer> getIndices() {
		return indices;
	}
}
