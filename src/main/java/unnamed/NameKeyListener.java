package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a project dialog's name and location again as the name is typed. */
class NameKeyListener extends KeyAdapter {

    private final ProjectDialog dialog;

    NameKeyListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // The check runs on key release, so the field already holds the typed character.
        dialog.validateInput();
    }
}
