package unnamed;

/** An entry of the project tree and calendar (a task or a store) that the context menus act on. */
public interface TreeEntry extends KeyframeItem {
}
