package unnamed;

import java.awt.GridLayout;

import javax.swing.SwingConstants;

/** Lays a tool bar's buttons out in one row (horizontal) or one column (vertical), all of one size. */
public class ButtonLayout extends GridLayout {

    private static final long serialVersionUID = 1L;

    /** A layout of the orientation ({@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}). */
    public ButtonLayout(int orientation) {
        // GridLayout treats 0 as "any number", so VERTICAL gives one column of as many rows as
        // needed. Any other value gives one row.
        super(orientation == SwingConstants.VERTICAL ? 0 : 1, orientation == SwingConstants.VERTICAL ? 1 : 0);
    }
}
