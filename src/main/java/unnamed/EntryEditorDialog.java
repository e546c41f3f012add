package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * Gui to display a class's entry parameters
 */
public class EntryEditorDialog extends JDialog implements Refreshable, KeyHandler {
    private static final long serialVersionUID = 2627537664082565699L;
    private final JPanel formPanel = new JPanel();
    private JPanel tablePanel;
    private JLabel headerLabel;
    private JButton addButton;
    private JButton removeButton;
    private JLabel countLabel;

    private ClassKind model;
    private ArgumentTable tableModel;

    ActionListener escapeAction = event -> cancel();
    private JButton saveButton;
    private JButton cancelButton;
    private JPanel buttonPanel;

    private static final String[] lookupStrings;

    // Decodes the lookup string table.
    static {
        String[] strings = new String[35];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0005';
        int offset = -1;
        int key = 90;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 4;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 65;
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
            chunkLength = '\u001e';
            offset = -1;
            key = 56;
            lastPart = true;
        }
        lookupStrings = strings;
    }

/**
 * get the {@link #saved} indicator
 */
public boolean isSaved() {
    return saved;
}

/**
 * Launch the application.
 */
public static void main(String[] args) {
    EventQueue.invokeLater(new EntryEditorLauncher());
}

private boolean saved = false;

/**
 * Create the dialog.
 */
public EntryEditorDialog(@NonNull ClassKind _model, @Nullable2 Window parent) {
    super(parent, ModalityType.APPLICATION_MODAL);
    String[] flags = Resources2.getFlags();
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(SwingLocalizedMessage.getMarked(lookupStrings[29]));
    try {
        model = _model;

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        setSize(666, 418);
        getContentPane().setLayout(new MigLayout(lookupStrings[13], lookupStrings[27], lookupStrings[12]));
        formPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(formPanel, lookupStrings[26]);
        formPanel.setLayout(new MigLayout(lookupStrings[0], lookupStrings[10], lookupStrings[33]));

        headerLabel = new JLabel(SwingLocalizedMessage.getMarked(lookupStrings[16]));
        headerLabel.setFont(new Font(lookupStrings[18], Font.BOLD, 12));
        formPanel.add(headerLabel, lookupStrings[21]);
        removeButton = new JButton(SwingLocalizedMessage.getMarked(lookupStrings[34]));
        removeButton.addActionListener(event1 -> {
            int rowIndex = tableModel.getTable().getSelectedRow();
            if (model.getRowState(rowIndex) == ActionState.ENABLED)
                tableModel.getEditableModel().removeRow(rowIndex);
            updateRowCount();
        });
        removeButton.setIcon(IconLoader.loadIconFromFile(lookupStrings[24], lookupStrings[19], 24));
        formPanel.add(removeButton, lookupStrings[20]);
        addButton = new JButton(" " + SwingLocalizedMessage.getMarked(lookupStrings[3]));
        addButton.setIcon(IconLoader.loadIconFromFile(lookupStrings[22], lookupStrings[25], 16));
        addButton.addActionListener(event1 -> {
            tableModel.addRow(new Argument());
            updateRowCount();
            JXTable table = tableModel.getTable();
            int newRowIndex = table.getRowCount() - 1;
            int columnIndex = table.convertColumnIndexToView(Resources2.nameColumn.getIndex());
            tableModel.getTable().setRowSelectionInterval(newRowIndex, newRowIndex);
            editCell(table, newRowIndex, columnIndex);
        });
        formPanel.add(addButton, lookupStrings[4]);

        tablePanel = new JPanel();
        tablePanel.setBounds(0, 115, 584, 326);
        formPanel.add(tablePanel, lookupStrings[30]);
        tablePanel.setLayout(new MigLayout(lookupStrings[0], lookupStrings[12], lookupStrings[7]));
        JScrollPane scrollPane = new JScrollPane();
        tablePanel.add(scrollPane, lookupStrings[8]);
        tableModel = new ArgumentTable(model);
        scrollPane.setViewportView(tableModel.getTable());
        countLabel = new JLabel(lookupStrings[28]);
        formPanel.add(countLabel, lookupStrings[32]);

        tableModel.getTable().getSelectionModel().addListSelectionListener(selectionListener());
        tableModel.setReadOnlyColumn(Resources2.idColumn.getIndex());
        tableModel.setReadOnlyColumn(Resources2.editModeColumn.getIndex());
        TableColumnModel tcm = tableModel.getTable().getColumnModel();
        tcm.getColumn(Resources2.activeColumn.getIndex()).setPreferredWidth(30);
        tcm.getColumn(Resources2.publicColumn.getIndex()).setPreferredWidth(30);
        tcm.getColumn(Resources2.idColumn.getIndex()).setPreferredWidth(20);
        tcm.getColumn(Resources2.nameColumn.getIndex()).setPreferredWidth(100);
        tcm.getColumn(Resources2.XColumn.getIndex()).setPreferredWidth(50);
        tcm.getColumn(Resources2.YColumn.getIndex()).setPreferredWidth(50);
        tcm.getColumn(Resources2.ZColumn.getIndex()).setPreferredWidth(50);
        tcm.getColumn(Resources2.inDataSysColumn.getIndex()).setPreferredWidth(30);
        tcm.getColumn(Resources2.commentColumn.getIndex()).setPreferredWidth(100);

        tableModel.getTable().setAutoCreateRowSorter(true);

        setLocationRelativeTo(parent);
        Iterator<Argument> arguments = model.getArguments().iterator();
        // without flags the first entry, when there is one, is taken before the loop
        if (flags == null && arguments.hasNext())
            tableModel.addRow(arguments.next());
        while (arguments.hasNext())
            tableModel.addRow(arguments.next());

        tableModel.setTableState(model.getTableState());

        removeButton.setEnabled(false);

        buttonPanel = new JPanel();
        formPanel.add(buttonPanel, lookupStrings[14]);
        buttonPanel.setLayout(new MigLayout(lookupStrings[0], lookupStrings[1], lookupStrings[12]));

        // Cancel button
        cancelButton = new JButton(SwingLocalizedMessage.getMarked(lookupStrings[5]));
        cancelButton.addActionListener(event1 -> cancel());
        cancelButton.setIcon(IconLoader.loadIconFromFile(lookupStrings[22], lookupStrings[2], 16));
        buttonPanel.add(cancelButton, lookupStrings[9]);

        // Save button
        saveButton = new JButton(SwingLocalizedMessage.getMarked(lookupStrings[11]));
        saveButton.addActionListener(event1 -> save());
        saveButton.setIcon(IconLoader.loadIconFromFile(lookupStrings[22], lookupStrings[15], 16));
        buttonPanel.add(saveButton, lookupStrings[17]);

        AppContext3.getInstance().register(this);
    } catch (Exception e) {
        Log.logger.error(lookupStrings[31], e.getMessage());
    }
}

