package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;

/**
 * The preview tab of the view settings: shown, it shows the views' colour mode; hidden, it keeps the mode
 * chosen (coloured when the first button is selected) and applies its values.
 */
public class PreviewComponentListener extends ComponentAdapter {

    private final javax.swing.JDialog dialog;
    private final Runnable applyParams;
    private final Runnable applyMode;
    private final AbstractButton coloredButton;
    private final AbstractButton grayButton;
    private final ColorModeState state;

    public PreviewComponentListener(javax.swing.JDialog dialog, Runnable applyParams, Runnable applyMode,
            AbstractButton coloredButton, AbstractButton grayButton, ColorModeState state) {
        this.dialog = dialog;
        this.applyParams = applyParams;
        this.applyMode = applyMode;
        this.coloredButton = coloredButton;
        this.grayButton = grayButton;
        this.state = state;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Each showing applies the mode again.
        applyMode.run();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        // With neither button selected, the mode chosen before is kept.
        if (coloredButton.isSelected() || grayButton.isSelected()) {
            // The gray button selected means not coloured.
            state.colored = coloredButton.isSelected();
        }
        // Runs on every hide, even when the mode was left unchanged.
        applyParams.run();
    }
}
