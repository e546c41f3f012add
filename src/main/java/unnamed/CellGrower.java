package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Grows a region of connected cells of a {@link CellIndex} from a seed cell, ring by ring. */
public class CellGrower {

	private final CellIndex index;
	private final Set<Cell> reached = new HashSet<>();
	private List<Cell> front = new ArrayList<>();
	private boolean exhausted;

	public CellGrower(CellIndex index, Cell seed) {
		this.index = index;
		front.add(seed);
	}

	/** The cells reached in the next rings (the seed first); the grower is exhausted once a step adds none. */
	public List<Cell> grow(int rings) {
		List<Cell> added = new ArrayList<>();
		for (int r = 0; r < Math.max(1, rings) && !front.isEmpty(); r++) {
			List<Cell> next = new ArrayList<>();
			for (Cell c : front) {
				// A cell already reached is skipped, so no cell is returned twice. A cell entered
				// twice in the front is expanded only once.
				if (reached.add(c)) {
					added.add(c);
					next.addAll(index.neighbours(c));
				}
			}
			front = next;
		}
		// Set on every call, so it reflects only the last call.
		exhausted = added.isEmpty();
		return added;
	}

	public boolean isExhausted() {
		return exhausted;
	}
}
