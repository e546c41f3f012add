package unnamed;

/**
 * Something of a view that the mouse can rest on and that shows a tool tip popup with its title.
 */
public interface PopupSource {

    /**
     * The text the tool tip popup shows.
     */
    String getTitle();
}
