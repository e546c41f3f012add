package unnamed;

import java.awt.Color;

/**
 * The program's fixed colours.
 */
public final class Colors {

    /** The colour of anything that has no colour of its own. */
    public static final Color DEFAULT = Color.LIGHT_GRAY;

    private Colors() {
    }
}
