package unnamed;

/** The list view whose cells a {@link TextCellRenderer} draws. */
public interface ListItemOwner {
}
