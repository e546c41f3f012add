/*
 * An uneditable HTML pane whose hyperlinks drive a SceneHtmlPanel host. Hovering a link whose URL
 * contains one table marker selects the document in the host's dataset with a matching path.
 * Activating a link with another marker dispatches CREATE_POV_WINDOW for that document, and other
 * activations build a path from the link and ask the host to show the dataset found for it.
 * selectedIndex ties these steps together: a hover sets it, an activation reads it, and leaving a
 * link resets it to -1. Whether the static sharedStrings table is null decides several branches,
 * and Counter decides when that table is replaced.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class LinkPane extends JEditorPane implements HyperlinkListener, MouseListener, MouseMotionListener {
    private static final String[] linkStrings;
    private static String[] sharedStrings;
    /**
     * Created in the constructor, installed as the editor kit, and returned by getHtmlEditorKit.
     */
    private HTMLEditorKit editorKit;
    /**
     * Index into the host dataset's document list, or -1 when nothing is selected.
     */
    private int selectedIndex;
    private SceneHtmlPanel host = null;

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public HTMLEditorKit getHtmlEditorKit() {
        return this.editorKit;
    }

    public LinkPane(SceneHtmlPanel sceneHtmlPanel) {
        // Counter is incremented only when the shared table is non-null at construction time.
        String[] shared = getStrings();
        this.editorKit = new HTMLEditorKit();
        this.selectedIndex = -1;
        setEditorKit(this.editorKit);
        this.host = sceneHtmlPanel;
        this.selectedIndex = -1;
        addHyperlinkListener(this);
        addMouseMotionListener(this);
        addMouseListener(this);
        setEditable(false);
        setOpaque(true);
        if (shared != null) {
            Counter.setCount(Counter.getCount() + 1);
        }
    }

    @Override // java.awt.Component
    public void repaint(int rx, int ry, int rw, int rh) {
        // Every four-argument repaint request is widened to the full pane, whatever region was
        // asked for.
        super.repaint(0, 0, getWidth(), getHeight());
    }

    @Override // javax.swing.event.HyperlinkListener
    public void hyperlinkUpdate(HyperlinkEvent event) {
        handleLinkEvent(event);
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseDragged(MouseEvent e) {
    }

    @Override // java.awt.event.MouseMotionListener
    public void mouseMoved(MouseEvent e) {
    }

    @Override // java.awt.event.MouseListener
    public void mouseClicked(MouseEvent e) {
    }

    @Override // java.awt.event.MouseListener
    public void mousePressed(MouseEvent e) {
    }

    @Override // java.awt.event.MouseListener
    public void mouseReleased(MouseEvent e) {
    }

    @Override // java.awt.event.MouseListener
    public void mouseEntered(MouseEvent e) {
    }

    @Override // java.awt.event.MouseListener
    public void mouseExited(MouseEvent e) {
    }

    public void clearHover() {
    }

    public void handleLinkEvent(HyperlinkEvent event) {
        HyperlinkEvent.EventType eventType = event.getEventType();
        URL url = event.getURL();
        JEditorPane src = (JEditorPane) event.getSource();
        String[] shared = getStrings();
        String protocol = url.toString();
        // This path, the URL's file part with each linkStrings[1] replaced by a space, is compared
        // with document paths and used to build the navigation path.
        String path = url.getFile().replace(linkStrings[1], " ");
        if (path.startsWith("")) {
            path = path.substring(1);
        }
        // The host node may be null. Hovers then select nothing, and marker activations do not
        // dispatch.
        Dataset dataset = this.host.getNode();
        if (eventType == HyperlinkEvent.EventType.ENTERED) {
            // The selection is cleared before the search, so a path with no matching document
            // leaves -1.
            if (protocol.contains(linkStrings[2]) && dataset != null) {
                setSelectedIndex(-1);
                int index = 0;
                Iterator<Document2> it = dataset.getDocuments().iterator();
                // with the shared table set, the first element is taken without a hasNext check
                boolean checkNext = shared == null;
                // With shared null, the loop stops at the first match. With shared set, it scans
                // every document, so the last match wins: for paths [a, b, a] and a hovered path
                // a, the index ends as 0 or 2 respectively.
                while (!checkNext || it.hasNext()) {
                    checkNext = true;
                    if (it.next().getPath().toString().equals(path)) {
                        setSelectedIndex(index);
                        repaint();
                        if (shared == null) {
                            break;
                        }
                    }
                    index++;
                }
                clearHover();
            }
        } else if (eventType == HyperlinkEvent.EventType.ACTIVATED) {
            boolean openPath = true;
            // A link containing linkStrings[0] opens a window instead of navigating, and does so
            // only while a hover has left a selection.
            if (protocol.contains(linkStrings[0])) {
                openPath = false;
                if (dataset != null && getSelectedIndex() != -1) {
                    // The document passed is the one the last hover selected, looked up by index
                    // in the current dataset.
                    this.host.getSite().dispatch(ActionType.CREATE_POV_WINDOW, dataset.getDocuments().get(getSelectedIndex()));
                    repaint();
                    // After a dispatch, navigation also runs, but only when the shared table is
                    // non-null.
                    openPath = shared != null;
                }
            }
            if (openPath) {
                String str = "";
                String[] dirNames = path.replace("", "").split("");
                int i = 0;
                // With shared null, the end check runs before each part, so every part but the
                // last is joined into str; three parts give parts 0 and 1. With shared set, the
                // first pass skips the check and appends part 0 twice.
                boolean checkEnd = shared == null;
                while (true) {
                    if (checkEnd && i >= dirNames.length - 1) {
                        // The joined prefix is looked up as a dataset and shown through the host.
                        Dataset dataset2 = AppContext2.getInstance().findDataset(str);
                        this.host.showNode(dataset2, null, null, true);
                        break;
                    }
                    checkEnd = true;
                    if (i == 0) {
                        str = dirNames[i];
                        if (shared != null) {
                            str = new StringBuilder(String.valueOf(str)).append("").append(dirNames[i]).toString();
                        }
                    } else {
                        str = new StringBuilder(String.valueOf(str)).append("").append(dirNames[i]).toString();
                    }
                    i++;
                }
            }
        } else if (eventType == HyperlinkEvent.EventType.EXITED) {
            // Leaving a link clears the tooltip on the source pane and drops any selection,
            // repainting only when a selection was set.
            src.setToolTipText(null);
            if (getSelectedIndex() != -1) {
                setSelectedIndex(-1);
                repaint();
            }
        }
        // While Counter reads zero, each event replaces the shared table with five nulls. That
        // array is non-null, so every later shared check takes the other branch.
        if (Counter.getCount() == 0) {
            setStrings(new String[5]);
        }
    }

    public static void setStrings(String[] values) {
        sharedStrings = values;
    }

    public static String[] getStrings() {
        return sharedStrings;
    }

    // decodes the packed string table with key 56
    static {
        String[] decoded = new String[3];
        int count = 0;
        // sharedStrings starts out null, so panes built before any setStrings call leave Counter
        // unchanged.
        setStrings((String[]) null);
        String packed = "";
        int packedLength = "".length();
        int partLength = 4;
        int position = -1;
        while (true) {
            // Three entries are cut in turn, starting with a part length of 4. Each char is XORed
            // with the key combined with a mask picked by index modulo 7, and the char after each
            // part gives the next part's length.
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (56 ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            break;
        }

        linkStrings = decoded;
    }
}
