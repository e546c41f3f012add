package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/**
 * A resource made of a selection of items, shown or hidden as a whole; made of markers, it tells whether a point
 * lies near one of them.
 */
public class Selection {

	private final List<Marker> items = new ArrayList<>();
	private boolean visible;

	public Selection() {
		// Starts empty and visible.
		this(new ArrayList<>(), true);
	}

	public Selection(List<? extends Marker> items, boolean visible) {
		// Copies the given markers, so later changes to the caller's list do not reach the
		// selection.
		this.items.addAll(items);
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Shows or hides the selection; the views are told when {@code notify} is set. */
	public void setVisible(boolean visible, boolean notify) {
		this.visible = visible;
		if (notify) {
			// The change event is fired only when notify is set.
			EventBus.getInstance().fireChanged();
		}
	}

	/** Whether the point lies within the distance of a point of one of the markers. */
	public boolean isNear(double x, double y, double z, double distance) {
		Point32 point = new Point32(x, y, z);
		for (Marker marker : items) {
			for (Point32 p : marker.getPoints()) {
				// Inclusive: a point exactly at the distance counts. The first match ends the
				// search.
				if (p.distance(point) <= distance) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The one shared selection that getInstance hands out.
	 */
	private static final Selection instance = new Selection();

	/** The selection of the views. */
	public static Selection getInstance() {
		return instance;
	}

	/** The selected items. */
	public List<Marker> getItems() {
		// The live list, so a caller's changes alter the selection.
		return items;
	}

	/** Selects nothing. */
	public void clear() {
		items.clear();
	}

	private Document2 document;
	private boolean selected;
	private boolean hovered;

	/** The located document the selection belongs to. */
	public Document2 getDocument() {
		return document;
	}

	public void setDocument(Document2 document) {
		this.document = document;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHovered() {
		return hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}
}
