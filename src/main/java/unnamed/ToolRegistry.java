package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import geometry.Matrix42;

/**
 * The manipulations (modifier steps) of one target: the steps in order, the matrices that placed the target
 * when they were set, and the store they are played from.
 */
public class ToolRegistry {

	/**
	 * Made on the first call as an empty array; volatile so other threads see it once it is set.
	 */
	private static volatile int[] flags;

	private final List<Manipulation> items = new ArrayList<>();
	private Command target;
	private CountedMap matrixMap = new CountedMap();
	private Matrix42 matrix = new Matrix42();
	private DataStore store;

	/** The shared flags of the modifier lists, set up on first use. */
	public static int[] getFlags() {
		if (flags == null) {
			flags = new int[0];
		}
		return flags;
	}

	public Command getTarget() {
		return target;
	}

	public void setTarget(Command target) {
		this.target = target;
	}

	public void addItem(Manipulation item) {
		items.add(item);
	}

	/** Inserts a step at {@code index} (at the end when past it). */
	public void insertItem(int index, Manipulation item) {
		// The index is clamped into 0..size: -3 inserts first, and 99 on a 5-step list appends.
		items.add(Math.max(0, Math.min(index, items.size())), item);
	}

	public void removeItem(int index) {
		// An index out of range is ignored rather than thrown.
		if (index >= 0 && index < items.size()) {
			items.remove(index);
		}
	}

	/** The step at {@code index}, or null where there is none. */
	public Manipulation getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public List<Manipulation> getItems() {
		// The live list: changes made through it change the steps.
		return items;
	}

	public void setItems(List<Manipulation> steps) {
		// Clears first, then copies, so given the list from getItems the group ends empty.
		items.clear();
		items.addAll(steps);
	}

	public int size() {
		return items.size();
	}

	/** The label of step {@code index}: its target's name and its number. */
	public String getLabel(int index) {
		// Numbers are one-based: index 0 of a target named "Arm" gives "Arm 1"; with no target, "
		// 1".
		return (target == null ? "" : target.getName()) + " " + (index + 1);
	}

	public CountedMap getMatrixMap() {
		return matrixMap;
	}

	public void setMatrixMap(CountedMap matrixMap) {
		this.matrixMap = matrixMap;
	}

	/** The matrix from the target's frame back to the frame of the steps. */
	public Matrix42 getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix42 matrix) {
		this.matrix = matrix;
	}

	/** A store holding the steps, to play them; it becomes this group's store. */
	public DataStore createStore() {
		// Each call makes a new store and replaces the one getStore returns; steps added later are
		// not in it.
		store = new DataStore();
		for (Manipulation m : items) {
			store.add(m);
		}
		return store;
	}

	/** The store last made for the steps, or null. */
	public DataStore getStore() {
		return store;
	}

	/**
	 * Draws the steps' positions on a view, joined in order, the selected one larger.
	 */
	public void paint(Graphics2D g, ViewType viewType, CaptureSource source, int selected) {
		int w = source.getWidth();
		int h = source.getHeight();
		// Pixels per world unit: a 400 by 300 view at zoom 2 gives 300 / 20 * 2 = 30, so at zoom 1
		// the shorter side spans 20 units.
		double scale = Math.min(w, h) / 20.0 * source.getZoom();
		// -1 means no point is drawn yet, so the first point gets no line.
		int px = -1;
		int py = -1;
		g.setStroke(new BasicStroke(2f));
		for (int i = 0; i < items.size(); i++) {
			org.jogamp.vecmath.Point3f p = items.get(i).getPosition();
			// A step without a position is skipped, and the line joins the drawn points on either
			// side of it.
			if (p == null) {
				continue;
			}
			// The eye maps to the view's centre; y is negated because screen y grows downward.
			int x = (int) Math.round(w / 2.0 + (p.x - source.getEye().x) * scale);
			int y = (int) Math.round(h / 2.0 - (p.y - source.getEye().y) * scale);
			g.setColor(i == selected ? Color.ORANGE : Color.YELLOW);
			int r = i == selected ? 6 : 4;
			g.fillOval(x - r, y - r, 2 * r, 2 * r);
			if (px >= 0) {
				g.drawLine(px, py, x, y);
			}
			px = x;
			py = y;
		}
	}
}
