package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Applies a filter bar's filter as its search text is typed. */
class FilterKeyHandler extends KeyAdapter {

    private final FilterPanel panel;

    FilterKeyHandler(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Handled on release, when the field already holds the typed character.
        panel.onTextChanged();
    }
}
