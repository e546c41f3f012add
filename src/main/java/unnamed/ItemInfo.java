package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An item of the scene shown in the 3D and walk views: its name, its properties (the pairing keys that
 * Settings7 indexes) and its measured value. The label tables are loaded with the settings (Settings7).
 */
public class ItemInfo extends ClassKind {

    /** The label names and values of the items, and the first label, as the settings file gives them. */
    public static String[] labelNames;
    public static String[] labelValues;
    public static String firstLabel;
    /** The tags an item can be renamed from. */
    public static String[] tags;

    private String name;
    private double value;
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
        return getClass().getSimpleName();
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object propertyValue) {
        properties.put(key, propertyValue);
    }

    /** The item's attributes, as its source gives them. */
    private final CountedMap attributes = new CountedMap();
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
        return bus != null ? bus : EventBus.getInstance();
    }

    public void setBus(EventBus bus) {
        this.bus = bus;
    }

    /** Asks the item's bus to open the editor of the item. */
    public void openEditor() {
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
            Theme.getInstance().update(this);
        }
    }

    /** The font style an entry of the item takes: {@code style} while the item is hidden, plain while shown. */
    public int getStyle(byte style) {
        return visible ? java.awt.Font.PLAIN : style;
    }

    /** The attribute {@code name} as text, through the format given first, if any. */
    public Object format(String name, String... format) {
        Object value = attributes.get(name);
        if (value == null) {
            return "";
        }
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
        return (flags & (1 << flag)) != 0;
    }

    public void setFlag(byte flag, boolean on) {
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
        return dirty || timestamp == null;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** When the item was last calculated; notify tells the views. */
    public void setTimestamp(java.util.Date timestamp, boolean notify) {
        this.timestamp = timestamp;
        if (notify && bus != null) {
            bus.fireChanged();
        }
    }

    public java.util.Date getTimestamp() {
        return timestamp;
    }

    /** Drops the item's calculated values (its properties), keeping its attributes. */
    public void reset() {
        properties.clear();
        value = 0;
    }

    /** Takes the given values into the item's attributes when apply is set. */
    public void applySettings(CountedMap overrides, boolean apply) {
        if (apply && overrides != null) {
            attributes.putAll(overrides);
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
}
