package unnamed;

/** An element that a tree-table row stands for; its expansion is kept by an {@link ExpansionController}. */
public interface Describable {
}
