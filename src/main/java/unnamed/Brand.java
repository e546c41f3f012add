package unnamed;

import java.text.MessageFormat;

/** How the program marks the files it writes: the header that starts their comment lines. */
public class Brand {

    /** The program's mark. */
    public static final Brand current = new Brand("# ");

    private final String header;

    public Brand(String header) {
        this.header = header;
    }

    /** The start of a comment line. */
    public String header() {
        return header;
    }

    /** A line of the pattern filled with the arguments (MessageFormat). */
    public String formatLine(String pattern, Object... arguments) {
        // Only the pattern and arguments are used; the header is not added. MessageFormat treats
        // single quotes as escapes, so a literal quote needs two.
        return MessageFormat.format(pattern, arguments);
    }
}
