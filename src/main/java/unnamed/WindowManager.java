package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Keeps the program's one page window: makes it when first asked for and closes it. */
public final class WindowManager {

    private static JFrame frame;

    private static final WindowListener CLOSER = new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent event) {
            close();
        }
    };

    private WindowManager() {
    }

    /** The page window, made (hidden) when first asked for. */
    public static synchronized JFrame getFrame() {
        if (frame == null) {
            frame = new JFrame();
            // With DO_NOTHING, closing goes through CLOSER, which clears the field so the next
            // getFrame makes a new window.
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(CLOSER);
        }
        return frame;
    }

    /** The listener that closes the page window. */
    public static WindowListener getWindowListener() {
        // Whichever window this is added to, closing it disposes the page window.
        return CLOSER;
    }

    /**
     * Holds the same class lock as getFrame, so no caller is handed a frame while it is being
     * disposed.
     */
    private static synchronized void close() {
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }
}
