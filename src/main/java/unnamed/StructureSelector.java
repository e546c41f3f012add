package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The structure choice of a transform panel: whether a structure is used, which one, and its edit button. */
public class StructureSelector {
    /**
     * Plain public fields that the panel fills in; all start as null.
     */
    public JCheckBox checkBox;
    public JComboBox<String> comboBox;
    public JButton editButton;
    /** The chosen structure, or null. */
    public Group3 selection;
}
