package unnamed;

/** An item of a list (not a document): its form's localize button reads differently. */
public interface ListItem2 extends EditableItem2 {
}
