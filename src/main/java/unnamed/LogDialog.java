package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

/**
 * This is a logging panel
 */
public class LogDialog extends JDialog {
    private JPanel contentPanel;

    private static final String[] lookupStrings;

    // Decodes the lookup string table.
    static {
        String[] strings = new String[18];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0002';
        int offset = -1;
        int key = 83;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastPart)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0005';
            offset = -1;
            key = 98;
            lastPart = true;
        }
        lookupStrings = strings;
    }

    public JTextPane textPane;
    public Style defaultStyle;
    public Style bodyStyle;
    public Style errorStyle;

    /**
     * Create the dialog.
     */
    public LogDialog(Window parent) {
        super(parent, ModalityType.MODELESS);
        setType(Type.POPUP);
        setTitle(lookupStrings[12]);
        setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        String marker = RuntimeState.getMarker();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout(lookupStrings[16], lookupStrings[6], lookupStrings[9]));
        {
            JPanel panel = new JPanel();
            contentPanel.add(panel, lookupStrings[10]);
            panel.setLayout(new MigLayout(lookupStrings[17], lookupStrings[2], lookupStrings[2]));
            {
                textPane = new JTextPane();
                panel.add(textPane, lookupStrings[13]);
            }
        }
        {
            JPanel buttonPane = new JPanel();
            contentPanel.add(buttonPane, lookupStrings[14]);
            buttonPane.setLayout(new MigLayout("", lookupStrings[8], lookupStrings[0]));
            JButton okButton = new JButton(lookupStrings[7]);
            okButton.addActionListener(actionEvent -> LogDialog.this.setVisible(false));
            buttonPane.add(okButton, lookupStrings[15]);
        }
        defaultStyle = textPane.getStyle(lookupStrings[1]);
        bodyStyle = textPane.addStyle(lookupStrings[5], defaultStyle);
        StyleConstants.setFontFamily(bodyStyle, lookupStrings[11]);
        errorStyle = textPane.addStyle(lookupStrings[3], bodyStyle);
        StyleConstants.setForeground(errorStyle, Color.RED);
        if (marker != null)
            Counter.setCount(Counter.getPrimaryCount() + 1);
    }

    public void appendText(String text) {
        System.out.println(text);
        try {
            Document doc = textPane.getDocument();
            textPane.setCaretPosition(doc.getLength());
            textPane.replaceSelection(text);
            Rectangle rect = textPane.modelToView(doc.getLength());
            if (rect != null)
                textPane.scrollRectToVisible(rect);
        } catch (BadLocationException e1) {
            System.out.println(lookupStrings[4] + e1);
        }
    }

    public void clear() {
        textPane.setText("");
    }

}
