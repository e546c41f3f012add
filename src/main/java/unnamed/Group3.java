package unnamed;

import geometry.Matrix42;
import geometry.Point3f;
import geometry.Vector32;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of items that are placed in the scene together by one transform. In the item review window a group
 * is one tab: it takes the items that its filter accepts and shows them in its table.
 */
public class Group3 implements RegistryEntry, ListenerMarker {

	public Group3() {
	}

	/** The review window's group of the items that {@code filter} accepts, refreshed by the session. */
	public Group3(EventBus session, SettingsHolder holder, java.util.function.Predicate<ItemInfo> filter) {
		this.filter = filter;
		this.holder = holder;
	}

	/** The review window that shows the group, or null. */
	private SettingsHolder holder;

	public SettingsHolder getHolder() {
		return holder;
	}

	/** The filter of the items the group takes (all where null), the clipboard new items come from, its table. */
	private java.util.function.Predicate<ItemInfo> filter;
	private ItemClipboard clipboard;
	private ItemTreeTable view;

	public void setClipboard(ItemClipboard clipboard) {
		this.clipboard = clipboard;
	}

	public void setView(ItemTreeTable view) {
		this.view = view;
	}

	/** The tree of the group's items: a root with one node per item. */
	public TreeNode getRoot() {
		TreeNode root = new TreeNode();
		for (ItemInfo item : items) {
			root.addChild(item.describe(false));
		}
		return root;
	}

	public void forEachItem(java.util.function.Consumer<ItemInfo> consumer) {
		new ArrayList<>(items).forEach(consumer);
	}

	/** Shows the group's items again in its table. */
	@Override
	public void refresh(ChangeEvent3 event) {
		if (view != null) {
			view.reload(getRoot());
		}
	}

	/** The rest pose of the group, that animations start from */
	private final Matrix42 placement = new Matrix42();
	/** The pose shown now */
	private final Matrix42 transform = new Matrix42();

	/** The items of the group */
	private final java.util.List<ItemInfo> items = new java.util.ArrayList<>();

	public java.util.List<ItemInfo> getItems() {
		return items;
	}

	/** The group's context: the hooks and values its menus look up */
	private final CountedMap context = new CountedMap();
	/** The group this group belongs to, or null */
	private Group3 owner;
	/** The item selected in the group's views, or null */
	private ItemInfo selectedItem;

	public CountedMap getContext() {
		return context;
	}

	/** The group that holds this one (this group when it stands alone). */
	public Group3 getOwner() {
		return owner != null ? owner : this;
	}

	public void setOwner(Group3 owner) {
		this.owner = owner;
	}

	public void addItem(ItemInfo item) {
		if (item != null && !items.contains(item) && (filter == null || filter.test(item))) {
			items.add(item);
		}
	}

	public void addItems(java.util.List<ItemInfo> added) {
		for (ItemInfo item : added) {
			addItem(item);
		}
	}

	public void selectItem(ItemInfo item) {
		selectedItem = item;
	}

	public ItemInfo getSelectedItem() {
		return selectedItem;
	}

	public Matrix42 getPlacement() {
		return placement;
	}

	public Matrix42 getTransform() {
		return transform;
	}

	/**
	 * Poses the group at a time of a manipulation's animation: the share {@code time / duration} of the
	 * rotation by {@code angle} about {@code axis} through {@code origin}, then of the move.
	 */
	public void poseAt(int time, Vector32 move, double angle, Vector32 axis, Point3f origin, int duration, String label) {
		double share = duration <= 0 ? 1.0 : Math.min(1.0, Math.max(0.0, time / (double) duration));
		Matrix42 step = new Matrix42();
		if (axis != null && axis.lengthSquared() > 0) {
			step.setRotation(new AxisAngle4d(axis.x, axis.y, axis.z, angle * share));
		}
		Vector3d shift = new Vector3d();
		if (origin != null) {
			Point3f turned = new Point3f(origin);
			step.transform(turned);
			shift.set(origin.x - turned.x, origin.y - turned.y, origin.z - turned.z);
		}
		if (move != null) {
			shift.set(shift.x + share * move.x, shift.y + share * move.y, shift.z + share * move.z);
		}
		step.setTranslation(shift);
		transform.mul(step, placement);
	}

	/** The work's name, kind and duration in milliseconds. */
	private String name = "";
	private int typeId;
	private long duration;
	/** The poses of the work's path, spread evenly over its duration. */
	private final List<Matrix42> points = new ArrayList<>();

