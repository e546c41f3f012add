package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Hands the key presses of a field to the window's {@link KeyHandler}; a press it takes is consumed. */
public class KeyForwarder extends KeyAdapter {

    private final KeyHandler handler;

    public KeyForwarder(KeyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (handler.onKeyPressed(e)) {
            // A consumed press is not handled further by the field.
            e.consume();
        }
    }
}
