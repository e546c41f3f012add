package unnamed;

/** The holder of an action (the panel or menu that created it), kept by ShowClashesAction. */
public interface Owner {
}
