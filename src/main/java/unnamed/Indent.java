package unnamed;

/** Indentation of text dumps. */
public final class Indent {

    private Indent() {
    }

    /** The text behind the given number of spaces. */
    public static String indent(String text, int indent) {
        return of(indent) + text;
    }

    /** A run of the given number of spaces; none for zero or less. */
    public static String of(int indent) {
        // Zero or a negative count gives an empty string instead of the exception String.repeat
        // throws for a negative count.
        return indent <= 0 ? "" : " ".repeat(indent);
    }
}
