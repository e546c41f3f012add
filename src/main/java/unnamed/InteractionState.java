package unnamed;

/**
 * The state of the mouse interaction with a view that its painting takes into account.
 */
public interface InteractionState {

    /** Forgets the items found under the mouse by the last pass. */
    void reset();
}
