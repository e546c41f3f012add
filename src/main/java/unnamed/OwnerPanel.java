package unnamed;

import javax.swing.JPanel;

/**
 * A panel that knows the object that owns it (the dialog that built it).
 */
public class OwnerPanel extends JPanel {

    /**
     * Transient, so serializing the panel leaves the owner out.
     */
    private final transient Object owner;

    public OwnerPanel(Object owner) {
        this.owner = owner;
    }
}
