package unnamed;

/** Gives the icons that scene items draw in the views, by name. */
public interface IconManager {
}
