package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

/**
 * The action of a window's help toggle button: while the button is selected, the help that its tool tip
 * holds is shown over the window.
 */
public class ToggleButtonAction extends AbstractAction {

    private final Component owner;

    public ToggleButtonAction(Component owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only buttons carry the selection and tool tip used here; other sources are ignored.
        if (!(e.getSource() instanceof AbstractButton)) {
            return;
        }
        AbstractButton button = (AbstractButton) e.getSource();
        button.setSelected(!button.isSelected());
        if (button.isSelected()) {
            // The message dialog blocks until it is closed, so the button reads as selected while
            // the help shows. The title is the owner's only when the owner is a Frame.
            JOptionPane.showMessageDialog(owner, button.getToolTipText(), owner instanceof java.awt.Frame
                    ? ((java.awt.Frame) owner).getTitle() : null, JOptionPane.INFORMATION_MESSAGE);
            // The button is cleared once the dialog closes.
            button.setSelected(false);
        }
    }
}
