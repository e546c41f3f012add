package unnamed;

/** The states of the option rows of an item's form: propagate to the children, and transparency. */
public class OptionSectionState {

    public final ActionState propagate;
    public final ActionState transparency;

    /**
     * Both states are held as given, without copying or checking them.
     */
    public OptionSectionState(ActionState propagate, ActionState transparency) {
        this.propagate = propagate;
        this.transparency = transparency;
    }
}
