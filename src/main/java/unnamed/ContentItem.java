package unnamed;

/** An item of a {@link ContentSource}, listed as a child of a read-only entry node. */
public class ContentItem {
}
