package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Items binned into cubic cells (of {@code resolution} times the tolerance) for neighbourhood searches. */
public class CellIndex {

	private final double size;
	private final Map<Long, Cell> cells = new HashMap<>();

	public CellIndex(int resolution, double tolerance, List<Item3> items, ConnectionSettings settings) {
		// For example, resolution 4 and tolerance 0.5 give cells 2 units wide.
		size = resolution * tolerance;
		for (Item3 item : items) {
			int i = index(item.getX()), j = index(item.getY()), k = index(item.getZ());
			cells.computeIfAbsent(key(i, j, k), key -> new Cell(i, j, k)).getItems().add(item);
		}
	}

	private int index(double v) {
		// Flooring keeps negative coordinates apart: -0.5 with size 1 is cell -1, not 0.
		return (int) Math.floor(v / size);
	}

	private static long key(int i, int j, int k) {
		// Each index keeps its low 21 bits in two's complement. Indices from -2^20 to 2^20-1 map
		// to distinct keys.
		return ((i & 0x1FFFFFL) << 42) | ((j & 0x1FFFFFL) << 21) | (k & 0x1FFFFFL);
	}

	/** The non-empty cell nearest to the point, with its centre within the radius; or null. */
	public Cell findCell(double x, double y, double z, double radius) {
		// The search covers r cells on each side. With radius 2.5 and size 1, that is r = 3 and
		// 7^3 = 343 lookups.
		int r = (int) Math.ceil(radius / size);
		Cell best = null;
		double bestDistance = radius;
		for (int i = index(x) - r; i <= index(x) + r; i++) {
			for (int j = index(y) - r; j <= index(y) + r; j++) {
				for (int k = index(z) - r; k <= index(z) + r; k++) {
					Cell c = cells.get(key(i, j, k));
					double d = c == null ? 0 : Math.sqrt(Math.pow((i + 0.5) * size - x, 2)
							+ Math.pow((j + 0.5) * size - y, 2) + Math.pow((k + 0.5) * size - z, 2));
					// Distance is measured to the cell centre. On equal distances the cell visited
					// last wins.
					if (c != null && d <= bestDistance) {
						best = c;
						bestDistance = d;
					}
				}
			}
		}
		return best;
	}

	/** The non-empty cells next to the cell (26 neighbours). */
	public List<Cell> neighbours(Cell cell) {
		List<Cell> result = new ArrayList<>();
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				for (int k = -1; k <= 1; k++) {
					Cell c = cells.get(key(cell.i + i, cell.j + j, cell.k + k));
					// The cell itself is excluded, and empty positions have no Cell, so there are
					// at most 26 results.
					if (c != null && c != cell) {
						result.add(c);
					}
				}
			}
		}
		return result;
	}
}
