package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class SelectionDialog extends JDialog implements Refreshable, KeyHandler {

    private static final long serialVersionUID = 1L;
    private final JPanel panel = new JPanel();
    private JPanel listPanel;
    private JLabel titleLabel;
    private JLabel hintLabel;
    private Document3 source;
    private ItemTable itemTable;
    ActionListener cancelListener = e -> cancel();
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private boolean confirmed = false;
    private static final String[] strings;

    // Decodes the encoded string table
    static {
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '\r';
        int offset = -1;
        int seed = 30;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 82;
                        break;
                    case 4:
                        key = 120;
                        break;
                    case 5:
                        key = 47;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0005';
            offset = -1;
            seed = 24;
            secondPart = true;
        }
        strings = decoded;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public SelectionDialog(final @NonNull Document3 document3, final @Nullable2 Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        Resources2.getNames();
        final String titleKey = SelectionDialog.strings[0xe];
        final String title = SwingLocalizedMessage.getMarked(titleKey);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setTitle(title);
        try {
            this.source = document3;
            final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            this.rootPane.registerKeyboardAction(this.cancelListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
            this.setSize(666, 418);
            this.getContentPane().setLayout(new MigLayout(strings[0x19], strings[5], strings[0x11]));

            this.panel.setBorder(new EmptyBorder(5, 5, 5, 5));
            this.getContentPane().add(this.panel, SelectionDialog.strings[4]);
            this.panel.setLayout(new MigLayout(SelectionDialog.strings[0xd], strings[0x12], strings[0xc]));

            this.titleLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[7]));
            this.titleLabel.setFont(new Font(SelectionDialog.strings[0x14], Font.BOLD, 12));
            this.panel.add(this.titleLabel, SelectionDialog.strings[0x10]);

            final String string3 = SelectionDialog.strings[0xd];
            final String string4 = SelectionDialog.strings[0x11];

            this.listPanel = new JPanel();
            this.listPanel.setBounds(0, 115, 584, 326);
            this.panel.add(this.listPanel, SelectionDialog.strings[15]);
            this.listPanel.setLayout(new MigLayout(string3, string4,
                    SelectionDialog.strings[0x15]));
            final JScrollPane scrollPane = new JScrollPane();
            this.listPanel.add(scrollPane, SelectionDialog.strings[0]);
            this.itemTable = new ItemTable();
            scrollPane.setViewportView(itemTable.getTable());

            final String html = SelectionDialog.strings[0x1a];
            this.hintLabel = new JLabel(html);
            this.panel.add(this.hintLabel, SelectionDialog.strings[0x13]);

            this.itemTable.getTable().getSelectionModel().addListSelectionListener(this.selectionListener());

            final TableColumnModel tableColumnModel = itemTable.getTable().getColumnModel();

            TableColumn column = tableColumnModel.getColumn(ColumnIndex.activeColumn.getIndex());
            final int width = 30;
            column.setPreferredWidth(width);

            tableColumnModel.getColumn(ColumnIndex.inDataSysColumn.getIndex()).setPreferredWidth(width);

            column = tableColumnModel.getColumn(ColumnIndex.itemNameColumn.getIndex());
            column.setPreferredWidth(100);

            column = tableColumnModel.getColumn(ColumnIndex.nameColumn.getIndex());
            column.setPreferredWidth(100);

            column = tableColumnModel.getColumn(ColumnIndex.commentColumn.getIndex());
            column.setPreferredWidth(100);

            this.itemTable.getTable().setAutoCreateRowSorter(true);
            this.setLocationRelativeTo(parent);

            final int width_ = 16;

            final Pair<Integer, Integer> activeDocPair = this.source.getActivePair();
            int pos = -1;
            final List<Pair<Integer, Integer>> documentsList = this.source.getPairs();
            if (!Checks.isEmpty(documentsList)) {
                for (int i = 0; i < documentsList.size(); i++) {
                    final Pair<Integer, Integer> currentPair = documentsList.get(i);
                    this.itemTable.addRow(currentPair);
                    if (activeDocPair != null) {
                        try {
                            if (currentPair.getKey().equals(activeDocPair.getKey()) &&
                                    currentPair.getValue().equals(activeDocPair.getValue())) {
                                pos = i;
                            }
                        } catch (final Exception ex) {
                            throw unwrap(ex);
                        }
                    }
                }
            }
            this.itemTable.selectRow(pos);

            this.buttonPanel = new JPanel();
            this.panel.add(this.buttonPanel, SelectionDialog.strings[0xb]);
            this.buttonPanel.setLayout(new MigLayout(strings[13], strings[0x17], SelectionDialog.strings[0x11]));

            this.cancelButton = new JButton(SwingLocalizedMessage.getMarked(strings[9]));
            this.cancelButton.addActionListener(e -> cancel());

            this.cancelButton.setIcon(IconLoader.loadIconFromFile(SelectionDialog.strings[8], SelectionDialog.strings[6], width_));
            this.buttonPanel.add(this.cancelButton, strings[0x18]);

            this.okButton = new JButton(SwingLocalizedMessage.getMarked(SelectionDialog.strings[1]));
            this.okButton.addActionListener(e -> confirm());
            this.okButton.setIcon(IconLoader.loadIconFromFile(SelectionDialog.strings[2], strings[0x16], width_));
            this.buttonPanel.add(this.okButton, SelectionDialog.strings[0xa]);
            AppContext3.getInstance().register(SelectionDialog.this);
        } catch (final Exception e) {
            Log.logger.error(SelectionDialog.strings[3], e.getMessage());
        }
    }

    private javax.swing.event.ListSelectionListener selectionListener() {
        return e -> {
            if (!e.getValueIsAdjusting()) {
                this.onRowSelected();
            }
        };
    }

    protected void onRowSelected() {
        final int row = itemTable.getTable().getSelectedRow();
    }

    public void cancel() {
        this.confirmed = false;
        dispose();
    }

    public void confirm() {
        this.source.setSelection(itemTable.getSelection());
        EventBus.getInstance().fireChanged();
        this.confirmed = true;
        dispose();
    }

    @Override
    public void refresh(final ChangeEvent3 event) {
        this.itemTable.reload();
    }

    @Override
    public boolean shouldProcessKey(final KeyEvent e) {
        return true;
    }
    @Override
    public void dispose() {
        AppContext3.getInstance().unregister(this);
        super.dispose();
    }

    private static Exception unwrap(final Exception res) {
        return res;
    }
}
