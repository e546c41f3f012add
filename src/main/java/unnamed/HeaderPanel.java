package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The banner at the top of the licence and edition dialogs: the program's icon and, when asked for, its
 * name and version.
 */
public class HeaderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public HeaderPanel() {
        this(true);
    }

    /** @param withTitle whether the banner also shows the program's name and version */
    public HeaderPanel(boolean withTitle) {
        super(new BorderLayout(8, 0));
        setBackground(Color.WHITE);
        setBorder(new EmptyBorder(6, 6, 6, 6));
        add(new JLabel(ResourceLocator.getDefaultIcon()), BorderLayout.WEST);
        if (withTitle) {
            add(new JLabel(BuildInfo.getVersionName()), BorderLayout.CENTER);
        }
    }
}
