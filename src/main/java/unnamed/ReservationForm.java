package unnamed;

import geometry.Matrix42;

import javax.swing.JLabel;
import javax.swing.JTextField;
import org.jogamp.vecmath.Matrix4f;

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
        // The resource field only displays the pose and is not typed into. A null resource shows
        // as an empty field.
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

    /** The fields of a pose form (see {@link Formatter#createPoseForm}): x, y and z, and the labels beside them. */
    public JTextField xText, yText, zText;
    public JLabel xLabel, yLabel, zLabel;
    /** The pose that the form shows, or null. */
    public Matrix4f pose;

    public ReservationForm(JLabel titleLabel, JTextField[] fields, JLabel[] labels, Matrix4f pose) {
        // The name and resource widgets here are fresh placeholders with a null resource. The
        // title label becomes nameLabel, so setActive reaches it. The fields and labels arrays
        // need at least three entries each.
        this(titleLabel, new JTextField(), new JLabel(), new JTextField(), null);
        xText = fields[0];
        yText = fields[1];
        zText = fields[2];
        xLabel = labels[0];
        yLabel = labels[1];
        zLabel = labels[2];
        this.pose = pose;
    }

    /**
     * The order is x, y, z, which linkTo relies on to pair each field with the other form's field
     * for the same axis.
     */
    private JTextField[] poseFields() {
        return new JTextField[] { xText, yText, zText };
    }

    /** Shows the pose's translation in the x, y and z fields (empty without a pose). */
    public void init() {
        xText.setText(pose == null ? "" : Formatter.format(pose.m03));
        yText.setText(pose == null ? "" : Formatter.format(pose.m13));
        zText.setText(pose == null ? "" : Formatter.format(pose.m23));
    }

    public void setEditable(boolean editable) {
        for (JTextField field : poseFields()) {
            field.setEditable(editable);
        }
    }

    /** Whether the pose can be used: its title, fields and labels are enabled. */
    public void setActive(boolean active) {
        nameLabel.setEnabled(active);
        for (JTextField field : poseFields()) {
            field.setEnabled(active);
        }
        xLabel.setEnabled(active);
        yLabel.setEnabled(active);
        zLabel.setEnabled(active);
    }

    /** Makes the other form's pose follow this one: a change of x, y or z here moves it there by as much. */
    public void linkTo(ReservationForm other) {
        JTextField[] own = poseFields();
        JTextField[] linked = other.poseFields();
        for (int i = 0; i < own.length; i++) {
            JTextField field = own[i];
            JTextField target = linked[i];
            // The last number parsed from this field, held in an array so the listener can update
            // it. It is NaN when the text was not a number.
            double[] last = { parse(field) };
            field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
                @Override
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    follow();
                }

                @Override
                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    follow();
                }

                @Override
                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                }

                private void follow() {
                    double now = parse(field);
                    double there = parse(target);
                    // Only a move between two numbers is passed on. For example, this field going
                    // from 2 to 5 while the other shows 10 sets the other to 13.
                    if (!Double.isNaN(now) && !Double.isNaN(last[0]) && !Double.isNaN(there)) {
                        target.setText(Formatter.format(there + now - last[0]));
                    }
                    // Text that is not a number keeps the last number. So typing through "-" on
                    // the way to "-3" (from 2) moves the other field by -5 once the number
                    // returns.
                    if (!Double.isNaN(now)) {
                        last[0] = now;
                    }
                }
            });
        }
    }

    /**
     * Parses the trimmed text; anything that is not a number, empty text included, gives NaN.
     */
    private static double parse(JTextField field) {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
