package unnamed;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Shows the facts of the system the program runs on (EventBus.systemInfo), one line each. */
public class SystemPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public SystemPanel() {
        // There are two columns: the fact's name, and its value in a column that takes the extra
        // width.
        setLayout(new MigLayout("", "[][grow]", ""));
        for (Map.Entry<String, String> entry : EventBus.systemInfo().entrySet()) {
            add(new JLabel(entry.getKey()));
            // "wrap" ends the line after each value, so every fact gets its own line.
            add(new JLabel(entry.getValue()), "wrap");
        }
    }
}
