package unnamed;

/** The editing modes of the editing tools: moving or turning the edited element. */
public enum Settings4 implements HandleType {
    TRANSLATE,
    ROTATE
}
