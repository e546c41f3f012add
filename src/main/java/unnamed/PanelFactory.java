package unnamed;

import java.awt.GridLayout;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Makes a form of a settings object: a label and a field for each of its public number fields, written back on edit. */
public final class PanelFactory {

    private PanelFactory() {
    }

    /** The form of the settings' public int and float fields; null if it has none. */
    public static JComponent createPanel(Object settings) {
        // Two columns and as many rows as needed: each field adds a label and a text field.
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        // getFields lists only public fields, inherited ones included; null settings throw here.
        for (Field field : settings.getClass().getFields()) {
            Class<?> type = field.getType();
            // Final fields and every type but int and float are left out, so Integer, long or
            // double fields get no row.
            if (Modifier.isFinal(field.getModifiers()) || (type != int.class && type != float.class)) {
                continue;
            }
            // Static fields are read and written without an instance.
            Object owner = Modifier.isStatic(field.getModifiers()) ? null : settings;
            JTextField text = new JTextField(String.valueOf(read(field, owner)));
            // Both Enter and leaving the field write the value back, so an edit is kept without
            // pressing Enter.
            text.addActionListener(e -> write(field, owner, text));
            text.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    write(field, owner, text);
                }
            });
            panel.add(new JLabel(field.getName()));
            panel.add(text);
        }
        // A settings object with no editable field gives null rather than an empty panel.
        return panel.getComponentCount() == 0 ? null : panel;
    }

    private static Object read(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            // An unreadable field shows as empty text.
            return "";
        }
    }

    /** Writes the text into the field if it is a number of the field's type; else shows the field's value again. */
    private static void write(Field field, Object owner, JTextField text) {
        try {
            if (field.getType() == int.class) {
                field.setInt(owner, Integer.parseInt(text.getText().trim()));
            } else {
                field.setFloat(owner, Float.parseFloat(text.getText().trim()));
            }
        } catch (NumberFormatException | IllegalAccessException e) {
            // Rejected text is replaced by the field's current value; for example, "abc" in an int
            // field shows the old number again.
            text.setText(String.valueOf(read(field, owner)));
        }
    }
}
