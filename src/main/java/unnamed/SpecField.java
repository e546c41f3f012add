package unnamed;

import javax.swing.JCheckBox;

/**
 * The fields of one slider spec in a form (see {@link Formatter#createSpecField}): this field holds the
 * minimum, beside it a check box (the spec's label, whether the slider is offered) and the fields of the
 * maximum and the tick spacing.
 */
public class SpecField extends Validator {
    private static final long serialVersionUID = 1L;

    /**
     * These components are public so that the form can place them beside this field.
     */
    public final JCheckBox enabledBox;
    public final Validator maximumField = new Validator();
    public final Validator tickField = new Validator();

    public SpecField(String label, boolean enabled) {
        enabledBox = new JCheckBox(label, enabled);
    }

    /** Shows or hides the whole row. */
    @Override
    public void setVisible(boolean visible) {
        // The check box and the other two fields are separate components, so each is shown or
        // hidden with this field.
        super.setVisible(visible);
        enabledBox.setVisible(visible);
        maximumField.setVisible(visible);
        tickField.setVisible(visible);
    }
}
