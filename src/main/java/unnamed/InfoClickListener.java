package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Shows the description of a project dialog's project (the info label's tooltip) when the label is clicked. */
class InfoClickListener extends MouseAdapter {

    private final ProjectDialog dialog;

    InfoClickListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The cast needs the listener to be on a JComponent; any other component throws
        // ClassCastException.
        String text = ((JComponent) e.getComponent()).getToolTipText();
        // A label without a tooltip opens no dialog.
        if (text != null && !text.isEmpty()) {
            // A modal message over the project dialog, under its title.
            JOptionPane.showMessageDialog(dialog, text, dialog.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
