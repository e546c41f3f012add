package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Clears a filter bar's placeholder when its search field takes the focus, and resets an empty bar on leaving. */
class FilterFocusHandler extends FocusAdapter {

    private final FilterPanel panel;

    FilterFocusHandler(FilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Only the exact placeholder text is cleared, so typed text is kept on refocus.
        if (panel.searchField.getText().equals(panel.placeholder)) {
            panel.searchField.setText("");
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Text of spaces only counts as empty.
        if (panel.searchField.getText().trim().isEmpty()) {
            panel.reset();
        }
    }
}
