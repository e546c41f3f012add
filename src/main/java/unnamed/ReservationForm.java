package unnamed;

import geometry.Matrix42;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The fields of a form for one reservation in a window's options panel: the name it is made under and the
 * resource (its pose) that it reserves.
 */
public class ReservationForm {

    public final JLabel nameLabel;
    public final JTextField nameField;
    public final JLabel resourceLabel;
    public final JTextField resourceField;
    /** The resource that the form reserves. */
    public Matrix42 resource;

    public ReservationForm(JLabel nameLabel, JTextField nameField, JLabel resourceLabel, JTextField resourceField,
            Matrix42 resource) {
        this.nameLabel = nameLabel;
        this.nameField = nameField;
        this.resourceLabel = resourceLabel;
        this.resourceField = resourceField;
        this.resource = resource;
        resourceField.setEditable(false);
        resourceField.setText(resource == null ? "" : resource.toString());
    }

    /** Empties the name. */
    public void clear() {
        nameField.setText("");
    }

    public void setEnabled(boolean enabled) {
        nameLabel.setEnabled(enabled);
        nameField.setEnabled(enabled);
        resourceLabel.setEnabled(enabled);
        resourceField.setEnabled(enabled);
    }

    public void setVisible(boolean visible) {
        nameLabel.setVisible(visible);
        nameField.setVisible(visible);
        resourceLabel.setVisible(visible);
        resourceField.setVisible(visible);
    }
}
