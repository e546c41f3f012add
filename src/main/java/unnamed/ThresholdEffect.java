package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/** Tells the user how a tool's run ended: a failure sounds, a success is logged with its score. */
public final class ThresholdEffect {

    private ThresholdEffect() {
    }

    public static void applyFailure(AppFrame frame) {
        Log.logger.info("tool run failed");
        // Without a display there is nothing to sound, so the failure is only logged.
        if (!GraphicsEnvironment.isHeadless()) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public static void applySuccess(AppFrame frame, float score) {
        Log.logger.info("tool run succeeded, score " + score);
    }
}
