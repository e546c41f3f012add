package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Validates a path field's text again as it is typed. */
class PathKeyListener extends KeyAdapter {

    private final ParameterizedPathField field;

    PathKeyListener(ParameterizedPathField field) {
        this.field = field;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // This runs on key release, by which time the field's text already holds the typed
        // character.
        field.update();
    }
}
