package unnamed;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A panel that shows the look and feel in use and the Java and system it runs on.
 */
class InfoPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    InfoPanel() {
        // Zero rows lets the GridLayout grow one row per label in a single column.
        super(new GridLayout(0, 1));
        setBorder(new EmptyBorder(8, 8, 8, 8));
        add(new JLabel(UIManager.getLookAndFeel().getName()));
        // Values are joined by string concatenation, so a missing property shows as "null".
        add(new JLabel(System.getProperty("java.vendor") + " " + System.getProperty("java.version")));
        add(new JLabel(System.getProperty("os.name") + " " + System.getProperty("os.version")));
    }
}
