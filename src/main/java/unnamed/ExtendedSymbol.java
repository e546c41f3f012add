package unnamed;

/**
 * An item of the project's data (a symbol of a group) as the calendar view and the trees show it.
 */
public class ExtendedSymbol extends LeafNode {
}
