package unnamed;

import geometry.Element2;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.function.IntFunction;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Provides context menus (i.e. right click menu) for various Swing widgets.
 */
public class ContextMenus {

    /**
     * Whether {@link #normalize(String)} removes matches of the unit pattern.
     * Default: TRUE.
     */
    public static boolean stripTags    = true;
    /**
     * Whether {@link #normalize(String)} applies the whitespace replacement.
     * Default: FALSE.
     */
    public static boolean collapseWhitespace = false;

    private static final String[] menuStrings;

    static {
        String array[] = new String[8];
        int count = 0;
        String packed = "";
        int length = ("").length();
        char partLength = '\u0007';
        int seed = 20;
        int start = -1;
        boolean secondPart = false;
        while (true) {
            start = start + 1;
            char key[] = packed.substring(start, start + partLength).toCharArray();
            int idx = 0;
            int check;
            do {
                switch (idx % 7) {
                    case 0:
                        check = 28;
                        break;
                    case 1:
                        check = 127;
                        break;
                    case 2:
                        check = 80;
                        break;
                    case 3:
                        check = 65;
                        break;
                    case 4:
                        check = 17;
                        break;
                    case 5:
                        check = 74;
                        break;
                    default:
                        check = 35;
                        break;
                }
                key[idx] = (char) (key[idx] ^ (seed ^ check));
                idx += 1;
            } while (idx < key.length);
            array[count++] = new String(key).intern();

            start = start + partLength;
            if (start < length) {
                partLength = packed.charAt(start);
            } else if (!secondPart) {
                /*
                 * continue with the second packed string
                 */
                secondPart = true;
                packed = "";
                length = ("").length();
                partLength = '\u0002';
                seed = 14;
                start = -1;
            } else {
                break;
            }
        }
        menuStrings = array;
    }




    /**
     * Format the given element as text.
     *
     * @param control a composite control point
     * @return the text for the element
     */
    public static String toText(Element2 control) {
        return NumberCheck.format(control);
    }

    /**
     * Normalize given string with settings {@link #stripTags} and
     * {@link #collapseWhitespace}.
     *
     * @param content the raw string
     * @return the normalized string
     */
    public static String normalize(String content) {
        return ContextMenus.cleanText(content, stripTags, collapseWhitespace);
    }

    /**
     * Normalize a given content.
     *
     * @param content the content to be normalized
     * @param stripTags whether or nor to apply {@link #stripTags}
     * @param collapseWhitespace whether or not to apply {@link #collapseWhitespace}
     * @return a normalized string
     */
    public static String cleanText(String content, boolean stripTags, boolean collapseWhitespace) {
        String normalized = content;
        /*
         * case: remove matches of the unit pattern [application setting]
         */
        if (stripTags) {
            normalized = normalized.replaceAll(LengthUnit.getDefault().getPattern(), "");
        }
        /*
         * case: collapse whitespace [application setting]
         */
        if (collapseWhitespace) {
            normalized = normalized.replace("", "");
        }
        normalized = normalized.trim().replaceAll("", "").replaceAll("", " ");

        normalized = normalized.replaceAll(menuStrings[3], " ");

        normalized = normalized.replaceAll(menuStrings[6], " ");

        normalized = normalized.replaceAll(" ", "\t");
        return normalized;
    }

    /**
     * Constructor to build a context menu for a text field.
     *
     * @param field a text field component
     * @param buttonText the label used on the menu item
     * @param prefix prefix for the text copied to clipboard
     */
    public ContextMenus(JTextField field, String buttonText, String prefix) {
        /*
         * make parent menua
         */
        JPopupMenu menu = new JPopupMenu();
        ContextMenus.attachComponentMenu(field, menu);
        /*
         * make button
         */
        JMenuItem button = new JMenuItem(buttonText);
        button.addActionListener((ActionEvent actionEvent) -> {
            /*
             * retrieve content from field
             */
            String content = ContextMenus.normalize(field.getText());
            /*
             * set in transferable
             */
            StringSelection stringSelection = null;
            if (prefix.equals("")) {
                stringSelection = new StringSelection(content);
            } else {
                stringSelection = new StringSelection(prefix + "\t" + content);
            }
            /*
             * put into clipboard
             */
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        });
        /*
         * append button to main
         */
        menu.add(button);
    }

