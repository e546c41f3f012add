package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Point32;
import geometry.Point3f;

/**
 * An item of the scene shown in the 3D and walk views: its name, its properties (the pairing keys that
 * Settings7 indexes) and its measured value. The label tables are loaded with the settings (Settings7).
 */
public class ItemInfo extends ClassKind implements Described {

    /** The label names and values of the items, and the first label, as the settings file gives them. */
    public static String[] labelNames;
    /**
     * Static, so they are shared by every item; loading the settings replaces them for all items
     * at once.
     */
    public static String[] labelValues;
    public static String firstLabel;
    /** The tags an item can be renamed from. */
    public static String[] tags;

    private String name;
    private double value;
    /**
     * Holds the calculated values: reset clears it, while the attributes stay.
     */
    private final Map<String, Object> properties = new HashMap<>();

    public ItemInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The item's type name, which the settings' allow lists name. */
    public String getTypeName() {
        // The runtime class's simple name, so a subclass reports its own name; renaming a class
        // changes what the allow lists and scene tags match.
        return getClass().getSimpleName();
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object propertyValue) {
        properties.put(key, propertyValue);
    }

    /** The item's attributes, as its source gives them. */
    protected final CountedMap attributes = new CountedMap();
    /**
     * Never null through setLabel, which turns null into an empty string.
     */
    private String label = "";
    private boolean editable;
    private boolean visible = true;
    private EventBus bus;

    public CountedMap getAttributes() {
        return attributes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The bus the item's views listen on (the program's bus unless one is set). */
    public EventBus getBus() {
        // Falls back to the program-wide bus while none is set, so even an item that was never set
        // up reaches the views.
        return bus != null ? bus : EventBus.getInstance();
    }

    public void setBus(EventBus bus) {
        this.bus = bus;
    }

    /** Asks the item's bus to open the editor of the item. */
    public void openEditor() {
        // The item itself is posted as the event.
        getBus().post(this);
    }

    /** Whether the item is shown. */
    public boolean isActive() {
        return visible;
    }

    /** Shows or hides the item; with {@code notify} its views are told (Theme.update). */
    public void setVisible(boolean visible, boolean notify) {
        this.visible = visible;
        if (notify) {
            // Views are told through Theme, not through the item's bus.
            Theme.getInstance().update(this);
        }
    }

    /** The font style an entry of the item takes: {@code style} while the item is hidden, plain while shown. */
    public int getStyle(byte style) {
        // For example, a hidden item given Font.ITALIC returns Font.ITALIC, and a shown item
        // returns PLAIN whatever it is given.
        return visible ? java.awt.Font.PLAIN : style;
    }

    /** The attribute {@code name} as text, through the format given first, if any. */
    public Object format(String name, String... format) {
        Object value = attributes.get(name);
        if (value == null) {
            return "";
        }
        // Only the first format is used. format("size", "%.2f") on 3.14159 gives "3.14", and a
        // missing attribute gives "" even with a format.
        return format.length > 0 && format[0] != null ? String.format(format[0], value) : value.toString();
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /** The direction the item faces (up, the y axis, unless set). */
    private geometry.Vector3 direction = new geometry.Vector3(0, 1, 0);
    /** The item's state flags, one bit each (flag 2: the item is checked). */
    private int flags;
    /** Whether the item offers display options, and whether it can be found by detection. */
    private boolean options;
    private boolean detectable;

    public geometry.Vector3 getDirection() {
        return direction;
    }

    public void setDirection(geometry.Vector3 direction) {
        this.direction = direction;
    }

    /** Whether the item has the state flag {@code flag} (a bit number). */
    public boolean hasFlag(byte flag) {
        // flag is a bit number: flag 2 tests the bit worth 4. int shifts use only the low five
        // bits, so flag 33 tests the same bit as flag 1.
        return (flags & (1 << flag)) != 0;
    }

    public void setFlag(byte flag, boolean on) {
        // Sets or clears only that bit: setFlag(2, true) on 0 gives 4, and setFlag(2, false) then
        // gives 0 again.
        flags = on ? flags | (1 << flag) : flags & ~(1 << flag);
    }

    public boolean hasOptions() {
        return options;
    }

    public void setOptions(boolean options) {
        this.options = options;
    }

    public boolean isDetectable() {
        return detectable;
    }

    public void setDetectable(boolean detectable) {
        this.detectable = detectable;
    }

    private String kind = "";
    private String group = "";
    private boolean excluded;
    private boolean subtypes;
    /**
     * New items start dirty, so they count as pending until a calculation clears the flag.
     */
    private boolean dirty = true;
    private java.util.Date timestamp;
    private ChangeType lastChange;

    /** The item's kind, which the review window's tabs and exports sort by. */
    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind == null ? "" : kind;
    }

