package unnamed;

/** Gives the icons that scene items draw in the views, by name. */
public interface IconManager {
    javax.swing.Icon getIcon(String name);
}
