package unnamed;

/** Makes the context-menu items of the program's elements. */
public interface MenuItemFactory {
    /** A menu item with a label and an icon name that runs the action; a disabled item runs nothing. */
    static MenuItem create(String label, String iconName, boolean enabled, boolean selected, Runnable action) {
        // The label is wrapped as a LocalizedMessage; a disabled item gets a null action instead
        // of the given one.
        return new MenuEntry(new LocalizedMessage(label), selected, iconName, enabled ? action : null);
    }


    /** The items of the context menu at a place of the element (none by default). */
    default java.util.List<MenuItem> pickAt(MenuContext context) {
        // The default is null, not an empty list, so callers must check for null before using the
        // items.
        return null;
    }
}
