package unnamed;

/** Something that customizes the display's controls (a tool bar or menu) for a selection. */
public interface Customizer {
}