private ListSelectionListener selectionListener() {
    return event -> {
        if (!event.getValueIsAdjusting())
            updateButtons();
    };
}

private void editCell(JXTable table, int newRowIndex, int columnIndex) {
    table.scrollRectToVisible(new Rectangle(table.getCellRect(newRowIndex, columnIndex, true)));
    table.changeSelection(newRowIndex, columnIndex, false, false);
    table.editCellAt(newRowIndex, columnIndex);
    Component tec = table.getEditorComponent();
    if (tec instanceof JTextField) {
        tec.requestFocusInWindow();
        JTextField tf = ((JTextField) tec);
        tf.setText(lookupStrings[6] + (newRowIndex + 1));
        tf.selectAll();
    }
}

protected void updateButtons() {
    int rowIndex = tableModel.getTable().getSelectedRow();
    Argument e = tableModel.getModel().getArgumentAt(rowIndex);
    boolean enableModify = e != null && model.isEditable() && e.isModifiable();
    addButton.setEnabled(model.isEditable());
    removeButton.setEnabled(enableModify);
}

public void cancel() {
    saved = false;
    dispose();
}

public void save() {
    List<Argument> list = tableModel.getRows();
    int oldCount = model.getArgumentCount();
    String[] flags = Resources2.getFlags();
    int negCount = 0;
    if (flags == null)
        Counter.setCount(Counter.getSecondaryCount() + 1);
    // without flags the first entry, when there is one, is handled before the size check
    for (int i = 0, size = list.size(); i < size || (i == 0 && flags == null && size > 0); i++) {
        Argument e = list.get(i);
        if (i < oldCount) {
            Argument orig = model.getArgument(i);
            if (orig.isModifiable()) {
                orig.copyFrom(e);
                if (flags == null)
                    orig.setValue(e.getValue());
            } else
                orig.setValue(e.getValue());
            model.setArgument(i, orig);
            if (flags == null)
                model.addKey(e.getKey());
        } else {
            model.addKey(e.getKey());
        }
        if (e.getChangeType() == ArgumentKind.USER_DEFINED)
            negCount++;
    }
    model.setUserDefinedCount(negCount);
    model.setTableState(tableModel.getTableState(), true);
    model.setModified(false);
    EventBus.getInstance().fireChanged();
    saved = true;
    dispose();
}

@Override
public void refreshRows(ChangeEvent3 e) {
    tableModel.refresh();
}

private void updateRowCount() {
    countLabel.setText(lookupStrings[23] + tableModel.getTable().getRowCount());
}

@Override
public boolean acceptKeyEvent(KeyEvent event) {
    return true;
}

@Override
public void dispose() {
    AppContext3.getInstance().unregister(this);
    super.dispose();
}

}
