package unnamed;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

/**
 * An object of the scene or document tree that the property sessions (PropertyHolder) and the context menus act
 * on. The defaults describe an object by its text; scene objects give their own label, context and entries.
 */
public interface Command extends Presentable {

    /** The command that deletes items (RenderContext.execute). */
    String DELETE_ITEMS = "deleteItems";

    default String getLabel() {
        // String.valueOf gives toString, and a null-safe text; the other default descriptions all
        // derive from this label.
        return String.valueOf(this);
    }

    default String getDescription() {
        return getLabel();
    }

    default Object getDetails() {
        return getDescription();
    }

    /** The object's priority (its index among the entity's resources). */
    default double getPriority() {
        return 0;
    }

    /** The entity the object belongs to, or null. */
    default Entity getContext() {
        return null;
    }

    /** The value of an attribute of the object. */
    default Object get(String attribute) {
        return getProperty(attribute);
    }

    /** The name under which the object shows a content (its label when it has no other). */
    default String getName(String content) {
        Object value = get(content);
        // A missing attribute falls back to the label, so a name is null only if the label is.
        return value == null ? getLabel() : value.toString();
    }

    /** Adds the object's report lines (its label, indented by the level) to a report. */
    default void appendLines(List<String> lines, int level, Command root, java.util.ArrayList<java.awt.Color> palette,
            geometry.Matrix4 transform) {
        // One tab per level: level 2 puts two tabs before the label.
        lines.add("\t".repeat(level) + getLabel());
    }

    /** Adds the object's detailed report lines (its label and description) to a report. */
    default void appendDetailedLines(List<String> lines, int level, Command root, geometry.Matrix4 transform,
            String indent, boolean viewMode3D) {
        // A null indent means no indentation at any level.
        String prefix = indent == null ? "" : indent.repeat(level);
        lines.add(prefix + getLabel());
        // The description line is left out when it is null or equals the label, as it does by
        // default.
        if (getDescription() != null && !getDescription().equals(getLabel())) {
            lines.add(prefix + getDescription());
        }
    }

    /** The object's own menu entries for a menu opened on {@code source}. */
    default List<MenuItem> buildEntries(Component source) {
        return Collections.emptyList();
    }

    /** The command's name (its label). */
    /** The first value that a report shows of the object: its name. */
    default String getFirstValue() {
        return getName();
    }

    /** The second value that a report shows of the object: its description. */
    default String getSecondValue() {
        return getDescription();
    }

    /** When the object was created; null if unknown. */
    default java.util.Date getCreatedDate() {
        return null;
    }

    /** When the object was last modified; null if unknown. */
    default java.util.Date getModifiedDate() {
        return null;
    }

    default String getName() {
        return getLabel();
    }

    /** Whether the command's object is being edited now. */
    default boolean isActive() {
        return false;
    }

    /** Marks the command's object edited or not (objects that keep no such state ignore it). */
    default void setActive(boolean active) {
    }

    /** The matrices that place the command's object, by name (none for objects without placement). */
    default CountedMap getMatrixMap() {
        // A new empty map on each call, so a caller may fill it without touching any other object.
        return new CountedMap();
    }

    /** The object's matrix in the frame that {@code matrices} give: the identity for objects without placement. */
    default geometry.Matrix42 computeMatrix(CountedMap matrices) {
        return new geometry.Matrix42();
    }

    /** The editing modes (move, turn) that the command's object allows: none for objects without placement. */
    default Settings4[] getSupportedModes() {
        // An empty array makes supportsTransform false and canApply false for every mode.
        return new Settings4[0];
    }

    /** Whether the command's object allows the editing mode (move or turn); the target is not looked at. */
    default boolean canApply(TransformMode mode, Object target) {
        for (Settings4 supported : getSupportedModes()) {
            // Modes are matched by constant name because Settings4 and TransformMode are different
            // types; mode must not be null.
            if (supported.name().equals(mode.name())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the command's object can be moved or turned. */
    default boolean supportsTransform() {
        return getSupportedModes().length > 0;
    }

    /** The object that holds this one in the document tree (a document's parent, an item's document), or null. */
    default Command getParent() {
        return null;
    }

    /** Shows or hides the object in the 3D views (d), the map (e), the point-of-view view (f) or all three (g). */
    default void d(boolean shown, boolean notify) {
        setDrawn(PropertyKind.DRAWN_IN_3D, shown, notify);
    }

    default void e(boolean shown, boolean notify) {
        setDrawn(PropertyKind.DRAWN_IN_MAP, shown, notify);
    }

    default void f(boolean shown, boolean notify) {
        setDrawn(PropertyKind.DRAWN, shown, notify);
    }

    default void g(boolean shown, boolean notify) {
        // The three settings are made one after another, each with the same notify flag.
        d(shown, notify);
        e(shown, notify);
        f(shown, notify);
    }

    /** Sets where the object is drawn: a document's drawn-in property, an item's named property of that name (DRAWN also shows or hides it). */
    default void setDrawn(PropertyKind kind, boolean shown, boolean notify) {
        // Objects that are neither a Document3 nor a ClassKind are left as they are.
        if (this instanceof Document3 document) {
            document.setProperty(kind, shown, notify);
        } else if (this instanceof ClassKind item) {
            // Only DRAWN also changes the item's visibility; the other kinds only set the
            // property.
            if (kind == PropertyKind.DRAWN) {
                item.setVisible(shown);
            }
            // Items keep the setting under the constant's name, documents under the kind itself.
            item.setProperty(kind.name(), shown, notify);
        }
    }

    /** The object's bounds as a box in its entity's frame: empty for objects without extent (see ClassKind). */
    default Group2 B() {
        return new Group2();
    }

    /** Makes the object the current command (see AppContext2). */
    default void makeCurrent() {
        AppContext2.setCurrentCommand(this);
    }
}
