package unnamed;

import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** A tool-bar action that keeps its window above the others or lets it go (a toggle). */
public class ToolAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private final Supplier<? extends JFrame> window;

    public ToolAction(Supplier<? extends JFrame> window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The window is looked up on each press, so a window made later is used; with no window,
        // nothing happens.
        JFrame frame = window.get();
        if (frame != null)
            frame.setAlwaysOnTop(!frame.isAlwaysOnTop());
    }
}
