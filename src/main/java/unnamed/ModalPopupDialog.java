package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The small window that an editing mode's button shows below itself while that mode (translate or rotate) is the
 * pick state's mode.
 */
public class ModalPopupDialog extends JWindow {

    private static final long serialVersionUID = 1L;

    private final Settings4 mode;

    public ModalPopupDialog(AppContext5 context, Settings4 mode) {
        super(context == null ? null : context.getFrame());
        this.mode = mode;
        JLabel label = new JLabel(mode.name());
        label.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
    }

    public Settings4 getMode() {
        return mode;
    }

    /** Places the window just below {@code anchor}, left-aligned with it. */
    public void positionBelow(Component anchor) {
        if (anchor == null || !anchor.isShowing()) {
            return;
        }
        Point p = new Point(0, anchor.getHeight());
        SwingUtilities.convertPointToScreen(p, anchor);
        setLocation(p);
    }
}
