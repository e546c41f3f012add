package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Opens a window showing the settings form (SettingsPanel2), as the form's main starts it. */
public class MainWindowLauncher implements Runnable {

    @Override
    public void run() {
        // Only runtime exceptions are caught and logged. Errors still propagate.
        try {
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setContentPane(new SettingsPanel2());
            frame.pack();
            // Centred after pack, so the window's final size is used. Null centres it on the
            // screen.
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
