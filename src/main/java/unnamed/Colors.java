package unnamed;

import java.awt.Color;

/**
 * The program's fixed colours.
 */
public final class Colors {

    /** The colour of anything that has no colour of its own. */
    public static final Color DEFAULT = Color.LIGHT_GRAY;

    /** The colour of a value that is not valid yet, such as a path still to be created. */
    public static final Color INVALID = new Color(0xD0, 0x70, 0x00);

    /**
     * Private, so no instance is made; use the static colours directly.
     */
    private Colors() {
    }
}
