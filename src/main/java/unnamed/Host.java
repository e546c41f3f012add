package unnamed;

/** The view that hosts a menu provider (the tree or panel whose items the provider's menus act on). */
public interface Host {

    /** Registers a view that shows the host's pages. */
    void register(Object view);

    /** The descriptor tree of the host's pages. */
    TreeNode getRootSource();

    /** The menu provider of the page that stands for the target, or null. */
    ActionListProvider findProvider(Object target);
}
