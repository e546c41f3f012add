/*
 * Shows or hides the dialog's position panel inside a given panel when a check box is clicked,
 * then lays out and repaints that panel and its parent. The layout constraint is built once in the
 * static initializer and shared by every instance.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class CheckBoxPanelListener implements ActionListener {

    final CameraPathDialog owner;
    /**
     * The container that holds the dialog's position panel; it is given at construction and never
     * changes.
     */
    private final JPanel panel;
    private static final String label;

    // decodes the layout constraint string
    static {
        // Each character is XORed with 83 ^ key, where key cycles through seven values by index
        // modulo 7.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            char key;
            switch(index % 7)
            {
            case 0:
                key = 85;
                break;

            case 1:
                key = '\001';
                break;

            case 2:
                key = 'j';
                break;

            case 3:
                key = 'l';
                break;

            case 4:
                key = '\002';
                break;

            case 5:
                key = 'M';
                break;

            default:
                key = 'f';
                break;
            }
            chars[index] = (char)(chars[index] ^ (83 ^ key));
            index++;
        } while(index < chars.length);
        label = new String(chars).intern();
    }

    CheckBoxPanelListener(CameraPathDialog dialog, JPanel panelm) {
        owner = dialog;
        panel = panelm;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // When the box is cleared and this value is null, the position panel is removed and then
        // re-added, so it stays visible. Otherwise clearing the box hides it.
        String title = CameraPathDialog.getSharedValue();
        JCheckBox checkBox = (JCheckBox)evt.getSource();
        if(!checkBox.isSelected())
        {
            panel.remove(owner.positionPanel);
            if(title == null)
                panel.add(owner.positionPanel, label);
        } else
        {
            // Checking the box adds the panel under the constraint. If the panel is already a
            // child, Swing moves it rather than adding it twice.
            panel.add(owner.positionPanel, label);
        }
        // The panel must have a parent, or getParent() returns null. Revalidating the parent lets
        // its layout take the panel's changed size into account, and each repaint is requested
        // within 50 ms.
        panel.validate();
        panel.repaint(50L);
        panel.getParent().validate();
        panel.getParent().repaint(50L);
    }
}
