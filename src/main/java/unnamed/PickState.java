/*
 * Holds the editor's shared pick and drag state in a lazily created singleton, and computes and
 * draws the snap guides that go with it. computePoint and computePoints turn a drag from start to
 * end into snapped positions. They constrain motion to one frame axis or, when two axes are
 * active, to the plane those axes span, and they record each constraint they apply in the static
 * cache under the KEY_ constants. drawCache later reads that cache and draws each entry as a long
 * axis line or a corner outline through drawSegment, drawCornerPair and the Lines helpers, so it
 * belongs after a compute call. The string table, the KEY_ constants and the cache are all set up
 * once in the static initializer.
 */
package unnamed;

import annotations.NonNull;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point3f;
import geometry.FloatDirection;
import geometry.Vector3;
import geometry.Vector32;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Group;

public class PickState {

	// ----- Fields -----
	private boolean anchored = false;
	private boolean dragging = false;
	private boolean highlighted = false;

	/**
	 * Kind of the currently picked object; reset sets it back to null, and toString prints it
	 * through fieldValue.
	 */
	private ClassKind target = null;
	/**
	 * Arbitrary data attached to the current pick; reset sets it back to null.
	 */
	private Object payload = null;

	/**
	 * Per-pick history. The map object stays the same for the life of this instance and reset only
	 * clears it, so a reference obtained from getHistory sees the clear.
	 */
	private CountedMap history = new CountedMap();

	/**
	 * These three flags select the frame axes that computePoint and computePoints snap to: visible
	 * means X, locked means Y and snapped means Z.
	 */
	private boolean visible = false;
	private boolean locked = false;
	private boolean snapped = false;

	/**
	 * When true, axis snapping is switched off even if the three axis flags are set.
	 */
	private boolean enabled = false;

	public Point32 getPointerPosition() {
		return pointerPosition;
	}

	public void setPointerPosition(Point32 pointerPosition) {
		this.pointerPosition = pointerPosition;
	}

	/**
	 * Last pointer position, stored and returned unchanged by its accessors.
	 */
	private Point32 pointerPosition = null;
	/**
	 * Printed by toString, which substitutes a placeholder string when this is null.
	 */
	public Readout overlay = null;
	/** Whether the edit overlays (outlines, guides) are hidden, and the options of the pick (debug output). */
	public boolean overlayHidden = false;
	public Options options = null;

	/** The options of a pick. */
	public static class Options {
		public boolean debug;
	}

	/**
	 * The two counts and the five flags are read in this class only by toString, which prints them
	 * under their field names.
	 */
	public int countX = 0;
	public int countY = 0;

	public boolean flagU = false;
	public boolean flagV = false;
	public boolean flagW = false;
	public boolean flagX = false;
	public boolean flagY = false;

	/**
	 * Plain flag behind isMeasuringFlag and setMeasuringFlag, kept apart from the label state
	 * below.
	 */
	private boolean measuring = false;
	/**
	 * Tracks whether the measuring label is on; set by setMeasuring and reported by isMeasuring.
	 */
	private boolean marker = false;
	/**
	 * Overlay most recently added by setMeasuring, removed again when the state changes.
	 */
	private Overlay label;

	/**
	 * Reports the marker state set by setMeasuring, not the measuring field.
	 */
	public boolean isMeasuring() {
		return marker;
	}

	/**
	 * Switches the measuring label on or off. On a state change the old label is removed first.
	 * When the label is on, a new dark red annotation is built whenever there is no label yet or a
	 * different overlay is active. Its localized text puts the second entity's name before the
	 * first's. Both entities must be non-null when active is true; reset passes nulls only with
	 * false, so their names are never read then.
	 */
	public void setMeasuring(boolean active, Entity first, Entity second) {
		if (this.marker != active) {
			EventBus.getOverlayManager().removeOverlay(this.label);
		}

		this.marker = active;
		// A repeated call with true also rebuilds and re-adds the label if another overlay has
		// become the active one.
		if (this.marker && (this.label == null
				|| EventBus.getOverlayManager().getActiveOverlay() != this.label)) {
			String text = LocalizedMessage.format(strings[35], second.getName(),
					first.getName());
			Annotation annotation = new Annotation(text, 100, 15);
			annotation.setColor(Color.red.darker());
			this.label = annotation;
			EventBus.getOverlayManager().addOverlay(this.label);
		}
	}

	/**
	 * Current transform mode, read by isModeActive and, for the singleton only, by getMode.
	 */
	public TransformMode mode = TransformMode.DEFAULT;

