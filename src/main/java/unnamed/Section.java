/*
 * Builds a titled panel with one labelled text field per option, in a two-column MigLayout whose
 * second column grows. Each edit recolours its field using the option's isValid check and then
 * runs onChange, so a caller can recount failures through getErrorCount. load and save move values
 * between the options and the fields.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;
import options.Option;

/** A titled section of the options panel: a field for each option, marked red while its text is not taken. */
public class Section extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Option i goes with field i in fields. The constructor appends both in the same order, and
     * getErrorCount, load and save rely on that pairing.
     */
    private final List<Option> options;
    private final List<JTextField> fields = new ArrayList<>();

    public Section(List<Option> options, String label, Runnable onChange) {
        this.options = options;
        setBorder(new TitledBorder(label));
        setLayout(new MigLayout("", "[][grow,fill]", ""));
        for (Option option : options) {
            JTextField field = new JTextField(10);
            // All three document callbacks recheck the field, so typing, deleting and attribute
            // changes each recolour it.
            field.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    changed(field, option, onChange);
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    changed(field, option, onChange);
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    changed(field, option, onChange);
                }
            });
            add(new JLabel(option.getLabel()));
            add(field, "wrap");
            fields.add(field);
        }
    }

    /**
     * The colour is worked out again from the whole text on every change. onChange may be null,
     * and then only the colour changes.
     */
    private void changed(JTextField field, Option option, Runnable onChange) {
        field.setForeground(option.isValid(field.getText()) ? Color.BLACK : Color.RED);
        if (onChange != null) {
            onChange.run();
        }
    }

    /** How many fields hold a text their option does not take. */
    public int getErrorCount() {
        int count = 0;
        for (int i = 0; i < options.size(); i++) {
            if (!options.get(i).isValid(fields.get(i).getText())) {
                count++;
            }
        }
        return count;
    }

    /** Shows the options' current values. */
    public boolean load() {
        for (int i = 0; i < options.size(); i++) {
            // setText replaces the document's text, which fires the listener above, so loading
            // also recolours each field and may run onChange.
            fields.get(i).setText(options.get(i).read());
        }
        return true;
    }

    /** Stores the fields' texts; false when one is not taken. */
    public boolean save() {
        boolean saved = true;
        for (int i = 0; i < options.size(); i++) {
            // Unlike &&, &= evaluates every write, so all options are written even after one
            // refuses its text.
            saved &= options.get(i).write(fields.get(i).getText());
        }
        return saved;
    }
}
