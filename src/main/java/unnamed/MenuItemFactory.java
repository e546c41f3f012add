package unnamed;

/** Makes the context-menu items of the program's elements. */
public interface MenuItemFactory {

    /** The items of the context menu at a place of the element (none by default). */
    default java.util.List<MenuItem> pickAt(MenuContext context) {
        return null;
    }
}
