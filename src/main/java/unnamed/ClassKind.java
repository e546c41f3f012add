package unnamed;

import geometry.Point3f;

import org.jogamp.vecmath.Tuple3f;

/** An item of the scene, with its bounds and its placement. */
public class ClassKind implements Command {

	private final Point3f lower = new Point3f();
	private final Point3f upper = new Point3f();
	private final Transform transform = new Transform();

	public ClassKind() {
	}

	/** An item that takes up the box from {@code lower} to {@code upper}. */
	public ClassKind(Tuple3f lower, Tuple3f upper) {
		this.lower.set(lower);
		this.upper.set(upper);
	}

	/** The point of the item's bounds that the anchor names. */
	public Point3f getPoint(Anchor anchor) {
		// Every anchor, through default, gives the centre of the bounds; a null anchor throws
		// NullPointerException.
		switch (anchor) {
			case CENTER:
			default:
				Point3f p = new Point3f();
				p.interpolate(lower, upper, 0.5f);
				return p;
		}
	}

	public Transform getTransform() {
		return transform;
	}

	/** When the item was last opened, and whether it is pinned to the top of the lists. */
	private java.util.Date lastAccess;
	private boolean pinned;

	public java.util.Date getLastAccess() {
		return lastAccess;
	}

	/** Sets when the item was last opened; the views are told when {@code notify} is set. */
	public void setLastAccess(java.util.Date date, boolean notify) {
		lastAccess = date;
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	/** The item's name, its named properties, its date and its frame (item to document coordinates). */
	private String name;
	private final java.util.Map<String, Object> properties = new java.util.LinkedHashMap<>();
	private java.util.Date date;
	private geometry.Matrix4 frame = new geometry.Matrix4();

	/** Names the item; the views are told when {@code notify} is set. */
	public void setName(String name, boolean notify) {
		this.name = name;
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	/** Sets a named property of the item (removes it for null); the views are told when {@code notify} is set. */
	public void setProperty(String key, Object value, boolean notify) {
		// A null value removes the property, so getProperty then falls back to the lookup of any
		// element.
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	/**
	 * Adds to the map the files that the item's properties name and that exist, each from its place to the target
	 * folder: a file of the temporary folder keeps its path below it, any other goes in under its name. With
	 * {@code includeSource} the file the item was read from goes in too.
	 */
	public void collect(java.util.Map<java.nio.file.Path, java.nio.file.Path> map, java.io.File source,
			java.nio.file.Path target, java.nio.file.Path tempDir, boolean includeSource) {
		// Copied so the source file can be added without changing the properties.
		java.util.List<Object> values = new java.util.ArrayList<>(properties.values());
		if (includeSource && source != null) {
			values.add(source);
		}
		for (Object value : values) {
			// Only File and Path values count; other property values are passed over.
			java.nio.file.Path file = value instanceof java.io.File ? ((java.io.File) value).toPath()
					: value instanceof java.nio.file.Path ? (java.nio.file.Path) value : null;
			// Folders and files that do not exist are skipped.
			if (file != null && java.nio.file.Files.isRegularFile(file)) {
				// Example: with the temporary folder /tmp/x, /tmp/x/a/b.png goes to target/a/b.png
				// and /data/c.png goes to target/c.png.
				java.nio.file.Path relative = tempDir != null && file.startsWith(tempDir) ? tempDir.relativize(file) : file.getFileName();
				map.put(file, target.resolve(relative));
			}
		}
	}

	/** A property set on the item, else the property looked up as for any element. */
	@Override
	public Object getProperty(String key, String... args) {
		Object value = properties.get(key);
		// A stored value always wins over the general lookup.
		return value != null ? value : Command.super.getProperty(key, args);
	}

	public java.util.Date getDate() {
		return date;
	}

	public void setDate(java.util.Date date) {
		this.date = date;
	}

	public geometry.Matrix4 getFrame() {
		return frame;
	}

	public void setFrame(geometry.Matrix4 frame) {
		this.frame = new geometry.Matrix4(frame);
	}

	/** Whether the point (in the item's own coordinates) lies within the item's bounds. */
	public boolean contains(double x, double y, double z) {
		// The bounds are inclusive: a point on a face counts as inside.
		return x >= lower.x && x <= upper.x && y >= lower.y && y <= upper.y && z >= lower.z && z <= upper.z;
	}

	/** Whether the point (in document coordinates) lies within the item. */
	public boolean containsPoint(geometry.Point32 point) {
		// The frame maps item to document coordinates, so its inverse brings the point into the
		// item's own.
		geometry.Matrix4 inverse = new geometry.Matrix4(frame);
		inverse.invert();
		geometry.Point32 local = new geometry.Point32(point);
		inverse.transform(local);
		return contains(local.x, local.y, local.z);
	}

	/** Sets the item's bounds: the box from {@code lower} to {@code upper} (its own coordinates). */
	public void setBounds(Tuple3f lower, Tuple3f upper) {
		this.lower.set(lower);
		this.upper.set(upper);
	}

	/** Readies a newly made item for use: its bounds are put in order, lower corner first. */
	public void prepare() {
		// Example: lower (2, 0, 5) and upper (1, 3, 4) become (1, 0, 4) and (2, 3, 5).
		Point3f low = new Point3f(Math.min(lower.x, upper.x), Math.min(lower.y, upper.y), Math.min(lower.z, upper.z));
		Point3f high = new Point3f(Math.max(lower.x, upper.x), Math.max(lower.y, upper.y), Math.max(lower.z, upper.z));
		setBounds(low, high);
	}

	/** The record of how the item was made from a source, the markers taken into account, a direction and mode. */
	public EffectRegistry createRegistry(Object source, java.util.List<Marker> markers, boolean forward, int mode) {
		return new EffectRegistry(source, markers, forward, mode);
	}

	/** The share of the scanned items that are of this kind, and the bounds of that share (0 to 1). */
	private double ratio;
	private double lowerRatio;
	private double upperRatio;

	public double getRatio() {
		return ratio;
	}

	public double getLowerRatio() {
		return lowerRatio;
	}

	public double getUpperRatio() {
		return upperRatio;
	}

	/** Sets the kind's share of the scanned items and its lower and upper bound. */
	public void setRatios(double ratio, double lowerRatio, double upperRatio) {
		this.ratio = ratio;
		this.lowerRatio = lowerRatio;
		this.upperRatio = upperRatio;
	}

	/** The kind's name: the one set (setName), else its label. */
	public String getName() {
		return name != null ? name : getLabel();
	}

	/** The kind's description; the detailed one when asked for. */
	public String getDescription(boolean detailed) {
		// Null details give the text "null".
		return detailed ? String.valueOf(getDetails()) : getDescription();
	}

	/** The item's arguments (named points), in their table order. */
	private final java.util.List<Argument> arguments = new java.util.ArrayList<>();
	private int userDefinedCount;
	private java.util.List<Integer> tableState;
	private boolean modified;
	private final boolean editable = true;

	public java.util.List<Argument> getArguments() {
		return arguments;
	}

	public int getArgumentCount() {
		return arguments.size();
	}

	public Argument getArgument(int index) {
		return arguments.get(index);
	}

	/** Puts the argument at the index; at the end it is added. */
	public void setArgument(int index, Argument argument) {
		// Only the index just past the end appends; one further throws IndexOutOfBoundsException.
		if (index == arguments.size()) {
			arguments.add(argument);
		} else {
			arguments.set(index, argument);
		}
		modified = true;
	}

	/** Adds a user-defined argument under the key, unless one is kept under it. */
	public void addKey(String key) {
		// Keys match exactly, case included.
		for (Argument argument : arguments) {
			if (argument.getKey().equals(key)) {
				return;
			}
		}
		Argument argument = new Argument();
		argument.setName(key);
		arguments.add(argument);
		modified = true;
	}

	/** How the argument of a table row may be edited: wholly when the user defined it, else not removed. */
	public ActionState getRowState(int row) {
		// A row outside the list gets HIDDEN instead of an exception, so the table may ask for any
		// row.
		if (row < 0 || row >= arguments.size()) {
			return ActionState.HIDDEN;
		}
		return arguments.get(row).isModifiable() ? ActionState.ENABLED : ActionState.READ_ONLY;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setUserDefinedCount(int count) {
		this.userDefinedCount = count;
	}

	/** The column widths the item's argument table opens with; null until kept. */
	public java.util.List<Integer> getTableState() {
		return tableState;
	}

	public void setTableState(java.util.List<Integer> state) {
		this.tableState = state;
	}

	/** Keeps the column widths; a changed state marks the item modified when asked. */
	public void setTableState(java.util.List<Integer> state, boolean markModified) {
		// Lists compare element by element, so keeping the same widths again leaves the item
		// unmodified.
		if (markModified && !java.util.Objects.equals(state, tableState)) {
			modified = true;
		}
		this.tableState = state;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** The kind and the group of an item read from a package file, its identifier and its size in the file. */
	private int kindId;
	private long groupId;
	private String identifier;
	/**
	 * -1 means the size is not known.
	 */
	private long size = -1;
	private boolean finished;

	public int getKindId() {
		return kindId;
	}

	public void setKindId(int kindId) {
		this.kindId = kindId;
	}

	/** The item's type code (as {@link #getKindId}). */
	public int getCode() {
		return kindId;
	}

	/** The item's kind (as {@link #getKindId}). */
	public int getTypeId() {
		return kindId;
	}

	/** The name the counts of the loaders show a kind by. */
	public static String kindName(int kindId) {
		return String.valueOf(kindId);
	}

	/** The name of a kind (as {@link #kindName}). */
	public static String typeName(int kindId) {
		return kindName(kindId);
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/** Sets a named attribute of the item (as {@link #setProperty}). */
	public void setAttribute(String key, Object value, boolean notify) {
		setProperty(key, value, notify);
	}

	/** The bytes the item took in the file it was read from (-1 if unknown). */
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	private ClassKind parentKind;

	/** The kind this item belongs to, or null. */
	public ClassKind getParentKind() {
		return parentKind;
	}

	public void setParentKind(ClassKind parentKind) {
		this.parentKind = parentKind;
	}

	/** Whether the views may select the item: only an item with bounds in order. */
	public boolean isSelectable() {
		return isValid();
	}

	/** The connection the item belongs to: the running start's. */
	public ConnectionSettings getConnection() {
		return AppContext2.getConnectionSettings();
	}

	/** Whether the item's bounds are in order: the lower corner nowhere above the upper one. */
	public boolean isValid() {
		return lower.x <= upper.x && lower.y <= upper.y && lower.z <= upper.z;
	}

	/** Moves the item by {@code matrix}: its frame becomes the matrix applied after the frame. */
	public void applyTransform(geometry.Matrix4 matrix) {
		geometry.Matrix4 moved = new geometry.Matrix4(matrix);
		// The matrix is applied after the frame, so it acts in document coordinates: a translation
		// moves the item along the document's axes, not its own.
		moved.mul(frame);
		frame = moved;
	}

	/** Marks the item as completely read. */
	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	/** The item's bounds as a box (in its own coordinates). */
	public Group2 getShape() {
		Group2 shape = new Group2();
		shape.add(new geometry.Point3f(lower.x, lower.y, lower.z));
		// Only the two corners, in the item's own coordinates, without the frame.
		shape.add(new geometry.Point3f(upper.x, upper.y, upper.z));
		return shape;
	}

	/** As {@link #getShape()}. */
	@Override
	public Group2 B() {
		return getShape();
	}

	/** The document the item lies in (set when a document takes it in), or null. */
	private Command parent;

	@Override
	public Command getParent() {
		return parent;
	}

	public void setParent(Command parent) {
		this.parent = parent;
	}

	/** Whether the item allows an access; 4 asks to change it (delete, move), which an editable item allows. */
	public boolean isAllowed(byte access) {
		// editable is always true, so every access is allowed.
		return access != 4 || isEditable();
	}

	/** The item as a node of the render scene: the item is its content, its frame its model transform. */
	public SceneNode getNode() {
		SceneNode node = new SceneNode();
		node.setContent(this);
		node.setModelTransform(frame);
		return node;
	}

	/** The name of the item's type (its class), which groups the items in reports. */
	public String getTypeName() {
		// Subclasses report their own class name.
		return getClass().getSimpleName();
	}

	/** The name an item of a type code gets when it has none. */
	public static String defaultFor(int type) {
		// Type 3 gives "Item 3".
		return "Item " + type;
	}

	/** The columns of the item's table row: its name and the world position of its centre. */
	public java.util.List<String> getColumnNames() {
		return java.util.List.of("name", "x", "y", "z");
	}

	public boolean canWriteRows() {
		return true;
	}

	public boolean canWriteJsonRows() {
		return true;
	}

	/** The world position of the item's centre, through a further transform (none for null). */
	private geometry.Point32 worldCenter(geometry.Matrix4 transform) {
		geometry.Point32 center = new geometry.Point32(getPoint(Anchor.CENTER));
		// The frame brings the centre to document coordinates before the extra transform is
		// applied.
		frame.transform(center);
		if (transform != null) {
			transform.transform(center);
		}
		return center;
	}

	/** Writes the item's table row (tab-separated, as the columns). */
	public void writeRow(java.io.BufferedWriter writer) throws java.io.IOException {
		geometry.Point32 c = worldCenter(null);
		// Fields follow getColumnNames: name, x, y, z.
		writer.write(getName() + "\t" + c.x + "\t" + c.y + "\t" + c.z);
		writer.newLine();
	}

	/** Writes the item's row as one JSON object a line. */
	public void writeJsonRow(java.io.BufferedWriter writer) throws java.io.IOException {
		geometry.Point32 c = worldCenter(null);
		// Backslashes are doubled first so those added before quotes are not doubled again: a"b is
		// written as a\"b.
		String name = getName().replace("\\", "\\\\").replace("\"", "\\\"");
		writer.write("{\"name\": \"" + name + "\", \"x\": " + c.x + ", \"y\": " + c.y
				+ ", \"z\": " + c.z + "}");
		writer.newLine();
	}

	/** Writes the item's record to a report: its type, name and centre through the transform. */
	public void writeTo(ReportSink sink, geometry.Matrix4 transform) throws java.io.IOException {
		geometry.Point32 c = worldCenter(transform);
		sink.write(getTypeName() + "\t" + getName() + "\t" + c.x + "\t" + c.y + "\t" + c.z);
	}

	/** How the item is drawn in the scene: shown or not, its material, colour and tag. */
	private boolean shown = true;
	private String material;
	private java.awt.Color color = java.awt.Color.WHITE;
	private String tag;

	public void setVisible(boolean shown) {
		this.shown = shown;
	}

	/** Sets the named material; the views are told when {@code notify} is set. */
	public void setMaterial(String material, boolean notify) {
		this.material = material;
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	/** Sets the colour; the views are told when {@code notify} is set; {@code brighter} lightens it. */
	public void setColor(java.awt.Color color, boolean notify, boolean brighter) {
		// brighter is applied once, to the colour passed in.
		this.color = brighter ? color.brighter() : color;
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** Readies the item's shape after its parameters were set (puts its bounds in order). */
	public void initialize() {
		prepare();
	}

	/** The item's surface as quads (four world points each): here the six faces of its box. */
	protected java.util.List<Point3f> quads() {
		return boxQuads(new boolean[] { true, true, true, true, true, true });
	}

	/** The faces of the box that {@code faces} selects (z-min, x-min, x-max, y-min, y-max, z-max), as world quads. */
	protected java.util.List<Point3f> boxQuads(boolean[] faces) {
		// Corner c takes x from bit 0, y from bit 1 and z from bit 2 (0 lower, 1 upper): corner 6
		// is (lower.x, upper.y, upper.z). Each face runs counter-clockwise seen from outside, so
		// its normal points outward.
		int[][] idx = { { 0, 2, 3, 1 }, { 0, 4, 6, 2 }, { 1, 3, 7, 5 }, { 0, 1, 5, 4 }, { 2, 6, 7, 3 }, { 4, 5, 7, 6 } };
		java.util.List<Point3f> quads = new java.util.ArrayList<>();
		for (int f = 0; f < 6; f++) {
			// A faces array shorter than six leaves the remaining faces out.
			for (int i = 0; f < faces.length && faces[f] && i < 4; i++) {
				int c = idx[f][i];
				geometry.Point32 p = new geometry.Point32((c & 1) == 0 ? lower.x : upper.x, (c & 2) == 0 ? lower.y : upper.y,
						(c & 4) == 0 ? lower.z : upper.z);
				// Corners go through the frame, so the quads are in document coordinates.
				frame.transform(p);
				quads.add(new Point3f(p));
			}
		}
		return quads;
	}

	/** The built scene shape of an item (null while it is hidden or has no surface). */
	public static class Built {
		public final MeshLeaf shape;

		public Built(MeshLeaf shape) {
			this.shape = shape;
		}
	}

	/** Builds the item's surface for the view, drawn selected when the item is. */
	public Built buildShape(CaptureTarget target, ItemInfo item) {
		java.util.List<Point3f> q = quads();
		// A hidden item, or one without a surface, gets a Built with a null shape, not null.
		if (!shown || q.isEmpty()) {
			return new Built(null);
		}
		// boxQuads yields four vertices per face, which the quad array expects.
		org.jogamp.java3d.QuadArray array = new org.jogamp.java3d.QuadArray(q.size(), org.jogamp.java3d.QuadArray.COORDINATES);
		for (int i = 0; i < q.size(); i++) {
			array.setCoordinate(i, q.get(i));
		}
		HighlightState state = item != null && item.isSelected() ? HighlightState.SELECTED : HighlightState.UNSELECTED;
		MeshLeaf leaf = new MeshLeaf(array, CaptureTarget.createAppearance(state, null, null, null, color, null, true));
		leaf.setUserData(tag);
		return new Built(leaf);
	}

	/** The point in the item's own coordinates. */
	protected geometry.Point32 toOwn(double x, double y, double z) {
		geometry.Matrix4 inverse = new geometry.Matrix4(frame);
		inverse.invert();
		geometry.Point32 p = new geometry.Point32(x, y, z);
		inverse.transform(p);
		return p;
	}

	/** The distance from the world point to the item's box (0 inside). */
	public double distanceTo(double x, double y, double z) {
		geometry.Point32 p = toOwn(x, y, z);
		// Each axis counts only the amount beyond the bounds, so a point inside gives 0. Example:
		// box (0,0,0) to (1,1,1) and point (2, 3, 0.5) give √5 ≈ 2.236.
		double dx = Math.max(0, Math.max(lower.x - p.x, p.x - upper.x));
		double dy = Math.max(0, Math.max(lower.y - p.y, p.y - upper.y));
		double dz = Math.max(0, Math.max(lower.z - p.z, p.z - upper.z));
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The item's box in world coordinates. */
	public Group2 getBounds() {
		Bounds b = new Bounds();
		// All eight corners go through the frame, so a turned item gets the box round its turned
		// corners.
		for (int c = 0; c < 8; c++) {
			geometry.Point32 p = new geometry.Point32((c & 1) == 0 ? lower.x : upper.x, (c & 2) == 0 ? lower.y : upper.y,
					(c & 4) == 0 ? lower.z : upper.z);
			frame.transform(p);
			b.add(new Point3f(p));
		}
		return b;
	}

	/** Where the ray from {@code origin} along {@code dir} first meets the item's box, or null. */
	public PickResult pick(geometry.Point32 origin, geometry.Vector3 dir) {
		geometry.Point32 o = toOwn(origin.x, origin.y, origin.z);
		// The frame is affine, so the ray parameter t is the same in own and document coordinates;
		// dir needs no normalising.
		geometry.Point32 tip = toOwn(origin.x + dir.x, origin.y + dir.y, origin.z + dir.z);
		double[] from = { o.x, o.y, o.z }, d = { tip.x - o.x, tip.y - o.y, tip.z - o.z };
		double[] lo = { lower.x, lower.y, lower.z }, hi = { upper.x, upper.y, upper.z };
		// t0 starts at 0: hits behind the origin are ignored, and an origin inside the box is hit
		// at itself.
		double t0 = 0, t1 = Double.POSITIVE_INFINITY;
		for (int a = 0; a < 3; a++) {
			// A ray parallel to a slab misses unless its origin lies within that slab.
			if (Math.abs(d[a]) < 1e-12) {
				if (from[a] < lo[a] || from[a] > hi[a]) {
					return null;
				}
			} else {
				double ta = (lo[a] - from[a]) / d[a], tb = (hi[a] - from[a]) / d[a];
				t0 = Math.max(t0, Math.min(ta, tb));
				t1 = Math.min(t1, Math.max(ta, tb));
			}
		}
		// A hidden item goes through the same test but is never hit.
		if (t0 > t1 || !shown) {
			return null;
		}
		geometry.Point32 hit = new geometry.Point32(origin);
		hit.scaleAdd(t0, dir, origin);
		// t0 counts lengths of dir, so the distance is t0 times its length.
		return new PickResult(hit, t0 * dir.length());
	}

	/** The settings the item was made in (null: the connection's), the document it was placed in, unsaved changes. */
	private ConnectionSettings settings;
	private DocumentWrapper placedIn;
	private boolean dirty;

	public ConnectionSettings getSettings() {
		// Without settings of its own, the item uses the running connection's.
		return settings != null ? settings : getConnection();
	}

	public void setSettings(ConnectionSettings settings) {
		this.settings = settings;
	}

	public DocumentWrapper getPlacedIn() {
		return placedIn;
	}

	public void setPlacedIn(DocumentWrapper placedIn) {
		this.placedIn = placedIn;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Tells the listeners of the settings' documents that the item (in the document it was placed in) changed. */
	public void notifyChange(ChangeType type, boolean later) {
		getSettings().getContext().fireChange(type, placedIn, later);
	}

	/** Tells the listeners of the document the item was placed in of a change of its structure. */
	public void notifyChange(EventKind kind, boolean later) {
		// An item not placed in a document tells no one.
		if (placedIn != null) {
			placedIn.getDispatcher().dispatch(kind, placedIn, later, this);
		}
	}

	/** The distance from the point (own coordinates) to the item's surface: here the faces of its bounds. */
	public double distanceTo(geometry.Point32 p) {
		double dx = Math.max(lower.x - p.x, p.x - upper.x);
		double dy = Math.max(lower.y - p.y, p.y - upper.y);
		double dz = Math.max(lower.z - p.z, p.z - upper.z);
		double outside = Math.sqrt(Math.pow(Math.max(dx, 0), 2) + Math.pow(Math.max(dy, 0), 2) + Math.pow(Math.max(dz, 0), 2));
		// Outside, the distance to the box; inside, the depth to the nearest face, also positive.
		// Example: cube (0,0,0) to (2,2,2) and point (1, 1, 0.5) give 0.5; a point on a face gives
		// 0.
		return outside > 0 ? outside : -Math.max(dx, Math.max(dy, dz));
	}

	/**
	 * The cost of the item against the scan: the mean distance to its surface of the tasks' items inside it; null
	 * if there are none.
	 */
	public Cost computeCost(java.util.List<Task> tasks, java.util.List<Marker> markers, boolean includeMarkers, int group) {
		java.util.List<Item3> inside = Search.collect(java.util.List.of(new d.Constraint(this, d.ConstraintMode.INCLUDE)),
				tasks, markers, getSettings(), includeMarkers, group, null, 0, Candidate::new, null, 0, 1);
		if (inside.isEmpty()) {
			return null;
		}
		double sum = 0;
		for (Item3 item : inside) {
			geometry.Point32 p = item.getPosition();
			// Item positions are in document coordinates, and distanceTo(Point32) needs the item's
			// own.
			sum += distanceTo(toOwn(p.x, p.y, p.z));
		}
		// Example: distances 0.2 and 0.4 give a cost of 0.3.
		return new Cost(sum / inside.size());
	}
}
