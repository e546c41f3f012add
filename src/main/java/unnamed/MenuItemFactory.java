package unnamed;

/** Makes the context-menu items of the program's elements. */
public interface MenuItemFactory {
}
