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
}
