package unnamed;

/** The states of the display rows of an item's form: colour, drawn, drawn in map, drawn in 3D, localize, name. */
public class DisplaySectionState {

    public final ActionState color;
    public final ActionState drawn;
    public final ActionState drawnInMap;
    public final ActionState drawnIn3d;
    public final ActionState localize;
    public final ActionState name;

    /**
     * Six arguments of the same type: swapping two of them still compiles, so the order must match
     * the fields.
     */
    public DisplaySectionState(ActionState color, ActionState drawn, ActionState drawnInMap, ActionState drawnIn3d,
            ActionState localize, ActionState name) {
        this.color = color;
        this.drawn = drawn;
        this.drawnInMap = drawnInMap;
        this.drawnIn3d = drawnIn3d;
        this.localize = localize;
        this.name = name;
    }
}
