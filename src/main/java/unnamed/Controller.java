package unnamed;

/**
 * The project's controller: holds the open project's data and the models that the main window's
 * tables and trees show, and tells its observers ({@link Observer2}) of changes.
 */
public class Controller {
}
