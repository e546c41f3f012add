package unnamed;

/** A kind of editing handle an item offers in the views (the editing modes, {@link Settings4}). */
public interface HandleType {
}
