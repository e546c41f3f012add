package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.JTextField;

/** What the small name prompts share: their name field, which keeps the last text typed, and where they open. */
public final class DialogState {

    /**
     * One field is shared by all prompts, so the text last typed is still there when the next
     * prompt opens.
     */
    public static final JTextField nameField = new JTextField(20);

    /** Where the prompts open: the middle of the screen. */
    public static final Point dialogLocation = GraphicsEnvironment.isHeadless() ? new Point()
            : GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();

    private DialogState() {
    }
}
