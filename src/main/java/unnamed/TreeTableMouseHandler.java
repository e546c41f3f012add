package unnamed;

import geometry.Vector2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

class TreeTableMouseHandler implements MouseListener {
    private final JXTreeTable treeTable;
    private final DataStore context;
    private final Controller owner;
    private final ExtendedSymbol settings;
    private final MainFrame frame;
    private static final String[] strings;

    /**
     * Obsługiwane są tylko dwa przyciski myszy:
     * Prawy: otwiera menu kontekstowe dla klikniętego węzła.
     *
     * Lewy: kliknięcie w kolumnę checkboxa przy symbolu zmienia jego zaznaczenie.
     * Jeśli zaznaczono symbol, jest on dodawany do danych, jeśli odznaczono -
     * dane są czyszczone, a symbol odłączany. Dla pliku wyświetlany jest komunikat.
     */
    TreeTableMouseHandler(JXTreeTable treeTable, DataStore context, Controller owner, ExtendedSymbol settings, MainFrame frame) {
        this.treeTable = treeTable;
        this.context = context;
        this.owner = owner;
        this.settings = settings;
        this.frame = frame;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Vector2 point = new Vector2(e.getX(), e.getY());
        int column = treeTable.getSelectedRow();
        int row = treeTable.getSelectedColumn();

        for (int i = 0; i < treeTable.getRowCount(); i++) {
            if (i != column) {
                TreePath treePath = treeTable.getPathForRow(i);
                SwingTreeNode node = (SwingTreeNode) treePath.getLastPathComponent();
                node.setSelected(false);
            }
        }
        SwingTreeNode node = (SwingTreeNode) treeTable.getPathForRow(column).getLastPathComponent();
        LeafNode n = (LeafNode) node.getLeaf();
        if(n==null) {
            return;
        }
        switch (e.getButton()) {
            case MouseEvent.BUTTON3: {
                new MenuContext(e.getComponent(),
                               n,
                               (int) point.x, (int) point.y).show();
            }
            break;
            case MouseEvent.BUTTON1: {
                List<LeafNode> sel = new ArrayList<LeafNode>();
                // kolumna 1 zawiera checkbox zaznaczenia
                if (row == 1) {
                    if (n instanceof ExtendedSymbol) {
                        boolean isSelected = (Boolean) treeTable.getValueAt(column, row);
                        node.setSelected(!isSelected);
                        DataStore finalCtx = this.context;
                        Controller ah = this.owner;
                        ExtendedSymbol mys = this.settings;
                        Runnable r = ()->{
                            if (!isSelected) {
                                finalCtx.add((TreeItemRef) n);
                                n.attachTo(finalCtx);
                                ah.reload(finalCtx);
                                if(mys!=null) {
                                    mys.detachFrom(finalCtx);
                                    ah.updateSymbol(mys);
                                }

                            } else {
                                finalCtx.reset();
                                n.detachFrom(finalCtx);
                                ah.reload(finalCtx);
                                if(mys!=null) {
                                    mys.detachFrom(finalCtx);
                                    ah.updateSymbol(mys);
                                }
                            }
                            ah.updateSymbol(((ExtendedSymbol) n));
                        };
                        frame.execute(r);
                        return;
                    }
                    if (n instanceof FileNode) {
                        JOptionPane p = new JOptionPane();
                        JOptionPane.showMessageDialog(frame, strings[1], strings[0],
                                                      JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                break;
            }
        }
    }
    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mouseClicked(MouseEvent e) {}

    static {
        // tablica napisów przechowywana jest w postaci zaszyfrowanej i dekodowana przy ładowaniu klasy
        String[] table = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u000b';
        int position = -1;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (79 ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = table;
    }
}