	public String getName() {
		return name;
	}

	public int getTypeId() {
		return typeId;
	}

	public long getDuration() {
		return duration;
	}

	public List<Matrix42> getPoints() {
		return points;
	}

	/** Records the pose shown now as the next point of the path. */
	public void commit() {
		points.add(new Matrix42(transform));
	}

	/** The pose at {@code fraction} (0..1) of the way from point {@code index} to the next one. */
	public geometry.Matrix42 getTransformAt(int index, float fraction) {
		if (points.isEmpty()) {
			return null;
		}
		int i = Math.max(0, Math.min(index, points.size() - 1));
		int j = Math.min(i + 1, points.size() - 1);
		geometry.Matrix42 result = new geometry.Matrix42(points.get(i));
		geometry.Matrix42 next = new geometry.Matrix42(points.get(j));
		next.sub(result);
		next.mul(fraction);
		result.add(next);
		return result;
	}

	/** The pose at {@code time} of the work started at {@code start}; flags[0] tells that the time is past its end. */
	public geometry.Matrix42 interpolate(long start, long time, boolean[] flags) {
		if (points.isEmpty()) {
			return null;
		}
		double share = duration <= 0 ? 1.0 : (time - start) / (double) duration;
		if (flags != null && flags.length > 0) {
			flags[0] = share > 1.0;
		}
		double pos = Math.max(0.0, Math.min(1.0, share)) * (points.size() - 1);
		int index = (int) pos;
		return getTransformAt(index, (float) (pos - index));
	}

	public geometry.Matrix42 getEndTransform() {
		return points.isEmpty() ? null : new geometry.Matrix42(points.get(points.size() - 1));
	}

	/** The position at the end of the path (the origin for an empty path). */
	public Point3d getEndPosition() {
		if (points.isEmpty()) {
			return new Point3d();
		}
		Matrix42 last = points.get(points.size() - 1);
		return new Point3d(last.m03, last.m13, last.m23);
	}

	/** Writes the name, kind, duration and path. */
	public void write(DataOutputStream dos, String type, boolean b32, Path path) throws IOException {
		dos.writeUTF(name);
		dos.writeInt(typeId);
		dos.writeLong(duration);
		dos.writeInt(points.size());
		for (Matrix42 m : points) {
			for (int row = 0; row < 4; row++) {
				for (int col = 0; col < 4; col++) {
					dos.writeDouble(m.getElement(row, col));
				}
			}
		}
	}

	/** The samples (poses) measured for the group, in order */
	public final List<Sample> poses = new java.util.ArrayList<>();

	/** The formats a group can be exported in. */
	public static ExportFormat[] getExportFormats() {
		return ExportFormat.values();
	}

	/**
	 * Exports the group's samples, one a line: name, x, y, z, angle in degrees and note, separated by
	 * {@code separator}; {@code header} starts with the line {@code title} (the group's name when null), and a
	 * {@code transform} moves the positions.
	 *
	 * @param format the name of the export's format (written in the header)
	 */
	public void export(ExportWriter writer, String format, String separator, Matrix42 transform, boolean header, String title)
			throws IOException {
		if (header) {
			writer.writeLine((title != null ? title : getName()) + separator + format);
		}
		for (Sample s : poses) {
			Point3f p = new Point3f(s.getPosition());
			if (transform != null) {
				transform.transform(p);
			}
			writer.writeLine(s.getName() + separator + p.x + separator + p.y + separator + p.z + separator
					+ Math.toDegrees(s.getAngle()) + separator + s.getNote());
		}
	}

	/** The samples of the group (its poses). */
	public List<Sample> getSamples() {
		return poses;
	}

	/** Adds a sample measured from the station, and returns it. */
	public Sample addSample(int index, Vector32 position, float angle, String direction, long distance, String comment) {
		Sample sample = new Sample();
		sample.setIndex(index);
		sample.getPosition().set(position.x, position.y, position.z);
		sample.setAngle(angle);
		sample.setDirection(direction);
		sample.setDistance(distance);
		sample.setComment(comment);
		poses.add(sample);
		return sample;
	}

	/** Renames the group. */
	public void setName(String name) {
		this.name = name;
	}

	/** Takes the group's changed samples in: the samples are numbered again in order. */
	public void update() {
		for (int i = 0; i < poses.size(); i++) {
			poses.get(i).setIndex(i);
		}
	}

	/** The group's value as its estimate shows it: its duration. */
	public long getValue() {
		return getDuration();
	}
}
