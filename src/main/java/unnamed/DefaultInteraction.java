package unnamed;

/**
 * The mouse interaction with the calendar view: the button and clicks of the last mouse event, and the
 * items that the last paint pass found under the mouse (the item bar first, then its row) and the one
 * selected. It is handed to each paint pass as its {@link PaintState}.
 */
public class DefaultInteraction extends PaintState implements InteractionState {

    /**
     * How long, in milliseconds, a press is held before it counts as a hold; set for the paint pass of a
     * click, which selects the item under the mouse.
     */
    public int holdDelay;
    /**
     * Zero after reset means no button from the last event.
     */
    public int buttonCode;
    public LeafNode selectedItem;
    /** The item bar under the mouse, or null. */
    public LeafNode primarySource;
    /** The item row under the mouse, or null. */
    public LeafNode secondarySource;
    /** The part of the view whose own menu is under the mouse (the header), or null. */
    public Object menuSource;

    /** Forgets the last mouse event and the items that the last pass found under the mouse. */
    @Override
    public void reset() {
        // selectedItem is left untouched here, so the selection survives a reset.
        holdDelay = 0;
        buttonCode = 0;
        // clickCount, hovered and painted are inherited fields; they are cleared so the next pass
        // starts with nothing under the mouse.
        clickCount = 0;
        primarySource = null;
        secondarySource = null;
        menuSource = null;
        hovered = null;
        painted = null;
    }
}
