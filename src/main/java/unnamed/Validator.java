package unnamed;

import javax.swing.JTextField;

/** A field of a number that is checked as it is typed: it shows a wrong entry in red. */
public class Validator extends JTextField {
    private static final long serialVersionUID = 1L;

    public Validator() {
        // Every edit, including a setText, re-runs check, so the colour always follows the text.
        getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                check();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                check();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                check();
            }
        });
    }

    /** Whether the field holds a number (an empty field holds none but is not wrong). */
    public boolean isValidNumber() {
        // Surrounding spaces are ignored, and a blank field counts as valid.
        String text = getText().trim();
        return text.isEmpty() || Numbers.isNumeric(text);
    }

    private void check() {
        // Only the colour changes; a wrong entry is kept.
        setForeground(isValidNumber() ? java.awt.Color.BLACK : java.awt.Color.RED);
    }
}
