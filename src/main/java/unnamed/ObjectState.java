package unnamed;

/** The state of a model object, as pair events hand it (before and after a change). */
public interface ObjectState {
}