    /** The group the item belongs to. */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group == null ? "" : group;
    }

    /** A value of the item by its key (its properties first, then its attributes), or null. */
    public Object getValue(String key) {
        Object found = properties.get(key);
        // A property shadows an attribute with the same key. A property mapped to null falls
        // through to the attribute.
        return found != null ? found : attributes.get(key);
    }

    /** Whether the item is left out of runs. */
    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    /** The number of the item's attributes (its elements). */
    public int getCount() {
        return attributes.size();
    }

    /** Whether the item has sub types, each run on its own. */
    public boolean hasSubtypes() {
        return subtypes;
    }

    public void setSubtypes(boolean subtypes) {
        this.subtypes = subtypes;
    }

    /** Whether the item changed since it was last calculated. */
    public boolean isPending() {
        return dirty;
    }

    /** Whether the item must be calculated: it changed, or it never was. */
    public boolean needsRecalc() {
        // An item never calculated (no timestamp) needs a calculation even when it is marked
        // clean.
        return dirty || timestamp == null;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** When the item was last calculated; notify tells the views. */
    public void setTimestamp(java.util.Date timestamp, boolean notify) {
        this.timestamp = timestamp;
        // Nothing is fired without a bus of its own, unlike notifyChanged, which falls back to the
        // program's bus.
        if (notify && bus != null) {
            bus.fireChanged();
        }
    }

    public java.util.Date getTimestamp() {
        return timestamp;
    }

    /** Drops the item's calculated values (its properties), keeping its attributes. */
    public void reset() {
        // Attributes, kind, group, flags, timestamp and the dirty flag are left as they are.
        properties.clear();
        value = 0;
    }

    /** Takes the given values into the item's attributes when apply is set. */
    public void applySettings(CountedMap overrides, boolean apply) {
        // With apply false or null overrides, nothing changes and dirty keeps its value.
        if (apply && overrides != null) {
            attributes.putAll(overrides);
            // New attribute values make the item pending again.
            dirty = true;
        }
    }

    /** Notes what changed in the item; notify tells the views. */
    public void markChanged(ChangeType change, boolean notify) {
        lastChange = change;
        if (notify && bus != null) {
            bus.fireChanged();
        }
    }

    public ChangeType getLastChange() {
        return lastChange;
    }

    /* ---- The measured shape of a scene item (CylinderNode and the other items of the 3D views) ---- */

    /** The parameter names the nominal sizes are read under. */
    public static final String LENGTH = "length", WIDTH = "width", DEPTH = "depth";

    /** The item's nominal parameters, by name, as its source gives them (null until read). */
    protected Map<String, Object> params;
    /** The nominal frame (origin and axes of the shape), and the frame fitted to the measured outline. */
    protected Frame3 frame;
    protected Frame3 fittedFrame;
    /** The measured outline points, whether they are taken as the shape, and their outline for distances. */
    protected List<Point3f> measuredPoints = new ArrayList<>();
    protected boolean measured;
    protected FrameNode measuredOutline;
    protected double nominalLength, nominalWidth, nominalDepth;
    /** The size of the item's markers in the views. */
    protected float markerSize;
    /** The labels the user gave the item (the first is shown). */
    protected List<String> labels = new ArrayList<>();
    /** The edit count, and the edit count the user last accepted. */
    protected int currentState, acceptedState;

    /**
     * These are per-item defaults: valid, pickable, exportEnabled and textEnabled start true.
     */
    private CoordinateSystem coordinateSystem = new CoordinateSystem();
    private final List<ImageInfo> images = new ArrayList<>();
    private WriteStats writeStats;
    private boolean locked, selected, onTop, valid = true, pickable = true, exportEnabled = true;
    /**
     * -1 means no vertex is selected; the drag methods return false for it.
     */
    private int selectedVertex = -1;
    private long id;
    private String notes, remark, description;
    private java.awt.Color colorScheme = java.awt.Color.ORANGE;

    public ItemInfo(EventBus bus, ConnectionSettings connectionSettings) {
        setup(bus, connectionSettings);
    }

    /** Joins the item to the bus its views listen on. */
    public void setup(EventBus bus, ConnectionSettings connectionSettings) {
        setBus(bus);
    }

    /** The outline of the nominal shape, and the outline shown (here both the measured points). */
    public List<Point3f> getVertices() {
        return measuredPoints;
    }

    public List<Point3f> getDisplayVertices() {
        return measuredPoints;
    }

    /** Rebuilds the nominal shape from the parameters: the sizes, and the world frame until one is set. */
    public void rebuildShape(LogCollector log) {
        // Without parameters, the sizes and the frame are left as they were.
        if (params == null) {
            return;
        }
        if (frame == null) {
            // A frame is created only when there is none; an existing frame is not reset.
            frame = new Frame3();
        }
        // A size that is absent or not a number reads as 0.
        nominalLength = number(LENGTH);
        nominalWidth = number(WIDTH);
        nominalDepth = number(DEPTH);
    }

    private double number(String key) {
        try {
            // getParam never returns null, so a missing key reaches parseDouble as "" and gives 0.
            // " 12.5 " gives 12.5 after trimming.
            return Double.parseDouble(getParam(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The parameter as text ("" when absent). */
    public String getParam(String key) {
        Object v = params == null ? null : params.get(key);
        // Any value is shown through its toString, so a number set through setParam reads back as
        // text.
        return v == null ? "" : v.toString();
    }

    /** The parameter as shown to the user. */
    public String getParamText(String key) {
        return getParam(key);
    }

    public void setParam(String key, Object value) {
        if (params == null) {
            // The map is made on the first set; until then the getters and exports treat it as
            // having no parameters.
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    public CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }

    /** Sets the label; the views are told when {@code notify} is set. */
    public void setLabel(String label, boolean notify) {
        setLabel(label);
        if (notify) {
            notifyChanged();
        }
    }

    /** The item's measures (its shape in the project's coordinates). */
    public CountedMap describe() {
        CountedMap result = new CountedMap();
        // -1 means no index, so the keys are the bare type name plus the measure. With index 3 and
        // type "T", describeShape writes "T3.x".
        describeShape(result, -1, getTypeName(), frame, nominalLength, nominalWidth, fittedFrame, coordinateSystem);
        return result;
    }

    /**
     * Puts the shape's measures in {@code out} under the type name (with the index when not -1): the centre of
     * the fitted frame (the nominal one until measured) in the system's coordinates and the two lengths.
     */
    protected void describeShape(CountedMap out, int index, String type, Frame3 nominal, double length, double width,
            Frame3 fitted, CoordinateSystem system) {
        // The fitted frame wins once it exists; with neither frame, nothing is written.
        Frame3 f = fitted != null ? fitted : nominal;
        if (f == null) {
            return;
        }
        String key = index < 0 ? type : type + index;
        // Only the origin is turned into the system's local coordinates; length and width are
        // written as given.
        Point32 c = system.toLocal(f.getOrigin(), true);
        out.putMeasure(key + ".x", c.x);
        out.putMeasure(key + ".y", c.y);
        out.putMeasure(key + ".z", c.z);
        out.putMeasure(key + ".length", length);
        out.putMeasure(key + ".width", width);
    }

    /**
     * The item's frames: 0 the nominal one, 1 the one fitted to the measured outline (null until measured). An item
     * placed on a reference frame (QuadPanel) has that as its nominal frame and {@link #frame} as its fitted one.
     */
    public Frame3 getFrame(int index) {
        // On an item placed on a reference frame the roles shift: index 0 is the reference frame
        // and index 1 is frame, which holds the corner fit. fittedFrame is not returned then.
        if (referenceFrame != null) {
            return index == 0 ? referenceFrame : frame;
        }
        return index == 0 ? frame : fittedFrame;
    }

    /** The nominal frame, which the outline is reset to. */
    public Frame3 getReferenceFrame() {
        return getFrame(0);
    }

    public Frame3 getBaseFrame() {
        return getFrame(0);
    }

    /** The largest load the item takes (none unless its kind says). */
    public double getMaxLoad() {
        return 0;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean canEdit(PickState pickState, CaptureTarget target) {
        return !isLocked();
    }

    /** Drops a drag at the pixel (x, y): items that can be dragged move their points. */
    public boolean tryDrop(PickState pickState, CaptureTarget target, Readout readout, int x, int y, Point32 hit,
            boolean bigDelta, Document2 doc) {
        return false;
    }

    /** The hit point in the frame's xy plane (the point itself without a frame). */
    private Point3f onPlane(Frame3 plane, Point32 world) {
        if (plane == null) {
            return new Point3f(world);
        }
        // Keeps the hit's local x and y in the plane, drops its local z, and maps the result back
        // to world coordinates.
        return new Point3f(plane.toWorld(plane.localX(world.x, world.y, world.z), plane.localY(world.x, world.y, world.z), 0));
    }

    /**
     * Drags the selected corner to the hit point in the frame's plane: alone when {@code free}, else the outline
     * moves with it.
     */
    protected boolean dragCorner(PickState pickState, Frame3 plane, Point32 local, Point32 world, boolean free) {
        int i = getSelectedVertex();
        // Returns false when no point is selected (-1), or when the selection lies past the end of
        // the outline.
        if (i < 0 || i >= measuredPoints.size()) {
            return false;
        }
        Point3f to = onPlane(plane, world);
        if (free) {
            // Puts a new point object in that slot only; the other points stay as they are.
            measuredPoints.set(i, to);
            return true;
        }
        // Every point moves by the selected point's offset, so the outline keeps its shape.
        // Dragging (1,0,0) to (3,1,0) shifts all points by (2,1,0).
        float dx = to.x - measuredPoints.get(i).x, dy = to.y - measuredPoints.get(i).y, dz = to.z - measuredPoints.get(i).z;
        for (Point3f p : measuredPoints) {
            // Points are changed in place, so lists returned by getVertices show the move.
            p.set(p.x + dx, p.y + dy, p.z + dz);
        }
        return true;
    }

    /** Drags the selected point of the outline to the hit point in the frame's plane. */
    protected boolean dragPoint(PickState pickState, Frame3 plane, Point32 local, Point32 world) {
        return dragCorner(pickState, plane, local, world, true);
    }

    /** Counts an edit of the item. */
    public void markModified() {
        // The count is compared with acceptedState by getDiffLevel.
        currentState++;
        setModified(true);
    }

    /** Tells the item's views that it changed. */
    public void notifyChanged() {
        getBus().fireChanged();
    }

    /** The editing handles the item offers in a view. */
    public HandleType[] getHandles(CaptureTarget target) {
        return Tool.NO_MODES;
    }

    /** Recomputes the measured shape; the outline for distances follows through {@link #refreshOutline}. */
    public void updateGeometry() {
        // Only drops the outline; it stays null until refreshOutline runs.
        measuredOutline = null;
    }

    /** The closed outline through the shown points (none for fewer than three). */
    protected void refreshOutline() {
        List<Point3f> shown = getDisplayVertices();
        // Fewer than three shown points give no closed outline, so measuredOutline can be null
        // after this.
        measuredOutline = shown != null && shown.size() >= 3 ? new PolygonOutline(shown, false) : null;
    }

    /** The mesh that draws the item's body (none here). */
    public ClassKind getBodyMesh() {
        return null;
    }

    public void addToScene(org.jogamp.java3d.BranchGroup root, CaptureTarget target, IconManager icons) {
        addBaseToScene(root, target);
    }

    /** Adds the item's body mesh to the scene. */
    protected void addBaseToScene(org.jogamp.java3d.BranchGroup root, CaptureTarget target) {
        ClassKind mesh = getBodyMesh();
        MeshLeaf leaf = mesh != null ? mesh.buildShape(target, this).shape : null;
        if (leaf != null) {
            root.addChild(leaf);
        }
    }

    /**
     * Adds the shown outline and, with {@code showNominal}, the nominal one (dashed) to the scene, and with
     * {@code showFrame} the frame's axes.
     */
    protected void addOutlineToScene(org.jogamp.java3d.BranchGroup root, List<Point3f> shown, List<Point3f> nominal,
            Frame3 f, CaptureTarget target, boolean showNominal, boolean dashed, boolean showFrame, boolean closed,
            String tag, String suffix, boolean selectable, boolean selected, boolean onTop, int diffLevel,
            java.awt.Color scheme, int width) {
        SelectionState state = selected ? SelectionState.SELECTED : SelectionState.UNSELECTED;
        java.awt.Color c = AppearanceFactory.toColor(CaptureTarget.resolveColor(state, tag, scheme, target));
        String key = getItemKey(target.getViewKey());
        if (shown != null) {
            Lines.addPolyline(root, shown, c, tag + suffix, closed, dashed, width, selectable, target, selected, onTop, key);
        }
        if (showNominal && nominal != null) {
            // The nominal outline is always drawn dashed, not selectable and unselected, whatever
            // the flags passed in.
            Lines.addPolyline(root, nominal, c, tag + suffix, closed, true, width, false, target, false, onTop, key);
        }
        if (showFrame && f != null) {
            // The axes are 30 percent of the smaller nominal size: 2 by 1 gives 0.3. With no sizes
            // read, they have zero length.
            addFrameToScene(root, target, f, 0.3 * Math.min(getSizeU(), getSizeV()), 1, tag, scheme, selected, onTop, key);
        }
    }

    /** Adds the frame's x, y and z axes (red, green, blue) of the length to the scene. */
    protected void addFrameToScene(org.jogamp.java3d.BranchGroup root, CaptureTarget target, Frame3 f, double length,
            int width, String name, java.awt.Color scheme, boolean selected, boolean onTop, String key) {
        Point32 o = f.getOrigin();
        Point32[] ends = { f.toWorld(length, 0, 0), f.toWorld(0, length, 0), f.toWorld(0, 0, length) };
        java.awt.Color[] colors = { java.awt.Color.RED, java.awt.Color.GREEN, java.awt.Color.BLUE };
        for (int i = 0; i < 3; i++) {
            // A selected item's axes are drawn at double width.
            Lines.drawLine(root, o.x, o.y, o.z, ends[i].x, ends[i].y, ends[i].z, colors[i], name, false,
                    selected ? 2 * width : width, true, target, false, onTop, key);
        }
    }

    /** How far the item is from its accepted state: 0 unchanged, 1 edited, 2 not measured (when asked). */
    public int getDiffLevel(boolean checkMeasured) {
        // The measured check comes first, so an unmeasured item reports 2 even when it was also
        // edited.
        if (checkMeasured && !measured) {
            return 2;
        }
        // Gives 1 when edits were counted since afterLoad last took the state.
        return currentState != acceptedState ? 1 : 0;
    }

    /** The key of the item's parts in the scene of a view. */
    public String getItemKey(String viewKey) {
        // View "main" and id 7 give "main:7"; items with the same id share the key.
        return viewKey + ":" + getId();
    }

    public String getSceneTag() {
        // The type name followed by the id, with no separator.
        return getTypeName() + getId();
    }

    public boolean isSelected() {
        return selected;
    }

    /** Whether the item is drawn over everything else. */
    public boolean getRenderStyle() {
        return onTop;
    }

    public java.awt.Color getColorScheme() {
        return colorScheme;
    }

    /** The nominal sizes. */
    public double getSizeU() {
        return nominalLength;
    }

    public double getSizeV() {
        return nominalWidth;
    }

    public void paintOverlay(CaptureTarget target, java.awt.Graphics2D g) {
        paintBaseOverlay(target, g);
    }

    /** Draws the item's label at its origin. */
    protected void paintBaseOverlay(CaptureTarget target, java.awt.Graphics2D g) {
        if (frame != null && !getLabel().isEmpty()) {
            // Needs the nominal frame: an item that is not placed draws no label, even when it has
            // one.
            java.awt.Point p = target.toScreen(frame.getOrigin());
            g.drawString(getLabel(), p.x, p.y);
        }
    }

    /** The points as double precision points (none for null). */
    public static List<Point32> toWorldPoints(List<Point3f> points) {
        List<Point32> result = new ArrayList<>();
        if (points != null) {
            // A null list gives an empty list, not null.
            for (Point3f p : points) {
                result.add(new Point32(p));
            }
        }
        return result;
    }

    public int getPointCount() {
        return measuredPoints == null ? 0 : measuredPoints.size();
    }

    public int getSelectedVertex() {
        return selectedVertex;
    }

    /** The item's parameters as name=value tokens (as {@link #loadFrom} reads them). */
    public List<String> getExportFields() {
        List<String> tokens = new ArrayList<>();
        if (params != null) {
            // Values go in through string concatenation, a null value as "null". The order follows
            // the HashMap, not insertion.
            params.forEach((k, v) -> tokens.add(k + "=" + v));
        }
        return tokens;
    }

    /** Reads the parameters from name=value tokens; a token without '=' is logged. */
    public void loadFrom(List<String> tokens, ParamSource source) {
        for (String token : tokens) {
            int eq = token.indexOf('=');
            // eq > 0 also rejects a token that starts with '='. Only the first '=' splits, so
            // "a=b=c" sets a to "b=c". Name and value are trimmed.
            if (eq > 0) {
                setParam(token.substring(0, eq).trim(), token.substring(eq + 1).trim());
            } else {
                // Prefixed with the source's name when there is one; the token itself is not
                // applied.
                Log.logger.warn((source != null ? source.getName() + ": " : "") + token);
            }
        }
    }

    /** Takes the state just read as the accepted one. */
    public void afterLoad() {
        // getDiffLevel gives 0 from here until the next counted edit.
        acceptedState = currentState;
        setModified(false);
    }

    /** The item's type code. */
    public int getTypeCode() {
        return getKindId();
    }

    /** The points a pointer near {@code near} snaps to: the measured points. */
    public List<Point32> getSnapPoints(Point32 near) {
        return toWorldPoints(measuredPoints);
    }

    /** Where the item sorts (1 unless its kind says). */
    public int getSortPriority() {
        return 1;
    }

    /** The item's priority for a name key: 0 (first) when its name holds the key's base name, else 1. */
    public int getPriority(NameKeys key) {
        // An empty base name would match every name, so it is ruled out and gives 1. getItemName
        // never returns null.
        return key != null && key.baseName != null && !key.baseName.isEmpty() && getItemName().contains(key.baseName) ? 0 : 1;
    }

    public String getSummary() {
        return getTypeName() + " " + getLabel();
    }

    /** When the item's period starts and ends (its date, when it is placed). */
    public java.util.Date getStartDate() {
        return isPlaced() ? getDate() : null;
    }

    public java.util.Date getEndDate() {
        return isPlaced() ? getDate() : null;
    }

    /** Whether the item has a place in the scene. */
    public boolean isPlaced() {
        return frame != null;
    }

    public String getItemName() {
        return getName() == null ? "" : getName();
    }

    /** The property key as this item stores it (null when it does not). */
    protected NameKeys mapProperty(NameKeys key) {
        return key;
    }

    /** The code, notes and remark of the item with its pair (here its own). */
    public String getPairCode() {
        return String.valueOf(getCode());
    }

    public String getPairNotes() {
        return getNotes();
    }

    public String getPairRemark() {
        return getRemark();
    }

    public String getNotes() {
        return notes;
    }

    public String getRemark() {
        return remark;
    }

    public String getCategory() {
        return getTypeName();
    }

    public String getDisplayType() {
        return getTypeName();
    }

    public String getDescriptionText() {
        return description != null ? description : getSummary();
    }

    /** Adds the item's label under {@code startLabel} and its parameters to the properties (a new map for null). */
    public CountedMap addProperties(String startLabel, CountedMap properties) {
        // The given map is filled and returned, not copied. The parameters go in after the label,
        // so a parameter named like startLabel replaces it.
        CountedMap result = properties != null ? properties : new CountedMap();
        result.put(startLabel, getLabel());
        if (params != null) {
            result.putAll(params);
        }
        return result;
    }

    public long getId() {
        return id;
    }

    public boolean isExportEnabled() {
        return exportEnabled;
    }

    /** Puts the measured outline back on the nominal shape (items without one cannot). */
    public boolean resetVertices() {
        return false;
    }

    /** Whether the item's measure is accepted as valid. */
    @Override
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** Fits the outline to the item's image (items without a fit cannot). */
    public boolean snapToImage() {
        return false;
    }

    /** The images laid on the item, in layers; the first is its image. */
    public ImageInfo getImageInfo() {
        // Null without images, while getImageLayer throws IndexOutOfBoundsException for a layer
        // that is missing.
        return images.isEmpty() ? null : images.get(0);
    }

    public ImageInfo getImageLayer(int layer) {
        return images.get(layer);
    }

    /** The measured point under the pixel (x, y) within the radius, or -1. */
    public int pickVertex(int x, int y, CaptureTarget target, Point32 near, double radius) {
        return VertexPicker.pick(x, y, toWorldPoints(measuredPoints), null, target, radius);
    }

    /** The item's state for undo: its parameters, label and whether it is measured. */
    public CountedMap saveState() {
        // The parameters go in first, so "label" and "measured" overwrite parameters with those
        // names.
        CountedMap state = new CountedMap();
        if (params != null) {
            state.putAll(params);
        }
        state.put("label", getLabel());
        state.put("measured", measured);
        return state;
    }

    public WriteStats getWriteStats() {
        return writeStats;
    }

    /** A count as an int (capped at the largest int). */
    protected static int encodeValue(long value) {
        // Clamps both ways: 3000000000 gives 2147483647, and -3000000000 gives -2147483648.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    /** Moves the measured points by the drag's transform. */
    public void restoreVertices(DragInfo drag, geometry.Matrix4 transform) {
        if (drag == null || transform == null) {
            return;
        }
        for (Point3f p : measuredPoints) {
            // Each point is transformed in place, then the derived outline is dropped.
            transform.transform(p);
        }
        updateGeometry();
    }

    public boolean hasShape() {
        return frame != null;
    }

    /** Reads the item's parameter tokens (a count, then each as UTF text); false when the stream fails. */
    public boolean readFrom(java.io.DataInputStream in, String appVersion, String osVersion) {
        try {
            // The count is taken from the stream as it is; a negative count reads nothing. A short
            // stream ends in EOFException and gives false. Nothing is applied then, since the
            // tokens are loaded only after all are read.
            int n = in.readInt();
            List<String> tokens = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                tokens.add(in.readUTF());
            }
            loadFrom(tokens, null);
            return true;
        } catch (java.io.IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    /** The labels of the item's properties in its form: the centre's coordinates. */
    public Map<PropertyKey, String> getPropertyLabels() {
        Map<PropertyKey, String> map = new java.util.LinkedHashMap<>();
        for (BaseProperty p : BaseProperty.values()) {
            // The labels are the enum constant names, in declaration order.
            map.put(p, p.name());
        }
        return map;
    }

    /** The values of the item's properties as text: the centre of the nominal frame in the project's coordinates. */
    public Map<PropertyKey, String> getPropertyValues() {
        Map<PropertyKey, String> map = new java.util.LinkedHashMap<>();
        if (frame != null) {
            Point32 c = coordinateSystem.toLocal(frame.getOrigin(), true);
            ReportExporter.put(BaseProperty.CENTER_X, c.x, map);
            ReportExporter.put(BaseProperty.CENTER_Y, c.y, map);
            ReportExporter.put(BaseProperty.CENTER_Z, c.z, map);
        }
        return map;
    }

    public String getOrientationLabel() {
        return "";
    }

    /** The direction of the item's axis: the z axis of its fitted frame, else of its nominal one. */
    public geometry.Vector3 getAxisDirection() {
        Frame3 f = fittedFrame != null ? fittedFrame : frame;
        // A new vector on each call; null while the item has neither frame.
        return f == null ? null : new geometry.Vector3(f.getZAxis());
    }

    public java.util.stream.Stream<PropertyKey> getPropertyStream() {
        return java.util.stream.Stream.of(BaseProperty.values());
    }

    /** The value of a property: a coordinate of the nominal origin (null for another key). */
    public Object getProperty(PropertyKey property) {
        BaseProperty p = property.as(BaseProperty.class);
        if (p == null || frame == null) {
            return null;
        }
        // The constant's ordinal is the coordinate index (0 x, 1 y, 2 z), so reordering
        // BaseProperty changes which coordinate is read.
        return frame.getOrigin().coordinate(p.ordinal());
    }

    /** Sets a property: a coordinate moves the nominal origin; false for another key. */
    public boolean setProperty(PropertyKey property, Object value, boolean copy) {
        BaseProperty p = property.as(BaseProperty.class);
        // Only a Number is taken; text such as "1.5" is refused with false.
        if (p == null || frame == null || !(value instanceof Number)) {
            return false;
        }
        Point32 o = frame.getOrigin();
        double[] xyz = { o.x, o.y, o.z };
        xyz[p.ordinal()] = ((Number) value).doubleValue();
        // Sets a new origin point instead of changing the old one, then counts the edit.
        frame.setOrigin(new Point32(xyz));
        markModified();
        return true;
    }

    /** The area that picks the item: the face of its shown outline. */
    public geometry.HitArea createHitArea(boolean inclusive, boolean smart, double lineTolerance, int bias,
            double coneAngle, boolean secondary, boolean negative) {
        return HitAreas.polygon(getDisplayVertices(), null);
    }

    /** The rows the item shows on a tab of its form (name and value): its type and label. */
    public List<javafx.util.Pair<String, String>> getAttributes(String tab) {
        List<javafx.util.Pair<String, String>> rows = new ArrayList<>();
        rows.add(new javafx.util.Pair<>(getTypeName(), getLabel()));
        return rows;
    }

    public boolean isPickable() {
        return pickable;
    }

    /** The layout of the item's details (DetailsPanel) and its check results: per key -1 unknown, 0 failed, 1 passed. */
    private String viewType;
    private final Map<String, Integer> results = new HashMap<>();
    private final Map<String, java.util.Date> propertyDates = new HashMap<>();

    /** The item's type as its details show it: its kind, else its type name. */
    public String getItemType() {
        return getKind().isEmpty() ? getTypeName() : getKind();
    }

    public String getViewType() {
        return viewType != null ? viewType : getItemType();
    }

    /** The result of the check of a property (-1 unknown, 0 failed, 1 passed). */
    public int getPropertyError(String key) {
        // A key that was never checked gives -1.
        return results.getOrDefault(key, -1);
    }

    public int getCheckState(String key) {
        return getPropertyError(key);
    }

    /** The result of the page (sheet) check in a view mode. */
    public int getPageStatus(int mode) {
        // The key is "page" plus the mode: mode 2 reads "page2".
        return getPropertyError("page" + mode);
    }

    /** Whether the item is valid and its page check in the mode did not fail. */
    public boolean isValid(int mode) {
        // An unchecked page (-1) counts as passing; only 0 fails.
        return isValid() && getPageStatus(mode) != 0;
    }

    /** Whether the item's calculation is due: -1 never calculated, 1 changed since, 0 up to date. */
    public int getTimeState() {
        // A missing timestamp gives -1 even when the item is also dirty.
        return getTimestamp() == null ? -1 : isPending() ? 1 : 0;
    }

    /** The result of the coverage check. */
    public int getCoverage() {
        return getPropertyError("coverage");
    }

    /** A value of the item as text (empty where it has none). */
    public String getPropertyValue(String key) {
        Object found = getValue(key);
        return found == null ? "" : found.toString();
    }

    /** When the value was last set, as text; empty where never. */
    public String getDate(String key) {
        java.util.Date date = propertyDates.get(key);
        // A formatter is built on each call, in the default locale and time zone.
        return date == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** The keys of the item's values (properties, then attributes). */
    public java.util.Set<String> getValueKeys() {
        // Properties first, then attribute keys; a key in both appears once, in the properties'
        // place.
        java.util.Set<String> keys = new java.util.LinkedHashSet<>(properties.keySet());
        for (Object key : getAttributes().keys()) {
            keys.add(String.valueOf(key));
        }
        return keys;
    }

    /** The measured value, the direction and the time of the last calculation (as the details show them). */
    public Object getPrimaryInfo() {
        return getValue();
    }

    public Object getSecondaryInfo() {
        return getDirection();
    }

    public Object getExtraInfo() {
        return getTimestamp();
    }

    /* ---- Items placed on a reference frame and fitted by their corners (QuadPanel) ---- */

    /** The attribute names the nominal height and thickness are read under (with {@link #WIDTH} and {@link #DEPTH}). */
    public static final String HEIGHT = "height", THICKNESS = "thickness";

    /** The nominal frame the item is placed on; for these items {@link #frame} is the frame fitted to the corners. */
    protected Frame3 referenceFrame;
    /** The nominal size of the item, and its depth. */
    protected double width, height, thickness, depth;
    /** The corners fitted or edited (null until there are some), and whether they were fitted. */
    protected List<Point3f> corners;
    protected boolean fitted;
    /** The edit count, and the edit count at the last fit. */
    protected int editState, savedEditState;
    /** The item's measured data record (null when it has none). */
    protected CountedMap genericData;
    /** The names the user gave the item: its labels. */
    protected List<String> names = labels;
    /** The size of the item's labels in the scene. */
    protected float labelSize;
    private int statusCode, activeVertex = -1, selectionCount;
    private boolean flat, extruded, textEnabled = true;

    /** Joins the item to the bus and the connection (as {@link #setup}). */
    public void init(EventBus bus, ConnectionSettings connectionSettings) {
        setup(bus, connectionSettings);
    }

    /** Reads the nominal size from the attributes (0 for a size that is absent or not a number). */
    public void initialize(LogCollector log) {
        // Each size that is absent or not a number reads as 0.
        width = attributeNumber(WIDTH);
        height = attributeNumber(HEIGHT);
        thickness = attributeNumber(THICKNESS);
        depth = attributeNumber(DEPTH);
    }

    private double attributeNumber(String key) {
        try {
            // The catch covers an attribute value that cannot be read as a number.
            return attributes.getDouble(key, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Takes the status of the measured data record (0 without one). */
    public void refreshFromData() {
        // 0 without a data record; otherwise the record's "status", or 0 when the record has none.
        statusCode = hasGenericData() ? genericData.getInt("status", 0) : 0;
    }

    public boolean hasGenericData() {
        return genericData != null && !genericData.isEmpty();
    }

    /** Whether the item has its measured data. */
    public boolean isComplete() {
        return hasGenericData();
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The item's measures (as {@link #describe}). */
    public CountedMap getProperties() {
        return describe();
    }

    /** 1 when the item is fine, -1 when its measured data is missing although it has a status. */
    public int getStatus() {
        // With no status code the item counts as fine even without data. -1 only for a nonzero
        // status with no data.
        return isComplete() || getStatusCode() == 0 ? 1 : -1;
    }

    /** Fits the corners to the fit size's rectangle centred at (x, y) of the target frame. */
    public void fitToFrame(Frame3 target, double x, double y) {
        // The fit size is the nominal one, so an item of width 2 and height 1 gets a 2 by 1
        // rectangle at (x, y), z 0.
        corners = target.rectangleCorners(x, y, 0, getFitWidth(), getFitHeight());
        fitted = true;
        rebuild();
        // Records the edit count at this fit before the item is marked modified.
        savedEditState = editState;
        setModified(true);
    }

    /** Fits the corners to the fitting frame; false without one. */
    public boolean fitSurface() {
        Frame3 f = getFittingFrame();
        if (f == null) {
            return false;
        }
        // Fits the rectangle centred on the frame's origin.
        fitToFrame(f, 0, 0);
        return true;
    }

    /** The nominal corners: the item's rectangle on its reference frame (null without one). */
    public List<Point3f> getOriginalCorners() {
        return referenceFrame == null ? null : referenceFrame.rectangleCorners(0, 0, 0, width, height);
    }

    public List<Point3f> getCorners() {
        return corners;
    }

    public Point3f getCorner(int index) {
        // Needs corners: the list is null until a fit or an edit.
        return corners.get(index);
    }

    /** The corner as a double precision point. */
    public Point32 getVertex(int index) {
        return new Point32(getCorner(index));
    }

    /** The size the corners are fitted to: the nominal one. */
    public double getFitWidth() {
        return width;
    }

    public double getFitHeight() {
        return height;
    }

    /** The frame the corners are fitted to: the measured one, else the reference frame. */
    public Frame3 getFittingFrame() {
        return fittedFrame != null ? fittedFrame : referenceFrame;
    }

    /** How far the back face lies behind the corners: the thickness. */
    public double getOffsetStep() {
        return thickness;
    }

    public boolean hasReferenceFrame() {
        return referenceFrame != null;
    }

    public Frame3 getSurfaceFrame() {
        return referenceFrame;
    }

    public boolean canPick(PickState pickState, CaptureTarget target) {
        return canEdit(pickState, target);
    }

    public boolean handleDrag(PickState pickState, CaptureTarget target, Readout readout, int x, int y, Point32 hit,
            boolean shift, Document2 doc) {
        return tryDrop(pickState, target, readout, x, y, hit, shift, doc);
    }

    /**
     * Moves the selected corner to where the pick ray from {@code start} to {@code end} meets the xy plane of the
     * frame; false when no corner is selected or the ray runs along the plane.
     */
    protected boolean applyDrag(PickState pickState, Frame3 plane, Point32 start, Point32 end, boolean debug) {
        int i = getSelectedVertex();
        if (plane == null || corners == null || i < 0 || i >= corners.size()) {
            return false;
        }
        Point32 s = plane.toLocal(start), e = plane.toLocal(end);
        // A ray with equal local z at both ends runs along the plane and never crosses it; this
        // check also keeps the division below from being by zero.
        if (Math.abs(s.z - e.z) < 1e-12) {
            return false;
        }
        // t is where local z reaches 0: start z 2 and end z -2 give t 0.5, the midpoint. A t
        // outside 0 to 1 is also taken, so the ray can be extended past its ends.
        double t = s.z / (s.z - e.z);
        // The new corner lies in the plane (local z 0), mapped back to global coordinates.
        corners.set(i, new Point3f(plane.toGlobal(s.x + t * (e.x - s.x), s.y + t * (e.y - s.y), 0)));
        // Counted in editState, not currentState, so corner drags do not change getDiffLevel.
        editState++;
        if (debug) {
            Log.logger.debug("corner " + i + " -> " + corners.get(i));
        }
        return true;
    }

    /** Puts the item's box (for distances and bounds) around its corners. */
    public void rebuild() {
        // With no corners, the bounds stay as they were.
        if (corners != null && !corners.isEmpty()) {
            Bounds b = new Bounds();
            corners.forEach(b::add);
            setBounds(new Point3f(b.getMin()), new Point3f(b.getMax()));
        }
    }

    public void fireChanged() {
        notifyChanged();
    }

    /** Drops what was derived from the shape (the outline for distances) and marks the item for recalculation. */
    public void invalidate() {
        measuredOutline = null;
        setDirty(true);
    }

    /** The shown points: the corners once there are some. */
    public List<Point32> getPathPoints(Point32 near) {
        // Shows the nominal corners before any fit; with neither, the list is empty.
        return toWorldPoints(corners != null ? corners : getOriginalCorners());
    }

    /** Whether the item's bounds lie inside the box. */
    public boolean containsBounds(Group2 box) {
        Group2 b = getBounds();
        // An invalid box on either side counts as not contained.
        if (!Group2.isValid(b) || !Group2.isValid(box)) {
            return false;
        }
        Point32 lo = box.getMin(), hi = box.getMax(), bl = b.getMin(), bh = b.getMax();
        // Inclusive on every face, so bounds that touch the box still count as inside.
        return bl.x >= lo.x && bl.y >= lo.y && bl.z >= lo.z && bh.x <= hi.x && bh.y <= hi.y && bh.z <= hi.z;
    }

    public void buildScene(org.jogamp.java3d.BranchGroup root, CaptureTarget target, VisibilityFilter filter) {
        addBaseToScene(root, target);
    }

    /** Adds the item's overlay to the scene: the axes of its fitted frame while it is selected. */
    public void buildOverlay(org.jogamp.java3d.BranchGroup root, CaptureTarget target, int decimations, int pointsPerHole) {
        // Axes only while selected, 30 percent of the smaller nominal size, drawn on top.
        if (target != null && frame != null && isSelected()) {
            addFrameToScene(root, target, frame, 0.3 * Math.min(width, height), 1, getSceneTag(), getDisplayColor(), true,
                    true, layerNameFor(target.getViewKey()));
        }
    }

    /** Adds the decorations of the item's state (its body mesh) to the scene. */
    protected void addStepDecorations(org.jogamp.java3d.BranchGroup root, CaptureTarget target) {
        addBaseToScene(root, target);
    }

    /**
     * Adds the panel to the scene: its front face (the width x height rectangle on the frame, the reference frame
     * while not fitted) and its back face the thickness behind it (in front for a negative face order), with its
     * outline when asked; false when there is no frame or nothing is shown.
     */
    protected boolean addPanelGeometry(org.jogamp.java3d.BranchGroup root, Frame3 reference, Frame3 fittedFrame,
            double w, double h, double t, double nominalW, double nominalH, double nominalT, CaptureTarget target,
            boolean visible, boolean selectable, boolean outlineVisible, boolean labelsVisible,
            org.jogamp.java3d.Appearance appearance, String layer, boolean onExportLayer, boolean flat, boolean extrude,
            int lineStyle, java.awt.Color color, int activeVertex, String type, int faceOrder) {
        Frame3 f = fittedFrame != null ? fittedFrame : reference;
        if (f == null || !visible) {
            return false;
        }
        List<Point3f> front = f.rectangleCorners(0, 0, 0, w, h);
        // flat gives no back face. The sign of faceOrder picks the side, and its size scales the
        // offset. Thickness 0.02 with faceOrder 1 puts the back at z -0.02, with -1 at +0.02. A
        // faceOrder or thickness of 0 leaves a single face.
        double back = flat ? 0 : -t * faceOrder;
        List<Point3f> quads = new ArrayList<>(front);
        if (back != 0) {
            // QuadArray reads the coordinates in fours, one quad per face.
            quads.addAll(f.rectangleCorners(0, 0, back, w, h));
        }
        org.jogamp.java3d.QuadArray array = new org.jogamp.java3d.QuadArray(quads.size(), org.jogamp.java3d.QuadArray.COORDINATES);
        for (int i = 0; i < quads.size(); i++) {
            array.setCoordinate(i, quads.get(i));
        }
        MeshLeaf leaf = new MeshLeaf(array, appearance);
        // The layer name is kept as the leaf's user data.
        leaf.setUserData(layer);
        leaf.setPickable(selectable);
        root.addChild(leaf);
        if (outlineVisible) {
            // Only the front face gets an outline; lineStyle 1 draws it dashed.
            Lines.addPolyline(root, front, color, type, true, lineStyle == 1, 0f, selectable, target, isSelected(), extrude, layer);
        }
        return true;
    }

    /** Adds an arrow (a line) of the length from the frame's origin along its z axis, reversed for a negative order. */
    protected void addDirectionArrow(org.jogamp.java3d.BranchGroup root, CaptureTarget target, Frame3 f, double length,
            int faceOrder, String name, java.awt.Color color, boolean flat, boolean extrude, String layer) {
        if (f == null) {
            return;
        }
        // signum keeps only the sign, so the arrow has the given length whatever the size of
        // faceOrder. faceOrder 0 gives a line of zero length.
        Point32 o = f.getOrigin(), tip = f.toGlobal(0, 0, length * Math.signum(faceOrder));
        Lines.drawLine(root, o.x, o.y, o.z, tip.x, tip.y, tip.z, color, name, false, 1, true, target, false, extrude, layer);
    }

    public void paint(CaptureTarget target, java.awt.Graphics2D g) {
        paintOverlay(target, g);
    }

    /** Draws the item's children into an image of the size; the items draw themselves through {@link #paint}. */
    @Deprecated
    public void paintChildren(CaptureTarget target, java.awt.Graphics2D g, int width, int height) {
        paint(target, g);
    }

    protected void drawLabels(CaptureTarget target, java.awt.Graphics2D g) {
        paintBaseOverlay(target, g);
    }

    /** Sizes the item's markers to its labels. */
    protected void updateLabels() {
        markerSize = labelSize;
    }

    /** Draws a dashed guide line from a to b over the view. */
    protected void drawGuideLine(Point3f a, Point3f b, Frame3 f, CaptureTarget target, java.awt.Graphics2D g,
            java.awt.Color color) {
        java.awt.Point p = target.toScreen(new Point32(a)), q = target.toScreen(new Point32(b));
        // Draws on a copy, so the caller's colour and stroke are left unchanged; the copy is
        // disposed afterwards.
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
        g2.setColor(color);
        // Dashes are 4 pixels on and 4 off.
        g2.setStroke(new java.awt.BasicStroke(1f, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER, 10f,
                new float[] { 4f, 4f }, 0f));
        g2.drawLine(p.x, p.y, q.x, q.y);
        g2.dispose();
    }

    public static List<Point32> toDisplayPoints(List<Point3f> points) {
        return toWorldPoints(points);
    }

    /** The lines that describe the item in its info file: its parameters as name=value. */
    public List<String> getInfoLines() {
        return getExportFields();
    }

    /** Reads the parameters from the info lines. */
    public void parseInfoLines(List<String> lines, Formats format) {
        loadFrom(lines, null);
    }

    /** Whether the named field is filled: 1 when so, 0 when empty. */
    protected int checkField(String name) {
        return getField(name).isEmpty() ? 0 : 1;
    }

    /** Checks the item's fields: 1 when all are fine (none are required here). */
    public int validateFields() {
        return 1;
    }

    /** A field of the item's record as text: its measured data first, then its attributes ("" when absent). */
    public String getField(String key) {
        // The data record wins only where it holds a non-null value for the key; otherwise the
        // attribute is used.
        Object v = hasGenericData() && genericData.get(key) != null ? genericData.get(key) : attributes.get(key);
        return v == null ? "" : v.toString();
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /** The item's type (as {@link #getItemType}). */
    public String getType() {
        return getItemType();
    }

    public String getTitle() {
        return getType();
    }

    public CountedMap buildProperties(String keySuffix, CountedMap properties) {
        return addProperties(keySuffix, properties);
    }

    public int pickEdge(int x, int y, CaptureTarget target, Point32 near, double radius) {
        return corners == null ? -1 : PickUtil.pickEdge(x, y, toDisplayPoints(corners), null, target, radius);
    }

    /** The item's state for undo (as {@link #saveState}). */
    public CountedMap getGeometry() {
        return saveState();
    }

    public void applyTransform(DragInfo drag, geometry.Matrix4 transform) {
        restoreVertices(drag, transform);
    }

    /** Writes the item's parameter tokens (a count, then each as UTF text), as {@link #readFrom} reads them. */
    public void write(SaveContext context) {
        try {
            List<String> tokens = getExportFields();
            // The count comes first, then each token as modified UTF-8, as readFrom expects. A
            // token over 65535 encoded bytes throws UTFDataFormatException. That error is only
            // logged, and the stream is left part-written.
            context.getOutput().writeInt(tokens.size());
            for (String token : tokens) {
                context.getOutput().writeUTF(token);
            }
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public boolean read(java.io.DataInputStream in, String version, String format) {
        return readFrom(in, version, format);
    }

    public Map<PropertyKey, String> getPropertyNames() {
        return getPropertyLabels();
    }

    public java.util.stream.Stream<PropertyKey> getPropertyFields() {
        return getPropertyStream();
    }

    public Object getPropertyValue(PropertyKey key) {
        return getProperty(key);
    }

    public boolean setPropertyValue(PropertyKey key, Object value, boolean notify) {
        return setProperty(key, value, notify);
    }

    public boolean fitToImage() {
        return snapToImage();
    }

    public boolean hasImage() {
        return getImageInfo() != null;
    }

    public ImageInfo getLayer(int layer) {
        return getImageLayer(layer);
    }

    /** The nominal size in millimetres, width x height. */
    public String getSizeCode() {
        // Rounds to whole thousandths: width 1.2 and height 0.6 give "1200x600".
        return (int) Math.round(width * 1000.0) + "x" + (int) Math.round(height * 1000.0);
    }

    public String getOrientationCode() {
        return getOrientationLabel();
    }

    public geometry.Vector3 getFacingDirection() {
        return getAxisDirection();
    }

    public List<javafx.util.Pair<String, String>> getInfoPairs(String tab) {
        return getAttributes(tab);
    }

    /** When the item was made and last calculated, as text ("" when unknown). */
    public String getCreatedText() {
        return getDate() == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(getDate());
    }

    public String getModifiedText() {
        return getTimestamp() == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(getTimestamp());
    }

    public java.awt.Color getDisplayColor() {
        return getColorScheme();
    }

    /** The colour of the item in the selection state. */
    public java.awt.Color getColor(SelectionState state) {
        return AppearanceFactory.toColor(CaptureTarget.resolveColor(state, getSceneTag(), getColorScheme(), null));
    }

    /** The appearance of the item's faces (lighter while it is selected). */
    public org.jogamp.java3d.Appearance getAppearance() {
        return CaptureTarget.createAppearance(isSelected() ? HighlightState.SELECTED : HighlightState.UNSELECTED, null,
                null, null, getDisplayColor(), null, true);
    }

    /** The style of the item's outline: 1 (dashed) while it is not fitted, when the current state is asked. */
    public int getLineStyle(boolean current) {
        // Dashed (1) only when the current style is asked for and the item is not yet fitted;
        // otherwise 0.
        return current && !fitted ? 1 : 0;
    }

    /** The key of the item's parts in the layer of a view. */
    public String layerNameFor(String viewId) {
        return getItemKey(viewId);
    }

    /** Whether the item is drawn flat (without depth) or extruded. */
    public boolean isFlat() {
        return flat;
    }

    public boolean isExtruded() {
        return extruded;
    }

    /** The vertex under the pointer (-1 for none), and how many items are selected with this one. */
    public int getActiveVertex() {
        return activeVertex;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    /** Whether the item's text is shown on its image. */
    public boolean isTextEnabled() {
        return textEnabled;
    }

    /** The project's coordinate system (as {@link #getCoordinateSystem}). */
    public CoordinateSystem getCoordinates() {
        return getCoordinateSystem();
    }
}
