package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/** Reloads the settings dialog's values and labels when the program's locale changes. */
class SettingsLocaleListener implements Consumer<Locale> {

    private final SettingsDialog2 dialog;

    SettingsLocaleListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Locale locale) {
        // A dialog that is no longer displayable is skipped; only a live dialog reloads its values
        // and labels.
        if (dialog.isDisplayable()) {
            dialog.loadValues();
        }
    }
}
