package unnamed;

/** An entry of a menu or action list that the program's menus and plugins contribute. */
public interface MenuItem {
}