	/**
	 * True for TRANSLATE and ROTATE, which switchTable maps to cases 1 and 2. DEFAULT maps to case
	 * 3, any other mode keeps slot 0, and a null mode also gives false.
	 */
	public boolean isModeActive() {
		if (this.mode == null) {
			return false;
		} else {
			switch (switchTable()[this.mode.ordinal()]) {
			case 1:
			case 2:
				return true;

			default:
				return false;
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isMeasuringFlag() {
		return measuring;
	}

	public void setMeasuringFlag(boolean measuring) {
		this.measuring = measuring;
	}

	public boolean isAnchored() {
		return anchored;
	}

	public boolean isDragging() {
		return dragging;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSnapped() {
		return snapped;
	}

	public void setAnchored(boolean anchored) {
		this.anchored = anchored;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSnapped(boolean snapped) {
		this.snapped = snapped;
	}

	public ClassKind getTarget() {
		return target;
	}

	public void setTarget(ClassKind target) {
		this.target = target;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public CountedMap getHistory() {
		return history;
	}

	/**
	 * Not stored here; each call asks AppContext2 for the current command.
	 */
	public Command getCommand() {
		return AppContext2.currentCommand();
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards. The
	 * public constructor still allows separate instances, which getMode ignores.
	 */
	@NonNull
	public static PickState getInstance() {
		if (instance == null) {
			instance = new PickState();
		}

		return instance;
	}

	public static TransformMode getMode() {
		return getInstance().mode;
	}

	/**
	 * Each construction writes a debug log line.
	 */
	public PickState() {
		Log.logger.debug(strings[10]);
	}

	/**
	 * Clears the per-pick state and turns the measuring label off. The axis flags, enabled, mode,
	 * counts and pointer position keep their values.
	 */
	public void reset() {
		this.anchored = false;
		this.dragging = false;
		this.highlighted = false;
		this.target = null;
		this.payload = null;
		this.history.clear();
		this.setMeasuring(false, null, null);
	}

	/**
	 * Draws a white guide line through the path's first or last point, along the path vector at
	 * that end. Nothing is drawn for closed paths, for inner points or for out-of-range indices.
	 * The segment index is 0 for the first point, and size minus 2 (floored at 0) for the last.
	 * With 5 points, index 4 uses segment 3; a single-point path uses segment 0.
	 */
	public void drawEndMarkers(Path2 path, int index, boolean closed,
			Group group, Color color, CaptureTarget captureTarget) {
		List points = path.getPoints(strings[29], (Matrix42) null);
		if (index >= 0 && index < points.size() && !closed
				&& (index == 0 || index == points.size() - 1)) {
			Point3f point = (Point3f) points.get(index);
			int segmentIndex = index == 0 ? index : Math.max(0, points.size() - 2);
			drawSegment(group, point, path.getVector(strings[14], segmentIndex,
					null), AppearanceFactory.whiteColor,
					strings[30], captureTarget, true, true, "");
		}
	}

	/**
	 * Draws every entry of the static cache filled by computePoint or computePoints. The axes come
	 * from the entity's frame. When a transform is given, the axes and points are transformed on
	 * fresh copies, so the frame and the cached points keep their values. Single-point keys become
	 * one line along one axis, and pair keys become two axis lines plus a corner outline. Returns
	 * at once when the cache is null or empty.
	 */
	public static void drawCache(Group group, CaptureTarget captureTarget,
			boolean selectable, boolean alwaysOnTop, String tag, Color color,
			Matrix42 transform, Entity entity) {
		int pickFlags = EventBus.getPickFlags();
		if (cache != null && cache.size() != 0) {
			Frame3 frame = AppContext2.frameOf(entity);
			Vector32 axisX = frame.getAxisX();
			Vector32 axisY = frame.getAxisY();
			Vector32 axisZ = frame.getAxisZ();
			if (transform != null) {
				axisX = new Vector32(axisX);
				transform.transform(axisX);
				axisY = new Vector32(axisY);
				transform.transform(axisY);
				axisZ = new Vector32(axisZ);
				transform.transform(axisZ);
			}

			String summary = strings[26];
			int index = 0;
			// The bounds test runs after each entry. Index 0 is tested only when pick flags are
			// set; otherwise it relies on the non-empty check above. Either way, each index from 0
			// to size minus 1 is visited once.
			boolean checkBounds = pickFlags != 0;

			while (true) {
				if (checkBounds) {
					if (index >= cache.size()) {
						return;
					}

					checkBounds = false;
					continue;
				}

				String key = (String) cache.getAt(index);
				summary = summary + key + strings[33];
				next: {
					pair: {
						// Single points are drawn as one line, point pairs as a corner.
						switch (key.hashCode()) {
						// Each case confirms the hash match with equals, so a different key that
						// shares a hash skips the entry instead of being drawn.
						case -1667907288:
							if (!key.equals(strings[20])) {
								break next;
							}
							break pair;
						case -1667907287:
							if (!key.equals(strings[11])) {
								break next;
							}
							break pair;
						case -1667907256:
							if (!key.equals(strings[2])) {
								break next;
							}
							break pair;
						case 438251036:
							if (!key.equals(strings[7])) {
								break next;
							}
							break;
						case 438251037:
							if (!key.equals(strings[37])) {
								break next;
							}
							break;
						case 438251038:
							if (!key.equals(strings[22])) {
								break next;
							}
							break;
						default:
							break next;
						}

						// A null value stored for the key skips the entry.
						Point3f point = (Point3f) cache.get(key);
						if (point == null) {
							break next;
						}

						// KEY_START draws along the X axis and KEY_END along Y; any other
						// single-point key draws along Z, each with its own line name.
						String name = strings[4].equals(key)
								? strings[13]
								: (strings[42].equals(key)
										? strings[17]
										: strings[28]);
						Vector32 axis = strings[4].equals(key)
								? axisX
								: (strings[42].equals(key)
										? axisY
										: axisZ);
						Point3f transformed = point;
						if (transform != null) {
							transformed = new Point3f(point);
							transform.transform(transformed);
						}

						drawSegment(group, transformed, axis, color, name,
								captureTarget, selectable, alwaysOnTop, tag);
						break next;
					}

					// KEY_NORMAL pairs use the X and Z axes, KEY_RADIUS pairs use X and Y, and
					// other pairs use Y and Z, matching the planes under which computePoint stores
					// them. ends[0] is the raw drag end, drawn as the origin, and ends[1] is the
					// snapped point, drawn as the corner.
					Point3f[] ends = (Point3f[]) cache.get(key);
					if (ends != null) {
						String firstName = strings[9].equals(key)
								? strings[5]
								: (strings[23].equals(key)
										? strings[5]
										: strings[30]);
						String secondName = strings[9].equals(key)
								? strings[25]
								: (strings[23].equals(key)
										? strings[30]
										: strings[25]);
						Vector32 firstAxis = strings[9].equals(key)
								? axisX
								: (strings[23].equals(key)
										? axisX
										: axisY);
						Vector32 secondAxis = strings[9].equals(key)
								? axisZ
								: (strings[23].equals(key)
										? axisY
										: axisZ);
						Point3f first = ends[0];
						Point3f second = ends[1];
						if (transform != null) {
							first = new Point3f(ends[0]);
							transform.transform(first);
							second = new Point3f(ends[1]);
							transform.transform(second);
						}

						drawCornerPair(group, first.x, first.y, first.z,
								second.x, second.y, second.z,
								firstAxis.x, firstAxis.y, firstAxis.z,
								secondAxis.x, secondAxis.y, secondAxis.z,
								color, firstName, secondName, captureTarget,
								selectable, alwaysOnTop, tag);
					}
				}

				// Re-arms the bounds test before moving to the next entry.
				++index;
				checkBounds = true;
			}
		}
	}

	/**
	 * These overloads differ only in their point and direction types; each draws nothing when
	 * either argument is null.
	 */
	public static void drawSegment(Group group, Point32 point,
			Vector3 direction, Color color, String name, ViewType viewType,
			CaptureTarget captureTarget, boolean selectable, boolean alwaysOnTop, String tag) {
		if (point != null && direction != null) {
			drawSegment(group, point.x, point.y, point.z, direction.x, direction.y,
					direction.z, color, name, captureTarget, selectable, alwaysOnTop, tag);
		}
	}

	public static void drawSegment(Group group, Point3f point,
			Vector32 direction, Color color, String name, CaptureTarget captureTarget,
			boolean selectable, boolean alwaysOnTop, String tag) {
		if (point != null && direction != null) {
			drawSegment(group, point.x, point.y, point.z, direction.x, direction.y,
					direction.z, color, name, captureTarget, selectable, alwaysOnTop, tag);
		}
	}

	public static void drawSegment(Group group, Point32 point,
			Vector32 direction, Color color, String name, CaptureTarget captureTarget,
			boolean selectable, boolean alwaysOnTop, String tag) {
		if (point != null && direction != null) {
			drawSegment(group, point.x, point.y, point.z, direction.x, direction.y,
					direction.z, color, name, captureTarget, selectable, alwaysOnTop, tag);
		}
	}

	public static void drawSegment(Group group, Point3f point, Vector3 direction,
			Color color, String name, CaptureTarget captureTarget, boolean selectable,
			boolean alwaysOnTop, String tag) {
		if (point != null && direction != null) {
			drawSegment(group, point.x, point.y, point.z, direction.x, direction.y,
					direction.z, color, name, captureTarget, selectable, alwaysOnTop, tag);
		}
	}

	/**
	 * The ends are the point minus and plus 1000 times the direction, so the drawn length scales
	 * with the direction's length. For example, point (1, 2, 3) with direction (0, 0, 1) runs from
	 * (1, 2, -997) to (1, 2, 1003).
	 */
	public static void drawSegment(Group group, double x, double y,
			double z, double dx, double dy, double dz,
			Color color, String name, CaptureTarget captureTarget,
			boolean selectable, boolean alwaysOnTop, String tag) {
		// Half length of the line drawn through the point in both directions.
		double extent = 1000.0;
		Lines.drawLine(group, x - extent * dx, y - extent * dy,
				z - extent * dz, x + extent * dx,
				y + extent * dy, z + extent * dz, color, name,
				false, 0.0F, true, captureTarget, selectable, alwaysOnTop, tag);
	}

	/**
	 * Draws both axis lines through origin, then projects corner onto each axis. The
	 * origin-to-corner offset is dotted with each axis, and each foot is origin plus that amount
	 * along the axis; this gives the orthogonal foot only when the axis has unit length. It then
	 * joins corner to each foot and draws the four-point outline origin, first foot, corner,
	 * second foot. Nothing is drawn if any point or axis is null.
	 */
	public static void drawCorner(Group group, Point3f origin,
			Point3f corner, Vector32 firstAxis, Vector32 secondAxis, Color color,
			String firstName, String secondName, CaptureTarget captureTarget,
			boolean selectable, boolean alwaysOnTop, String tag) {
		if (origin == null || corner == null || firstAxis == null || secondAxis == null) {
			return;
		}

		drawSegment(group, origin, firstAxis, color, firstName, captureTarget, selectable, alwaysOnTop, tag);
		drawSegment(group, origin, secondAxis, color, secondName, captureTarget, selectable, alwaysOnTop, tag);
		Vector32 toCorner = MathUtil.vectorBetween(origin, corner);
		float firstLength = (float) MathUtil.dot((FloatDirection) toCorner,
				(FloatDirection) firstAxis);
		float secondLength = (float) MathUtil.dot((FloatDirection) toCorner,
				(FloatDirection) secondAxis);
		Point3f firstFoot = new Point3f(origin.x + firstLength * firstAxis.x,
				origin.y + firstLength * firstAxis.y, origin.z + firstLength * firstAxis.z);
		Point3f secondFoot = new Point3f(origin.x + secondLength * secondAxis.x,
				origin.y + secondLength * secondAxis.y, origin.z + secondLength * secondAxis.z);
		Lines.drawLine(group, corner.x, corner.y, corner.z, firstFoot.x, firstFoot.y,
				firstFoot.z, color, strings[18], false, 0.0F, true, captureTarget,
				selectable, alwaysOnTop, tag);
		Lines.drawLine(group, corner.x, corner.y, corner.z, secondFoot.x, secondFoot.y,
				secondFoot.z, color, strings[18], false, 0.0F, true, captureTarget,
				selectable, alwaysOnTop, tag);
		ArrayList outline = new ArrayList();
		outline.add(new Point3f(origin));
		outline.add(firstFoot);
		outline.add(corner);
		outline.add(secondFoot);
		Lines.drawPolyline(group, outline, color, strings[36], false,
				true, captureTarget, selectable, alwaysOnTop, tag);
	}

	/**
	 * Same drawing as drawCorner but from raw coordinates. The axes are normalized first, so
	 * projection lengths and feet are measured along unit axes. For example, axis (0, 3, 4) has
	 * norm 5 and unit (0, 0.6, 0.8). A zero-length axis gives norm 0 and NaN unit components.
	 */
	public static void drawCornerPair(Group group, double originX, double originY,
			double originZ, double cornerX, double cornerY, double cornerZ,
			double firstAxisX, double firstAxisY, double firstAxisZ, double secondAxisX,
			double secondAxisY, double secondAxisZ, Color color, String firstName,
			String secondName, CaptureTarget captureTarget, boolean selectable,
			boolean alwaysOnTop, String tag) {
		drawSegment(group, originX, originY, originZ, firstAxisX, firstAxisY, firstAxisZ, color,
				firstName, captureTarget, selectable, alwaysOnTop, tag);
		drawSegment(group, originX, originY, originZ, secondAxisX, secondAxisY, secondAxisZ, color,
				secondName, captureTarget, selectable, alwaysOnTop, tag);
		double firstNorm = Math
				.sqrt(firstAxisX * firstAxisX + firstAxisY * firstAxisY + firstAxisZ * firstAxisZ);
		double secondNorm = Math
				.sqrt(secondAxisX * secondAxisX + secondAxisY * secondAxisY + secondAxisZ * secondAxisZ);
		double firstUnitX = firstAxisX / firstNorm;
		double firstUnitY = firstAxisY / firstNorm;
		double firstUnitZ = firstAxisZ / firstNorm;
		double secondUnitX = secondAxisX / secondNorm;
		double secondUnitY = secondAxisY / secondNorm;
		double secondUnitZ = secondAxisZ / secondNorm;
		double firstLength = MathUtil.projectLength(cornerX - originX,
				cornerY - originY, cornerZ - originZ, firstUnitX, firstUnitY, firstUnitZ);
		double secondLength = MathUtil.projectLength(cornerX - originX,
				cornerY - originY, cornerZ - originZ, secondUnitX, secondUnitY, secondUnitZ);
		double firstFootX = originX + firstLength * firstUnitX;
		double firstFootY = originY + firstLength * firstUnitY;
		double firstFootZ = originZ + firstLength * firstUnitZ;
		double secondFootX = originX + secondLength * secondUnitX;
		double secondFootY = originY + secondLength * secondUnitY;
		double secondFootZ = originZ + secondLength * secondUnitZ;
		Lines.drawLine(group, cornerX, cornerY, cornerZ, firstFootX, firstFootY, firstFootZ,
				color, strings[16], false, 0.0F, true, captureTarget, selectable,
				alwaysOnTop, tag);
		Lines.drawLine(group, cornerX, cornerY, cornerZ, secondFootX, secondFootY, secondFootZ,
				color, strings[18], false, 0.0F, true, captureTarget, selectable,
				alwaysOnTop, tag);
		ArrayList outline = new ArrayList();
		// The double coordinates are narrowed to float for the outline points.
		outline.add(new Point3f((float) originX, (float) originY, (float) originZ));
		outline.add(new Point3f((float) firstFootX, (float) firstFootY, (float) firstFootZ));
		outline.add(new Point3f((float) cornerX, (float) cornerY, (float) cornerZ));
		outline.add(new Point3f((float) secondFootX, (float) secondFootY, (float) secondFootZ));
		Lines.drawPolyline(group, outline, color, strings[24], false,
				true, captureTarget, selectable, alwaysOnTop, tag);
	}

	/**
	 * Computes the new end and start of a dragged span; result[0] is the end and result[1] the
	 * start. With an anchor, the start is clamped from the anchor along the drag direction and may
	 * be snapped to frame axes. The end is then that start plus the original delta, so the span
	 * keeps its length and direction. Without an anchor, the end comes from MathUtil.intersect of
	 * end along the drag direction with planePoint and direction, and the start is that end minus
	 * delta.
	 */
	public Point32[] computePoints(Point3f start,
			Point3f end, Point32 anchor, Vector3 direction, Point32 planePoint,
			Entity entity) {
		Vector3 delta = new Vector3(end.x - start.x,
				end.y - start.y, end.z - start.z);
		int renderFlags = EventBus.getRenderFlags();
		Vector3 unitDelta = new Vector3(delta);
		// A zero-length drag falls back to direction (1, 0, 0). So does every drag while the
		// render flags are non-zero, because the normalized vector is kept only when they are
		// zero.
		normalize: {
			if (delta.lengthSquared() != 0.0D) {
				unitDelta.normalize();
				if (renderFlags == 0) {
					break normalize;
				}
			}

			unitDelta = new Vector3(1.0D, 0.0D, 0.0D);
		}

		Frame3 frame = AppContext2.frameOf(entity);
		Vector32 axisX = frame.getAxisX();
		Vector32 axisY = frame.getAxisY();
		Vector32 axisZ = frame.getAxisZ();
		Point32 startPoint;
		Point32 endPoint;
		if (anchor != null) {
			startPoint = MathUtil.clampPoint(anchor, start, unitDelta, false);
			Point3f origin = start;
			snap: {
				if (MathUtil.intersection(origin, startPoint) != null) {
					// Axis snapping follows the instance flags unless enabled is set. With zero
					// render flags the first active axis wins; otherwise later axes are applied on
					// top of earlier ones. Each snap puts a copy of start in the shared cache
					// under KEY_START, KEY_END or KEY_CENTER for drawCache.
					boolean free = this.isEnabled();
					boolean alongX = !free ? this.isVisible() : false;
					boolean alongY = !free ? this.isLocked() : false;
					boolean alongZ = !free ? this.isSnapped() : false;
					if (alongX) {
						startPoint = MathUtil.intersect(startPoint, axisX, origin, axisX);
						cache.put(strings[4], new Point3f(origin));
						if (renderFlags == 0) {
							break snap;
						}
					}

					if (alongY) {
						startPoint = MathUtil.intersect(startPoint, axisY, origin, axisY);
						cache.put(strings[42], new Point3f(origin));
						if (renderFlags == 0) {
							break snap;
						}
					}

					if (alongZ) {
						startPoint = MathUtil.intersect(startPoint, axisZ, origin, axisZ);
						cache.put(strings[27], new Point3f(origin));
					}
				}
			}

			// Adding the whole delta keeps end minus start equal to the drag vector, whatever
			// snapping moved the start.
			endPoint = new Point32(startPoint.x + delta.x,
					startPoint.y + delta.y, startPoint.z + delta.z);
		} else {
			endPoint = MathUtil.intersect(end, unitDelta, planePoint, direction);
			startPoint = MathUtil.offsetPoint(endPoint, delta, -1.0D);
		}

		Point32[] points = new Point32[]{endPoint, null};
		points[1] = startPoint;
		return points;
	}

	/**
	 * Forwards to the static computePoint with this instance's flags: visible as snapX, locked as
	 * snapY, snapped as snapZ and enabled as free.
	 */
	@Deprecated
	public Point32 computePoint(Point3f start, Point3f end,
			Entity entity) {
		return computePoint(start, end, AppContext2.frameOf(entity),
				this.isVisible(), this.isLocked(), this.isSnapped(),
				this.isEnabled());
	}

	/**
	 * Returns the snapped end position for a drag from start to end, and refills the shared cache
	 * with the guides that produced it. Without a frame, the default axes are used. When free is
	 * set or no axis is active, the result is start.
	 */
	public static Point32 computePoint(Point3f start,
			Point3f end, Frame3 frame, boolean snapX, boolean snapY,
			boolean snapZ, boolean free) {
		int renderFlags = EventBus.getRenderFlags();
		double threshold = 0.1D;
		Point3f result = start;
		Vector32 axisX = frame != null ? frame.getAxisX() : MathUtil.defaultAxisX();
		Vector32 axisY = frame != null ? frame.getAxisY() : MathUtil.defaultAxisY();
		Vector32 axisZ = frame != null ? frame.getAxisZ() : MathUtil.defaultAxisZ();
		Vector3 offset = MathUtil.segmentBetween(end.x,
				end.y, end.z, start.x, start.y, start.z);
		// The cache is cleared on every call, so afterwards it describes only this snap.
		cache.clear();
		snap: {
			if (offset != null) {
				boolean alongX = free ? false : snapX;
				boolean alongY = free ? false : snapY;
				boolean alongZ = free ? false : snapZ;
				// Two active axes snap to the plane they span instead.
				boolean planeXY = false;
				// At most one plane flag can be set, because each match clears all three axis
				// flags. X with Y, or all three together, gives planeXY; X with Z gives planeXZ; Y
				// with Z gives planeYZ.
				if (alongX && alongY) {
					planeXY = true;
					alongZ = alongY = alongX = false;
				}

				boolean planeXZ = false;
				if (alongX && alongZ) {
					planeXZ = true;
					alongZ = alongY = alongX = false;
				}

				boolean planeYZ = false;
				if (alongY && alongZ) {
					planeYZ = true;
					alongZ = alongY = alongX = false;
				}

				// Inside a plane snap, a dot value below the 0.1 threshold makes that axis's
				// single-axis snap apply before the in-plane snapAlong.
				double dotX = MathUtil.dotOnAxis(start.x, start.y,
						start.z, end.x, end.y, end.z, axisX.x, axisX.y,
						axisX.z);
				double dotY = MathUtil.dotOnAxis(start.x, start.y,
						start.z, end.x, end.y, end.z, axisY.x, axisY.y,
						axisY.z);
				double dotZ = MathUtil.dotOnAxis(start.x, start.y,
						start.z, end.x, end.y, end.z, axisZ.x, axisZ.y,
						axisZ.z);
				// Single-axis snaps store the raw end point under KEY_START, KEY_END or
				// KEY_CENTER; a null intersection leaves result null.
				if (alongX) {
					Point32 hitX = MathUtil.intersect(start,
							axisX, end, axisX);
					result = hitX != null ? new Point3f(hitX) : null;
					cache.put(strings[4], end);
					if (renderFlags == 0) {
						break snap;
					}
				}

				if (alongY) {
					Point32 hitY = MathUtil.intersect(start,
							axisY, end, axisY);
					result = hitY != null ? new Point3f(hitY) : null;
					cache.put(strings[42], end);
					if (renderFlags == 0) {
						break snap;
					}
				}

				if (alongZ) {
					Point32 hitZ = MathUtil.intersect(start,
							axisZ, end, axisZ);
					result = hitZ != null ? new Point3f(hitZ) : null;
					cache.put(strings[27], end);
					if (renderFlags == 0) {
						break snap;
					}
				}

				Point32 hit;
				Point3f[] pair;
				// In plane XY, a low Y dot and then a low X dot each snap to that axis; otherwise
				// snapAlong with the Z axis gives the result. The end and the snapped point are
				// stored as a pair under KEY_RADIUS. With non-zero render flags, each later step
				// overwrites the earlier result.
				if (planeXY) {
					if (dotY < threshold) {
						hit = MathUtil.intersect(start, axisY,
								end, axisY);
						result = hit != null ? new Point3f(hit)
								: null;
						cache.put(strings[42], end);
						if (renderFlags == 0) {
							break snap;
						}
					}

					if (dotX < threshold) {
						hit = MathUtil.intersect(start, axisX,
								end, axisX);
						result = hit != null ? new Point3f(hit)
								: null;
						cache.put(strings[4], end);
						if (renderFlags == 0) {
							break snap;
						}
					}

					result = MathUtil.snapAlong(start, end, axisZ, false);
					pair = new Point3f[]{end, null};
					pair[1] = new Point3f(result);
					cache.put(strings[23], pair);
					if (renderFlags == 0) {
						break snap;
					}
				}

				// Plane XZ checks X and then Z, falls back to snapAlong with Y, and stores the
				// pair under KEY_NORMAL.
				if (planeXZ) {
					if (dotX < threshold) {
						hit = MathUtil.intersect(start, axisX,
								end, axisX);
						result = hit != null ? new Point3f(hit)
								: null;
						cache.put(strings[4], end);
						if (renderFlags == 0) {
							break snap;
						}
					}

					if (dotZ < threshold) {
						hit = MathUtil.intersect(start, axisZ,
								end, axisZ);
						result = hit != null ? new Point3f(hit)
								: null;
						cache.put(strings[27], end);
						if (renderFlags == 0) {
							break snap;
						}
					}

					result = MathUtil.snapAlong(start, end, axisY, false);
					pair = new Point3f[]{end, null};
					pair[1] = new Point3f(result);
					cache.put(strings[9], pair);
					if (renderFlags == 0) {
						break snap;
					}
				}

				// Plane YZ checks Y and then Z, falls back to snapAlong with X, and stores the
				// pair under KEY_AXIS.
				if (planeYZ) {
					if (dotY < threshold) {
						hit = MathUtil.intersect(start, axisY,
								end, axisY);
						result = hit != null ? new Point3f(hit)
								: null;
						cache.put(strings[42], end);
						if (renderFlags == 0) {
							break snap;
						}
					}

					if (dotZ < threshold) {
						hit = MathUtil.intersect(start, axisZ,
								end, axisZ);
						result = hit != null ? new Point3f(hit)
								: null;
						cache.put(strings[27], end);
						if (renderFlags == 0) {
							break snap;
						}
					}

					result = MathUtil.snapAlong(start, end, axisX, false);
					pair = new Point3f[]{end, null};
					pair[1] = new Point3f(result);
					cache.put(strings[3], pair);
				}
			}
		}

		return new Point32(result);
	}

	/**
	 * Prints each declared field that fieldValue recognizes, as a newline, its name, a separator
	 * and its value; other fields are skipped. Fields appear in the order reflection returns them.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		int renderFlags = EventBus.getRenderFlags();
		Field[] fields = PickState.class.getDeclaredFields();
		int length = fields.length;
		int index = 0;
		boolean checkBounds = renderFlags == 0;

		while (true) {
			if (checkBounds) {
				if (index >= length) {
					return builder.toString();
				}

				checkBounds = false;
				continue;
			}

			Field field = fields[index];
			String value = this.fieldValue(field.getName());
			if (value != null) {
				builder.append("\n");
				builder.append(field.getName());
				builder.append(strings[39]);
				builder.append(value);
			}

			++index;
			checkBounds = true;
		}
	}

	/**
	 * Maps a field name to its printed value by string hash and then equals, so an unmatched name
	 * or a hash collision yields null. A null target or overlay prints a placeholder string.
	 */
	private String fieldValue(String name) {
		if (name == null) {
			return null;
		} else {
			switch (name.hashCode()) {
			case -1935467216:
				if (name.equals(strings[40])) {
					return Boolean.toString(this.dragging);
				}
				break;
			case -1609547661:
				if (name.equals(strings[0])) {
					return Boolean.toString(this.flagU);
				}
				break;
			case -891456773:
				if (name.equals(strings[12])) {
					return Boolean.toString(this.highlighted);
				}
				break;
			case -467925957:
				if (name.equals(strings[6])) {
					return Integer.toString(this.countX);
				}
				break;
			case -467925956:
				if (name.equals(strings[34])) {
					return Integer.toString(this.countY);
				}
				break;
			case -263736508:
				if (name.equals(strings[31])) {
					return Boolean.toString(this.flagW);
				}
				break;
			case -131621521:
				if (name.equals(strings[32])) {
					return Boolean.toString(this.flagY);
				}
				break;
			case 621246947:
				if (name.equals(strings[19])) {
					return Boolean.toString(this.flagV);
				}
				break;
			case 983852277:
				if (name.equals(strings[8])) {
					return this.overlay != null ? this.overlay.toString()
							: strings[21];
				}
				break;
			case 1545777516:
				if (name.equals(strings[38])) {
					return Boolean.toString(this.flagX);
				}
				break;
			case 1943875903:
				if (name.equals(strings[1])) {
					return this.target != null ? this.target.toString()
							: strings[15];
				}
				break;
			case 1972357146:
				if (name.equals(strings[41])) {
					return Boolean.toString(this.anchored);
				}
			}

			return null;
		}
	}

	/**
	 * Builds once the table from TransformMode ordinals to the switch cases used by isModeActive,
	 * and caches it in switchMap. A constant missing at run time is skipped and leaves its slot at
	 * 0, which isModeActive reads as inactive.
	 */
	static int[] switchTable() {
		try {
			int[] current = switchMap;
			if (current != null) {
				return current;
			}
		} catch (NoSuchFieldError error) {
			throw asError(error);
		}

		int[] table = new int[TransformMode.values().length];

		try {
			table[TransformMode.DEFAULT.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			table[TransformMode.ROTATE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			table[TransformMode.TRANSLATE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}

		switchMap = table;
		return table;
	}

	/**
	 * Returns the error unchanged so that the caller can throw it.
	 */
	private static NoSuchFieldError asError(NoSuchFieldError error) {
		return error;
	}

	/**
	 * Keys of the shared cache, assigned from the string table in the static initializer.
	 * KEY_START, KEY_END and KEY_CENTER hold single points for X, Y and Z snaps; KEY_RADIUS,
	 * KEY_NORMAL and KEY_AXIS hold point pairs for the XY, XZ and YZ planes.
	 */
	public static final String KEY_START;
	public static final String KEY_END;
	public static final String KEY_CENTER;
	public static final String KEY_RADIUS;
	public static final String KEY_NORMAL;
	public static final String KEY_AXIS;
	/**
	 * Static and shared by every caller: computePoint clears and refills it, computePoints adds to
	 * it, and drawCache reads it.
	 */
	public static final CountedMap cache;
	private static PickState instance;
	/**
	 * Built lazily by switchTable; volatile so that a table written by one thread is visible to
	 * others.
	 */
	private static volatile int[] switchMap;
	private static final String[] strings;

	// Decodes the string table.
	static {
		// Forty-three slots, filled in order; every strings[n] lookup in the class depends on that
		// order.
		String[] decoded = new String[43];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Each chunk's length comes from the character just before it; the first pass starts with
		// 14 and the second with 16.
		char chunkLength = 14;
		int offset = -1;

		outer: while (true) {
			// Key for each pass: 125 in the first pass and 113 in the second (stage 0), which ends
			// by publishing the table.
			int key = 125;
			++offset;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;

			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int chunkKey = key;
				boolean checked = charCount > 1;

				while (true) {
					if (checked) {
						if (charCount <= pos) {
							// Each finished chunk is interned and appended to the table.
							String value = new String(chars).intern();
							switch (currentStage) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}

								// The table, the KEY_ constants and the cache are assigned only
								// after the last chunk of the second pass, so none of them is set
								// until class initialization has finished.
								strings = decoded;
								KEY_END = strings[42];
								KEY_RADIUS = strings[23];
								KEY_AXIS = strings[3];
								KEY_START = strings[4];
								KEY_CENTER = strings[27];
								KEY_NORMAL = strings[9];
								cache = new CountedMap();
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}

								packed = "";
								packedLength = "".length();
								chunkLength = 16;
								offset = -1;
								break;
							}

							key = 113;
							++offset;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}

						checked = false;
						continue;
					}

					// Each character is XORed with the key combined with one of seven masks,
					// chosen by its position modulo 7.
					int xorKey = chunkKey;
					int index = pos;
					while (true) {
						int mask;
						switch (pos % 7) {
						case 0:
							mask = 26;
							break;
						case 1:
							mask = 101;
							break;
						case 2:
							mask = 22;
							break;
						case 3:
							mask = 120;
							break;
						case 4:
							mask = 62;
							break;
						case 5:
							mask = 60;
							break;
						default:
							mask = 70;
							break;
						}

						chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
						++pos;
						if (chunkKey != 0) {
							checked = true;
							break;
						}

						xorKey = chunkKey;
						index = chunkKey;
					}
				}
			}
		}
	}
}
