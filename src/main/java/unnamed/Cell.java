package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A cubic cell of a {@link CellIndex}: its grid position and the items in it. */
public class Cell {

	/**
	 * Cell has no equals or hashCode, so sets hold cells by identity. That works because CellIndex
	 * makes one Cell per position.
	 */
	final int i, j, k;
	private final List<Item3> items = new ArrayList<>();

	Cell(int i, int j, int k) {
		this.i = i;
		this.j = j;
		this.k = k;
	}

	public List<Item3> getItems() {
		return items;
	}
}