    /**
     * Constructor to build a context menu for a text area.
     *
     * @param field a text area component
     * @param buttonText the label used on the menu item
     * @param prefix prefix for the text copied to clipboard
     */
    public ContextMenus(JTextArea field, String buttonText, String prefix) {
        /*
         * make parent menu
         */
        JPopupMenu menu = new JPopupMenu();
        ContextMenus.attachComponentMenu(field, menu);


        /*
         * make button
         */
        JMenuItem button = new JMenuItem(buttonText);
        button.addActionListener((ActionEvent actionEvent) -> {
            /*
             * retrieve content from text area
             */
            String content = field.getText();
            /*
             * set in transferable
             */
            StringSelection stringSelection = null;
            if (prefix.equals("")) {
                stringSelection = new StringSelection(content);
            } else {
                stringSelection = new StringSelection(prefix + "\t" + content);
            }
            /*
             * put into clipboard
             */
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        });
        /*
         * append button to main
         */
        menu.add(button);
    }

    /**
     * Constructor to build a context menu for a label.
     *
     * @param label a text label component
     * @param buttonText the label used on the menu item
     * @param prefix text from which on the content is copied
     * @param fromTooltip whether to retrieve the text via the tool tip text or
     * via the component's text
     */
    public ContextMenus(JLabel label, String buttonText, String prefix, boolean fromTooltip) {
        /*
         * make parent menu
         */
        JPopupMenu menu = new JPopupMenu();
        ContextMenus.attachComponentMenu(label, menu);

        /*
         * make button
         */
        JMenuItem button = new JMenuItem(buttonText);
        button.addActionListener((ActionEvent actionEvent) -> {
            /*
             * retrieve content from label
             */
            String content = fromTooltip
                    ? label.getToolTipText()
                    : label.getText();
            content = content
                    .replace(menuStrings[7], "")
                    .replace(menuStrings[0], "")
                    .replace(menuStrings[4], "\n");
            /*
             * strip selection, if requested
             */
            if (prefix != null && !prefix.equals("") && content.contains(prefix)) {
                content = content.substring(content.indexOf(prefix));
            }
            /*
             * set in transferable
             */
            StringSelection stringSelection = new StringSelection(content);
            /*
             * put into clipboard
             */
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        });
        /*
         * append button to main
         */
        menu.add(button);
    }

    /**
     * <P>
     * Build a context menu for the table with two items:
     * <P>
     * One item to copy the data record of the selected row into clipboard.</P>
     * <P>
     * One item to copy the data records of all rows into clipboard.</P>
     *
     * @param table the subject table.
     * @param pointRetriever a function that retrieves a given data record from
     *          subject table
     * @param prefix the clipboard transfer prefix
     */
    public static void addTableMenu(final JTable table, IntFunction<Element2> pointRetriever, String prefix) {
        /*
         * create menu for table
         */
        JPopupMenu menu = new JPopupMenu();
        ContextMenus.attachTableMenu(table, menu);
        JMenuItem menuItem = new JMenuItem(LocalizedMessage.format(menuStrings[5]));
        /*
         * add actionListener
         */
        menuItem.addActionListener((ActionEvent actionEvent) -> {
            int row = table.getSelectedRow();
            ClipboardHelper.copyElement(pointRetriever.apply(row));
        });
        /*
         * add menuItem to menu
         */
        menu.add(menuItem);
        menuItem = new JMenuItem(LocalizedMessage.format(menuStrings[2]));
        /*
         * add actionListener
         */
        menuItem.addActionListener((ActionEvent actionEvent) -> {
            int rc = ((DefaultTableModel) table.getModel()).getRowCount();
            StringBuilder clip = new StringBuilder(prefix);
            for (int row = 0; row < rc; row++) {
                Element2 control = pointRetriever.apply(row);
                clip.append(
                        String.format(
                                menuStrings[1]
                        )
                );
                clip.append(ContextMenus.toText(control));
            }
            /*
             * copy to clipboard
             */
            ClipboardHelper.copyText(clip.toString());
        });
        /*
         * add menuItem to menu
         */
        menu.add(menuItem);
    }

    /**
     * Attach table menu listener to given table.
     *
     * @param table the table to attach the menu to
     * @param menu the menu to attach
     */
    protected static void attachTableMenu(JTable table, JPopupMenu menu) {
        table.addMouseListener(new TableMouseListener(table, menu));
    }

    /**
     * Attach component menu listener to given component.
     *
     * @param component to attach menu to
     * @param menu the menu to attach
     */
    protected static void attachComponentMenu(Component component, JPopupMenu menu) {
        component.addMouseListener(new ComponentMouseListener(menu));
    }
}
