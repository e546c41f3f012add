/*
 * Represents a group in an editor tree that holds child nodes, builds one Swing panel laying them
 * out, and writes an indented text outline of itself and its children. A caption, when present,
 * becomes the panel's titled border. A group becomes collapsible once an AtomicBoolean is supplied
 * through setExpanded or expand before createComponent runs. The panel's toggle button then flips
 * that same object, adding or removing the children each time. STRINGS supplies the default layout
 * specs, the button constraint, the title prefix and the outline labels.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GroupNode implements EditorNode {

    /**
     * Holds a copy of the constructor's array, so later changes to the caller's array do not reach
     * the group; a null slot becomes an empty JLabel in the panel.
     */
    public final EditorNode[] children;
    public final LocalizedMessage caption;
    @Deprecated
    private final int level;
    private final FormLayoutBuilder layout;

    /**
     * Null means the group is not collapsible. Otherwise the object is shared with whoever passed
     * it in, so toggles made in the panel stay visible to that caller and to later createComponent
     * calls.
     */
    private AtomicBoolean expanded = null;

    /**
     * Holds thirteen strings filled once by the static initializer. Methods pick them by index:
     * layout specs, the toggle button constraint, the title prefix and the describe labels.
     */
    private static final String[] STRINGS;

    // Decodes the XOR-encoded string table from two packed segments
    static {
        String[] strings = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 20;
        int pos = -1;
        int key = 90;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) break;
            data = "";
            dataLength = "".length();
            chunkLength = 3;
            pos = -1;
            key = 48;
            secondPart = true;
        }
        STRINGS = strings;
    }

    @Deprecated
    public GroupNode setExpanded(boolean expanded) {
        return setExpanded(new AtomicBoolean(expanded));
    }

    public GroupNode expand() {
        return setExpanded(new AtomicBoolean(true));
    }

    /**
     * Keeps the given reference rather than a copy, so the button and the caller read and write
     * one shared flag.
     */
    public GroupNode setExpanded(AtomicBoolean expanded) {
        this.expanded = expanded; return this;
    }

    public boolean hasExpansion() {
        if (this.expanded != null) return true;
        return false;
    }

    public boolean isEmpty() {
        if (children.length == 0) return true;
        return false;
    }

    /**
     * With a null layout, falls back to a builder using STRINGS[5] as columns, STRINGS[3] as rows
     * and an empty gap. The shorter constructors pass -1 as the level.
     */
    public GroupNode(LocalizedMessage caption, int level, FormLayoutBuilder layout, EditorNode... children) {
        this.caption = caption;
        this.children = Arrays.copyOf(children, children.length);
        this.level = level;
        if (layout != null) this.layout = layout;
        else this.layout = new FormLayoutBuilder().columns(STRINGS[5]).rows(STRINGS[3]).gap("");
    }

    public GroupNode(LocalizedMessage caption, int level, EditorNode... children) {
        this(caption, level, null, children);
    }

    public GroupNode(LocalizedMessage caption, EditorNode... children) {
        this(caption, -1, null, children);
    }

    public GroupNode(EditorNode... children) {
        this(null, -1, null, children);
    }

    /**
     * Turns the list into an array, which the main constructor then copies again.
     */
    public GroupNode(LocalizedMessage caption, List<EditorNode> children) {
        this(caption, -1, null, children.toArray(new EditorNode[children.size()]));
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public FormLayoutBuilder getLayout() {
        return layout;
    }

    @Override
    public JComponent createComponent() {
        // An empty group returns a bare label with no border or toggle, even if an expansion flag
        // is set.
        if (isEmpty()) return new JLabel();

        final ImageIcon icon = IconLoader.loadIconFromFile("", STRINGS[0], 16);
        final ImageIcon icon1 = IconLoader.loadIconFromFile("", STRINGS[10], 16);

        final JPanel panel = new JPanel(layout.build());

        // Without a caption, a collapsible group gets a blank-titled border. A keyed caption on a
        // fixed group gets an empty title. Otherwise the caption text is the title, prefixed by
        // STRINGS[8] when collapsible, and the tooltip comes from appendSuffix.
        if (caption != null || hasExpansion()) {

            if (caption == null) panel.setBorder(BorderFactory.createTitledBorder(" "));

            else if (caption.isKeyed() && !hasExpansion()) panel.setBorder(BorderFactory.createTitledBorder(""));
            else {

                if (hasExpansion()) panel.setBorder(BorderFactory.createTitledBorder(STRINGS[8] + caption.toString()));
                else panel.setBorder(BorderFactory.createTitledBorder(caption.toString()));

                panel.setToolTipText(caption.appendSuffix().toString());

            }

        }

        if (hasExpansion()) {

            final JButton button = new JButton("");
            button.setContentAreaFilled(false);
            button.setBorder(BorderFactory.createEmptyBorder(2, 8, 0, 0));

            // A click flips the flag, then either rebuilds the children or clears the panel. The
            // button is added back last because removeAll also detaches it, and adding it again
            // places it after the children.
            final ActionListener listener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    button.setText(" ");
                    if (e != null) expanded.set(!expanded.get());
                    if (expanded.get()) {
                        button.setIcon(icon);
                        addChildren(panel);
                    } else {
                        button.setIcon(icon1);
                        panel.removeAll();
                    }

                    panel.add(button, STRINGS[12]);
                    button.setText("");
                }
            }; button.addActionListener(listener);
            // Passing null renders the current flag without flipping it, so a flag that starts
            // true shows the children at once.
            listener.actionPerformed(null);

        } else {
            addChildren(panel);
        }

        return panel;

    } private void addChildren(JPanel panel) {
      // Each child uses its own layout's component constraints when it has a layout, and the
      // group's constraints otherwise.
      for (int i = 0; i < children.length; i++) {

            final EditorNode child = children[i];

            if (child != null) {
                final JComponent component = ComponentFactory.create(child);

                final FormLayoutBuilder flags = child.getLayout();
                final String constraint;
                if (flags == null)
                    constraint = layout.getComponentConstraints();
                else constraint = flags.getComponentConstraints();
                panel.add(component, constraint);
            } else
                panel.add(new JLabel());
        }

    }

    @Override
    public EntryType2 getType() {
        return EditableItem2.GROUP;
    }

    @Override
    public EditableItem2 getCategory() {
        // A group reports no category.
        return null;
    }

    @Override
    public boolean describe(List<String> lines, int indent) {
        // Writes the caption key (or STRINGS[6] when there is none), a fixed STRINGS[7] line, and
        // the flag value (or STRINGS[2] when unset). When there are children, they are nested two
        // columns deeper between the STRINGS[4] and STRINGS[11] lines. The method returns true in
        // every case.
        String prefix = Indent.of(indent);

        lines.add(prefix + STRINGS[1] + (caption == null ? STRINGS[6] : caption.getKey()));
        lines.add(prefix + STRINGS[7]);
        lines.add(prefix + STRINGS[9] + (expanded == null ? STRINGS[2] : expanded));

        if (children.length > 0) {
            lines.add(prefix + STRINGS[4]);

            for (EditorNode node : children)
                node.describe(lines, indent + 2);

            lines.add(prefix + STRINGS[11]);
        }

        return true;
    }

}
