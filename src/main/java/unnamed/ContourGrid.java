package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Color4;
import geometry.Point2;

/** A grid of square cells over a plane that points are counted into; its contours are the connected occupied cells. */
public class ContourGrid {

	private final geometry.Vector2 offset;
	private final int width, height;
	private final double cell;
	private final List<List<Integer>> indices = new ArrayList<>();
	private final int[] labels;
	private final Map<Integer, List<ContourPath>> contours = new HashMap<>();

	/** The grid of the cells from the offset; {@code unused} is kept for the callers' form. */
	public ContourGrid(geometry.Vector2 offset, int width, int height, double cell, boolean unused) {
		this.offset = offset;
		this.width = width;
		this.height = height;
		this.cell = cell;
		// There is one label and one index list per cell, row by row: cell (x, y) sits at y *
		// width + x. With width 4, cell (1, 2) is at 9.
		labels = new int[width * height];
		for (int i = 0; i < width * height; i++) {
			indices.add(new ArrayList<>());
		}
	}

	/** The cell that holds a point of the plane (it may lie outside the grid). */
	public Color4 cellAt(double x, double y) {
		// floor is used rather than a cast, so a point just left of or below the offset falls in
		// cell -1, not 0.
		return new Color4((int) Math.floor((x - offset.x) / cell), (int) Math.floor((y - offset.y) / cell));
	}

	private boolean inside(int x, int y) {
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	/** Counts the points (by their index in the list) into their cells; the other arguments are the callers' form. */
	public void addPoints(List<Point2> points, int value, Object mask, boolean a, boolean b) {
		for (int i = 0; i < points.size(); i++) {
			Color4 c = cellAt(points.get(i).x, points.get(i).y);
			// Points outside the grid are not counted. Indices add up across calls, since the
			// lists are never cleared.
			if (inside(c.x, c.y)) {
				indices.get(c.y * width + c.x).add(i);
			}
		}
	}

	/** Labels the connected occupied cells (eight neighbours): each label is a contour. */
	public void trace() {
		contours.clear();
		// Labels restart from 1 on every trace; 0 marks a cell that is empty or not yet reached.
		java.util.Arrays.fill(labels, 0);
		int next = 0;
		for (int start = 0; start < labels.length; start++) {
			if (labels[start] != 0 || indices.get(start).isEmpty()) {
				continue;
			}
			int label = ++next;
			List<ContourPath> contour = new ArrayList<>();
			ArrayDeque<Integer> queue = new ArrayDeque<>();
			// A cell is labelled when it is queued, not when it is polled, so no cell is queued
			// twice.
			labels[start] = label;
			queue.add(start);
			while (!queue.isEmpty()) {
				int c = queue.poll();
				contour.add(new ContourPath(indices.get(c)));
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						// Column and row are taken back from the flat index. inside() drops
						// neighbours past an edge, so a row's last cell never reaches the next
						// row's first. The cell itself (0, 0) is skipped because it is labelled
						// already.
						int x = c % width + dx, y = c / width + dy;
						if (inside(x, y) && labels[y * width + x] == 0 && !indices.get(y * width + x).isEmpty()) {
							labels[y * width + x] = label;
							queue.add(y * width + x);
						}
					}
				}
			}
			// Each contour holds one ContourPath per cell, in breadth-first order from its first
			// cell.
			contours.put(label, contour);
		}
	}

	/** The labels of the contours met in the window of the half sizes about the cell. */
	public List<Integer> findContours(int x, int y, int halfWidth, int halfHeight) {
		List<Integer> found = new ArrayList<>();
		for (int j = y - halfHeight; j <= y + halfHeight; j++) {
			for (int i = x - halfWidth; i <= x + halfWidth; i++) {
				// Each label is listed once, in the order first met, row by row from the window's
				// lowest row. Window cells outside the grid are skipped.
				if (inside(i, j) && labels[j * width + i] != 0 && !found.contains(labels[j * width + i])) {
					found.add(labels[j * width + i]);
				}
			}
		}
		return found;
	}

	public Map<Integer, List<ContourPath>> getContours() {
		return contours;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** An image of the labelled cells (y up), each contour in a colour of its own of the given brightness. */
	public BufferedImage render(Map<Integer, List<ContourPath>> shown, int w, int h, int brightness) {
		// The image is at least 1x1, since BufferedImage rejects a zero or negative size.
		BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
		for (int c = 0; c < labels.length; c++) {
			// Rows are flipped so that grid row 0 is the image's bottom row. With height 10, row 0
			// is drawn at y 9.
			int x = c % width, y = height - 1 - c / width;
			// Cells beyond the image's size are not drawn.
			if (labels[c] != 0 && shown.containsKey(labels[c]) && x < w && y >= 0 && y < h) {
				// The hue steps by 0.17 per label. Brightness is taken in percent, so 80 gives
				// 0.8.
				image.setRGB(x, y, Color.getHSBColor(labels[c] * 0.17f, 1f, brightness / 100f).getRGB());
			}
		}
		return image;
	}
}
