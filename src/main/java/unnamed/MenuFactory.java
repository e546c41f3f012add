package unnamed;

/** Creates the sub-menus that the menu providers fill. */
public final class MenuFactory {

    private MenuFactory() {
    }

    public static Menu createMenu(LocalizedMessage label, String iconName) {
        return new Menu(label, iconName);
    }

    /** A sub-menu that can show its entries as check items (see CheckableMenu). */
    public static Menu a(LocalizedMessage label, String iconName) {
        // Declared as Menu, so callers see the CheckableMenu only through the Menu type.
        return new CheckableMenu(label, iconName);
    }

    /** Adds the items to the list. */
    public static void a(java.util.List<MenuItem> list, java.util.List<MenuItem> items) {
        // The items are appended at the end of the list, in their order.
        list.addAll(items);
    }
}
