package unnamed;

/** The colour mode that the preview tab of the view settings last saw: coloured, grey, or not known (null). */
public class ColorModeState {

    private final javax.swing.JDialog dialog;

    /** Whether the views are coloured; null until known */
    public Boolean colored;

    /**
     * The dialog is fixed at creation; colored starts null, meaning not yet known.
     */
    public ColorModeState(javax.swing.JDialog dialog) {
        this.dialog = dialog;
    }

    public javax.swing.JDialog getDialog() {
        return dialog;
    }
}
