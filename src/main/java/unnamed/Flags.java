package unnamed;

/** A resource that stands for a set of flags; its placement is held like an entity's. */
public class Flags {

    /**
     * Static, so one value is shared by all users.
     */
    private static boolean set;

    /** A guard that is always off: the menu builders' loops and branches then take their plain path. */
    public static boolean h() {
        return false;
    }

    /** A guard that is always on (see {@link #h()}). */
    public static boolean i() {
        return true;
    }

    /** The kind of view a component is or lies in: a view's own kind, the group browser for the group strip, else UNKNOWN. */
    public static ViewType b(java.awt.Component component) {
        // The component itself or its nearest CaptureSource ancestor.
        Object view = component instanceof CaptureSource ? component
                : javax.swing.SwingUtilities.getAncestorOfClass(CaptureSource.class, component);
        if (view != null) {
            return ((CaptureSource) view).getViewType();
        }
        // A ScrollableView only counts when no CaptureSource was found, so a view inside the strip
        // keeps its own kind.
        return component instanceof ScrollableView
                || javax.swing.SwingUtilities.getAncestorOfClass(ScrollableView.class, component) != null
                        ? ViewType.GROUP_BROWSER : ViewType.UNKNOWN;
    }

    /** The objects' own entries for a menu opened on {@code source} (Command#buildEntries) as a menu; null if they give none. */
    public static Menu a(java.util.List<Command> items, java.awt.Component source) {
        // Entries of all commands go into one menu, in the list's order.
        Menu menu = new Menu(null, null);
        items.forEach(item -> menu.addItems(item.buildEntries(source)));
        // Null instead of an empty menu lets callers skip showing it.
        return menu.isEmpty() ? null : menu;
    }

    /** Whether the shared flag is set (off unless a debug run sets it). */
    public static boolean isSet() {
        return set;
    }

    public static void setSet(boolean value) {
        set = value;
    }
}
