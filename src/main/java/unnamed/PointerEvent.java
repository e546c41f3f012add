package unnamed;

import geometry.Point32;

/** A pointer press, click or drag in a view, with what it hit in the scene (or null). */
public class PointerEvent {

	/** The scene point under the pointer */
	public static class Hit {
		private final Point32 point;

		public Hit(Point32 point) {
			this.point = point;
		}

		public Point32 getPoint() {
			return point;
		}
	}

	private final EventType type;
	/**
	 * May be null when the pointer hit nothing in the scene.
	 */
	private final Hit hit;

	public PointerEvent(EventType type, Hit hit) {
		this.type = type;
		this.hit = hit;
	}

	public EventType getType() {
		return type;
	}

	/** What the pointer hit, or null when it hit nothing. */
	public Hit getHit() {
		return hit;
	}
}
