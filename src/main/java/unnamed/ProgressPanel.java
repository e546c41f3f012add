package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A progress display that sits in a tool bar: a message and a bar (running or at a percent). */
public class ProgressPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel messageLabel = new JLabel();
    private final JProgressBar bar = new JProgressBar(0, 100);

    public ProgressPanel() {
        // Leaves a 4-pixel gap between message and bar.
        super(new BorderLayout(4, 0));
        bar.setStringPainted(true);
        add(messageLabel, BorderLayout.WEST);
        add(bar, BorderLayout.CENTER);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setIndeterminate(boolean indeterminate) {
        bar.setIndeterminate(indeterminate);
        // The percent text is hidden while the bar only shows that work runs.
        bar.setStringPainted(!indeterminate);
    }

    /** Shows the percent done (0 to 100) on a determinate bar. */
    public void setPercent(int percent) {
        // Setting a percent always leaves the running mode and shows the text again.
        bar.setIndeterminate(false);
        bar.setStringPainted(true);
        // Clamped: 120 shows 100 and -5 shows 0.
        bar.setValue(Math.max(0, Math.min(100, percent)));
    }
}
