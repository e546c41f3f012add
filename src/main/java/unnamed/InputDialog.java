/*
 * A modal dialog that asks for one line of text, shown inside a JOptionPane with two option
 * buttons and a blank icon. The caller makes it visible, then reads isAccepted and getInputText
 * once it hides. propertyChange sets accepted only when the chosen value equals okValue, and hides
 * the dialog on the pane property changes named in the string table. While shown, setVisible keeps
 * the dialog registered with EventBus as a KeyHandler only when ModeFlags is enabled, and it
 * unregisters on hiding. Labels, layout constraints and property names all come from the table
 * that the static block fills.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InputDialog extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {
    private static final String[] strings;
    private static final String okValue;
    private static final String cancelValue;
    JOptionPane optionPane;
    JTextField textField;
    private JLabel label;
    private Object[] options;
    /**
     * Starts false and is set only when the ok value is chosen. Nothing resets it, so a reused
     * instance keeps an earlier acceptance.
     */
    private boolean accepted = false;

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public String getInputText() {
        return textField.getText();
    }

    public InputDialog(Window owner, Component parentComponent, String initialText, String title, String labelText) {
        super(owner, ModalityType.APPLICATION_MODAL);
        // The two button values; options[0] is also passed to the pane as the initial selection.
        options = new Object[]{strings[5], strings[9]};
        // Keeps this dialog from being blocked by other application-modal dialogs.
        setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
        setResizable(false);
        setTitle(title);
        // With no parent, a 0x0 size is used, so setBounds places the dialog at (0, 0).
        Dimension dim = parentComponent != null ? parentComponent.getSize() : new Dimension(0, 0);
        if (dim != null) {
            setLocationRelativeTo(parentComponent);
        }
        // setBounds replaces the position chosen by setLocationRelativeTo. For example, an 800x600
        // parent gives x=400, y=300 at size 300x150. If an owner is given, the check at the end of
        // the constructor moves the dialog again and keeps this size.
        setBounds(dim.width / 2, dim.height / 2, 300, 150);

        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", strings[6], strings[3]));
        label = new JLabel(labelText);
        panel.add(label, strings[4]);
        textField = new JTextField(15);
        // String.valueOf turns a null initialText into the text "null".
        textField.setText(String.valueOf(initialText));
        // The whole initial text is selected, so typing replaces it.
        textField.selectAll();
        panel.add(textField, strings[8]);
        // A new ARGB image starts fully transparent, so this 1x1 icon hides the warning icon while
        // the pane keeps WARNING_MESSAGE.
        BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        optionPane = new JOptionPane(panel, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION,
                new ImageIcon(bufferedImage), options, options[0]);
        setContentPane(optionPane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloseListener2(this));
        addComponentListener(new ComponentMoveListener(this));
        // The dialog listens to its own option pane, which is how a button press reaches
        // propertyChange.
        optionPane.addPropertyChangeListener(this);

        if (owner != null) {
            setLocationRelativeTo(owner);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String prop = event.getPropertyName();

        // Changes that arrive while the dialog is hidden, or that come from any other source, are
        // ignored.
        if (isVisible()
                && event.getSource() == optionPane
                && (strings[0].equals(prop) || strings[7].equals(prop))) {
            Object value = optionPane.getValue();
            // Any value other than okValue leaves accepted false, but the dialog is still hidden.
            if (value instanceof String && okValue.equals(value)) {
                accepted = true;
            }
            // The handler is removed here, and setVisible(false) removes it again.
            EventBus.getInstance().unregister(this);
            setVisible(false);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // When ModeFlags is off, showing registers the dialog and then immediately unregisters it,
        // so it stays registered only while ModeFlags is enabled.
        boolean modalStatus = ModeFlags.isEnabled();
        if (visible) {
            EventBus.getInstance().register(this);
            if (!modalStatus) EventBus.getInstance().unregister(this);
        } else
            EventBus.getInstance().unregister(this);

        // For an application-modal dialog, super.setVisible(true) blocks until the dialog hides,
        // so registration has to happen before this call.
        super.setVisible(visible);
    }

    @Override
    public boolean acceptKey(KeyEvent keyEvent) {
        // Returns true for every key event without inspecting it.
        return true;
    }

    // decodes the packed string table: a first run with key 96, then a second run with key 26
    static {
        // Ten entries are filled in two runs. Each part is cut from the packed text, and each of
        // its chars is XORed with key XOR a mask chosen by index modulo 7.
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = 5;
        int position = -1;
        int key = 96;
        boolean lastRun = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 65;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                // The char just after a part gives the length of the next part.
                partLength = packed.charAt(position);
                continue;
            }
            if (lastRun) {
                break;
            }
            // When the first run's text is used up, the loop starts over with the second text, key
            // 26 and a first part length of 13, and it stops once that run ends.
            packed = "";
            packedLength = "".length();
            partLength = 13;
            position = -1;
            key = 26;
            lastRun = true;
        }

        strings = decoded;
        // okValue and cancelValue are taken from fixed table positions, separate from the button
        // labels in options.
        okValue = strings[1];
        cancelValue = strings[2];
    }
}
