package unnamed;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/** A progress display: a progress bar that a window shows while work runs. */
public class ProgressDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JProgressBar bar = new JProgressBar(0, 100);

    /** Set by EnableFlagAction (the dialog's button) to ask the running work to stop. */
    public volatile boolean flagEnabled;

    public ProgressDialog() {
        super();
        getContentPane().add(bar);
    }

    public JProgressBar getBar() {
        return bar;
    }
}
