package unnamed;

/** Indentation of text dumps. */
public final class Indent {

    private Indent() {
    }

    /** A run of the given number of spaces; none for zero or less. */
    public static String of(int indent) {
        return indent <= 0 ? "" : " ".repeat(indent);
    }
}
