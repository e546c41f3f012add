/*
 * Builds a Swing window for editing one item by filling in the BookingFrame hooks: the options
 * row, the table's columns and rows, a table mouse listener and the bottom buttons. While the
 * options row is built, the project's other items are loaded into name-keyed maps and combo boxes;
 * when the extended feature flag is on, radio buttons, combos, buttons and a hidden detail dialog
 * are added, and their edits go through the data set's change handler. The listeners get this
 * panel and resolve combo selections through itemByName, paramByName and subParamByName. All
 * visible text comes from uiStrings, which the static initializer fills once.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ScenarioPanel extends BookingFrame implements FileChooserListener, MouseListener {

    /**
     * Maps each other item's display name to the item and is filled by loadItems. If two items
     * share a display name, the later put wins, so only the last one can be found by name.
     */
    HashMap<String, EditableItem>itemByName=new HashMap<>();
    /** The item the window edits, and the camera path it is kept in (set by the super constructor). */
    EditableItem currentItem = ledger;
    /**
     * Falls back to an empty DataStore when current is null, so loadItems can call
     * project.getItems() without a null check.
     */
    private DataStore project = current != null ? current : new DataStore();
    private HashMap<String, GroupEntry>groupByName=new HashMap<>();
    ReservationForm primarySelector=null;
    ReservationForm secondarySelector=null;

    private List<SceneNode>definitions;

    JComboBox itemCombo;
    JComboBox itemNamesCombo=null;

    private JTextField filterField;

    private JComboBox sortCombo;

    private JComboBox scopeCombo;

    JTextField nameField;
    private String[]itemNames;

    JComboBox paramCombo;
    JComboBox subParamCombo;

    /**
     * Keyed by change-record name of the current item's resource; subParamByName does the same for
     * the item selected in itemCombo. Both are filled in buildExtendedOptions, and a repeated name
     * overwrites the earlier record.
     */
    HashMap<String, ChangeRecord >paramByName=new HashMap<>();
    HashMap<String, ChangeRecord >subParamByName=new HashMap<>();

    JComboBox typeCombo;
    JComboBox modeCombo;
    Validator leftValidator;
    Validator rightValidator;
    Validator topValidator;
    Validator bottomValidator;
    Validator startValidator;

    Validator endValidator;

    JButton launchButton=null;
    JComboBox choiceCombo=null;
    ReservationForm targetSelector=null;
    ReservationForm sourceSelector=null;

    private BookingFrame parentPanel=null;

    JTextField searchField=null;
    JCheckBox enableBox;
    JButton editButton;

    JButton deleteButton;
    JLabel statusLabel;
    JLabel hintLabel;
    JCheckBox checkBox;

    JRadioButton secondRadio=null;

    JPanel topPanel;

    private JCheckBox toggleBox;

    JPanel actionPanel;
    BookingFrame detailDialog;

    JCheckBox autoBox;

    @Override
    public HashMap<String, EditableItem> getRecordMap() {
        return itemByName;
    }

    public HashMap<String, GroupEntry> getGroupsByName() {
        return groupByName;
    }

    @Override
    public List<DataStore> getEntries() {
        // Answers from the data set's camera paths, not from the local project store.
        return dataSet.getCameraPaths();
    }

    public static void main(String[] arguments) {
        // Only queues a NoOpRunnable on the Swing event thread; no ScenarioPanel is created here.
        EventQueue.invokeLater(new NoOpRunnable());
    }

    /**
     * Borders go on panels the superclass created. build() runs last, after this class's field
     * initializers, so the maps and project are ready when the overridden hooks use them.
     */
    public ScenarioPanel(String title, MainFrame2 context, EditableItem initial) {
        super(title, context, initial);
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), uiStrings[2], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), uiStrings[22], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        build();
    }

    private void showAllFields() {
        // Opens the edit dialog with all six section flags on; the quick button in the extended
        // options calls this.
        openDetail(true, true, true, true, true, true);
    }

    /**
     * Each call makes a fresh EditDialog on currentItem, and the flags choose its sections. The
     * table panel is removed from the group panel before build(), so the dialog is built without
     * the table.
     */
    final void openDetail(boolean init, boolean param, boolean subParam, boolean option, boolean action, boolean filter) {
        String title = uiStrings[48];
        BookingFrame frame = new EditDialog(this, title, context, currentItem, init, param, subParam, option, action, filter);
        frame.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), uiStrings[20], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        frame.groupPanel.remove(frame.tablePanel);
        frame.build();
        frame.setVisible(true);
    }

    @Override
    protected void buildOptionsRow() {
        // topPanel and actionPanel must exist before loadItems and buildExtendedOptions add
        // components to them.
        topPanel = new JPanel();
        topPanel.setLayout(new MigLayout("", uiStrings[54], uiStrings[26]));
        optionsPanel.add(topPanel, uiStrings[1]);
        toggleBox = new JCheckBox(uiStrings[40]);
        optionsPanel.add(toggleBox, uiStrings[19]);
        actionPanel = new SubPanel(this);
        toggleBox.addActionListener(new ToggleListener2(this));
        actionPanel.setLayout(new MigLayout("", uiStrings[54], uiStrings[26]));
        // loadItems must run first: buildExtendedOptions reads itemCombo's selection and looks it
        // up in itemByName.
        loadItems();
        buildExtendedOptions(true);
        addLaunchButton();
    }

    private void addLaunchButton() {
        JButton scriptButton = new JButton(uiStrings[27]);
        scriptButton.addActionListener(new OpenListener(this));
        optionsPanel.add(scriptButton, uiStrings[42]);
    }

    private void loadItems() {

        // definitions stays null when there is no data set.
        definitions=null;
        if(dataSet!=null) {
            definitions=dataSet.getSceneNodes();
        }

        // one slot less than the item count: the current item is left out
        itemNames=null;
        // itemNames stays null for an empty project; the loop below then has nothing to visit.
        // Example: four items that include currentItem give an array of three, and four items
        // without it give four.
        if(project.getItems().size()>0) {
            itemNames = new String[project.getItems().size() - (project.getItems().contains(currentItem) ? 1 : 0)];
        }
        int i = 0;
        // Copies the name of each item other than currentItem into itemNames and itemByName; i
        // only moves on for copied items, so the array fills with no gaps.
        for(KeyframeItem entry: project.getItems()) {
            EditableItem item = (EditableItem) entry;
            if(item!=currentItem) {
                item.getResource();
                itemNames[i] = item.getDisplayName();
                itemByName.put(item.getDisplayName(), item);
                i++;
            }
        }
        // itemNamesCombo and itemCombo are built from the same names array; with no other items,
        // both are empty.
        if(itemNames!=null && itemNames.length>0) {
            itemNamesCombo = new JComboBox(itemNames);
        }
        else {
            itemNamesCombo=new JComboBox();
        }

        JLabel nameLabel=new JLabel(uiStrings[58]);
        topPanel.add(nameLabel, uiStrings[68]);
        nameField=new JTextField();
        nameField.setText("");
        nameField.setColumns(10);
        topPanel.add(nameField, uiStrings[18]);

        JLabel itemLabel = new JLabel(uiStrings[33]);
        topPanel.add(itemLabel, uiStrings[59]);

        if(itemNames!=null && itemNames.length>0) {
            itemCombo = new JComboBox(itemNames);
        }
        else {
            itemCombo=new JComboBox();
        }

        itemCombo.addActionListener(new SelectListener(this));
        topPanel.add(itemCombo, uiStrings[5]);

        // The add and remove buttons go into filterPanel, which is handed to the auto check box
        // listener along with this panel.
        JPanel filterPanel=new JPanel();
        filterPanel.setLayout(new MigLayout("", uiStrings[36], uiStrings[50]));

        JLabel autoLabel=new JLabel(uiStrings[44]);
        topPanel.add(autoLabel, uiStrings[28]);
        // The auto check box starts checked.
        autoBox=new JCheckBox(uiStrings[47], true);
        topPanel.add(autoBox, uiStrings[8]);
        autoBox.addActionListener(new CheckListener(this, filterPanel));

        JButton addButton=new JButton(uiStrings[52]);
        addButton.addActionListener(new AddListener(this));
        filterPanel.add(addButton, uiStrings[18]);
        JButton removeButton=new JButton(uiStrings[16]);
        removeButton.addActionListener(new RemoveListener(this));
        filterPanel.add(removeButton, uiStrings[56]);
    }

    private void buildExtendedOptions(boolean enable) {
        // Passes a changed target to the data set's change handler, chosen by its runtime type; a
        // target that is neither Entity nor ImportItem is ignored. The detail dialog, edit
        // listener and delete listener share it.
        Consumer<ChangeTarget>callback=(target) -> {
            if(target instanceof Entity) {
                dataSet.getChangeHandler().handle((Entity) target, this);
            }
            else if(target instanceof ImportItem) {
                dataSet.getChangeHandler().handle((ImportItem) target, this);
            }
        };

        // Gives checkBox a plain instance even when the flag is off; inside the flagged branch it
        // is replaced.
        checkBox =new JCheckBox(uiStrings[6]);

        // Everything below is built only when this flag is on. Otherwise secondRadio, choiceCombo,
        // launchButton and targetSelector keep their null initializers, and paramCombo,
        // subParamCombo, statusLabel, hintLabel, editButton and deleteButton are left unset.
        if(FeatureFlags.MY4D_EXTENDED.isEnabled()) {

            JLabel filterLabel = new JLabel(uiStrings[7]);
            filterLabel.setEnabled(enable);
            actionPanel.add(filterLabel, uiStrings[66]);
            JButton quickButton = new JButton(uiStrings[32]);
            ActionListener al = (event) -> {
                showAllFields();
            };
            quickButton.addActionListener(al);
            quickButton.setEnabled(enable);
            actionPanel.add(quickButton, uiStrings[12]);

            JRadioButton firstRadio = new JRadioButton(uiStrings[34]);
            firstRadio.setMnemonic(KeyEvent.VK_B);
            firstRadio.setActionCommand(uiStrings[60]);
            firstRadio.setSelected(true);

            firstRadio.addActionListener(new FirstRadioListener(this));
            firstRadio.setEnabled(enable);
            actionPanel.add(firstRadio, uiStrings[39]);

            secondRadio = new JRadioButton(uiStrings[64]);
            secondRadio.setMnemonic(KeyEvent.VK_C);
            secondRadio.setActionCommand(uiStrings[15]);

            secondRadio.addActionListener(new SecondRadioListener(this));
            secondRadio.setEnabled(enable);
            actionPanel.add(secondRadio, uiStrings[9]);
            // The button group lets only one radio be selected; firstRadio starts selected.
            ButtonGroup targetGroup = new ButtonGroup();
            targetGroup.add(firstRadio);
            targetGroup.add(secondRadio);

            String[] options = {uiStrings[65]};

            if (options != null && options.length > 0) {
                choiceCombo = new JComboBox(options);
            } else {
                choiceCombo = new JComboBox();
            }
            // choiceCombo holds the single option and starts disabled.
            choiceCombo.setEnabled(false);
            choiceCombo.addActionListener(new ComboListener(this));
            actionPanel.add(choiceCombo, uiStrings[63]);
            // The detail dialog is built once here and kept hidden; like openDetail, it drops the
            // table panel before build(). Its changes go through the shared callback.
            detailDialog = new DetailDialog(this, uiStrings[62], context, currentItem, callback);
            detailDialog.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), uiStrings[37], TitledBorder.CENTER, TitledBorder.TOP, null, null));
            detailDialog.groupPanel.remove(detailDialog.tablePanel);
            detailDialog.build();
            detailDialog.setVisible(false);
            // launchButton starts disabled whatever the enable argument is.
            launchButton = new JButton(uiStrings[25]);
            launchButton.setEnabled(false);
            launchButton.addActionListener(new ButtonListener(this));
            actionPanel.add(launchButton, uiStrings[21]);

            checkBox = new JCheckBox(uiStrings[13]);
            checkBox.addActionListener(new CheckBoxListener(this));
            checkBox.setEnabled(enable);
            actionPanel.add(checkBox, uiStrings[0]);

            // The last setEnabled call decides, so the label's enabled state follows enable. It
            // starts hidden, as do the combos and buttons added below.
            statusLabel = new JLabel(uiStrings[46]);
            statusLabel.setVisible(false);
            statusLabel.setEnabled(false);
            statusLabel.setEnabled(enable);
            actionPanel.add(statusLabel, uiStrings[72]);


            // With no resource, records stays null, paramCombo is empty and paramByName gets
            // nothing.
            Definition resource = currentItem.getResource();
            List<ChangeRecord> records = null;
            if (resource != null) {
                records = resource.getChangeRecords();
            }
            String[] recordNames = null;
            if (records != null) {
                recordNames = new String[records.size()];
                for (int i = 0; i < records.size(); i++) {
                    ChangeRecord record = records.get(i);
                    recordNames[i] = record.getName();
                    paramByName.put(record.getName(), record);
                }
            }
            // Example: records named A and B give a two-entry combo and two paramByName keys.
            if (recordNames != null && recordNames.length > 0) {
                paramCombo = new JComboBox(recordNames);
            } else {
                paramCombo = new JComboBox();
            }
            paramCombo.setVisible(false);
            paramCombo.setEnabled(false);
            paramCombo.setEnabled(enable);
            actionPanel.add(paramCombo, uiStrings[55]);

            // editButton is created only when the resource is a ChangeTarget; otherwise the field
            // stays unset.
            if(resource instanceof ChangeTarget) {
                editButton = new JButton(uiStrings[51]);
                editButton.addActionListener(new EditListener(this, callback, ((ChangeTarget) resource)));
                editButton.setVisible(false);
                editButton.setEnabled(false);
                editButton.setEnabled(enable);
                actionPanel.add(editButton, uiStrings[45]);
            }

            hintLabel = new JLabel(uiStrings[30]);
            hintLabel.setVisible(false);
            hintLabel.setEnabled(false);
            hintLabel.setEnabled(enable);
            actionPanel.add(hintLabel, uiStrings[53]);


            // Reads itemCombo's initial selection: the first name in itemNames, or null for an
            // empty combo. HashMap.get(null) returns null here, so item stays null and
            // subParamCombo is empty.
            String name = (String) itemCombo.getSelectedItem();
            EditableItem item = itemByName.get(name);
            Definition selectedResource = null;

            if (item != null) {
                selectedResource = item.getResource();
            }

            List<ChangeRecord> selectedRecords = null;
            if (selectedResource != null) {
                selectedRecords = selectedResource.getChangeRecords();
            }
            String[] selectedNames = null;
            if (selectedRecords != null) {
                selectedNames = new String[selectedRecords.size()];
                for (int i = 0; i < selectedRecords.size(); i++) {
                    ChangeRecord record = selectedRecords.get(i);
                    selectedNames[i] = record.getName();
                    subParamByName.put(record.getName(), record);
                }
            }

            // subParamCombo lists the change records of the item chosen in itemCombo, not of
            // currentItem.
            if (selectedNames != null && selectedNames.length > 0) {
                subParamCombo = new JComboBox(selectedNames);
            } else {
                subParamCombo = new JComboBox();
            }
            subParamCombo.setVisible(false);
            subParamCombo.setEnabled(false);
            subParamCombo.setEnabled(enable);
            actionPanel.add(subParamCombo, uiStrings[35]);

            deleteButton = new JButton(uiStrings[38]);
            deleteButton.setVisible(false);
            deleteButton.setEnabled(false);
            // The delete listener receives the same callback, so deletions also go through the
            // change handler.
            deleteButton.addActionListener(new DeleteListener(this, callback));
            deleteButton.setEnabled(enable);
            actionPanel.add(deleteButton, uiStrings[31]);
        }

    }

    @Override
    protected Object[] createColumnNames() {
        // Nine headers, matching the nine slots of each row that fillTable builds.
        Object[] names={
                uiStrings[10], uiStrings[61], uiStrings[29], uiStrings[73], uiStrings[23],
                uiStrings[17], uiStrings[71], uiStrings[69], uiStrings[14]};
       return names;
    }

    @Override
    protected void fillTable() {
        // Adds one row per constraint of currentItem; an empty list adds none.
        if(currentItem.getConstraints().size()>0) {
            for (Usage info : currentItem.getConstraints()) {
                Object[] row = new Object[9];
                String name = info.getLabel();
                row[0] = name;
                row[1] = info.getDetail();
                // The origin column is blank when a constraint has no origin.
                String origin = info.getOrigin()!=null?info.getOrigin().getDisplayName():"";
                row[2] = origin;
                // Columns 3 to 5 hold fixed table texts; columns 4 and 5 share the same one.
                row[3] = uiStrings[4];
                row[4] = uiStrings[11];
                row[5] = uiStrings[11];
                row[6] = Formatter.format(info.getValue());
                // Start and end times are read as epoch milliseconds through Date(long) and
                // formatted with patterns from the string table.
                row[7] = DateFormats.format(new Date(info.getStartTime()), uiStrings[43]);
                row[8] = DateFormats.format(new Date(info.getEndTime()), uiStrings[67]);
                tableModel.addRow(row);
            }
        }
    }

    @Override
    protected void addTableListeners() {
        // Table clicks go to a MouseHandler2 built with this panel.
        table.addMouseListener(new MouseHandler2(this));
    }

    @Override
    protected void createButtons() {
        JButton clearButton = new JButton(uiStrings[57]);
        clearButton.addActionListener(new ClearListener(this));
        // The button panel gets its layout before either button is added, so the constraint
        // strings apply under MigLayout.
        buttonPanel.setLayout(new MigLayout("", uiStrings[24], uiStrings[70]));
        buttonPanel.add(clearButton, uiStrings[3]);

        JButton exportButton = new JButton(uiStrings[41]);
        exportButton.addActionListener(new ExportListener(this));
        buttonPanel.add(exportButton, uiStrings[49]);
    }

    /**
     * Filled once when the class loads; every label, layout constraint and pattern in this class
     * is looked up by index here.
     */
    private static final String[]uiStrings;
    // Decodes the string table: two encoded blocks of length-prefixed parts,
    // the first decoded with key 8, the second with key 118.
    static {
        // Holds 74 slots; the highest index used above is 73.
        String[]strings=new String[74];
        int index=0;
        String encoded = "";
        int length = encoded.length();
        // Only the first part has the fixed length 14; each later length is read from the
        // character that follows the previous part.
        int partLength = 14;
        // Starting at -1 makes the first increment land on 0. After a part, position points at its
        // length character, and the next increment steps past it: the first part spans 0 to 13,
        // character 14 gives the next length, and that part starts at 15.
        int position = -1;
        int key = 8;
        boolean lastBlock = false;
        while(true) {
            position = position + 1;
            int end = position + partLength;
            String part = encoded.substring(position, end);
            char[] charArray = part.toCharArray();
            for(int k=0; k<charArray.length; k++) {
                // Each character is XORed with the block key and with a seven-value mask chosen by
                // its index in the part; XOR undoes itself, so the same step turns encoded text
                // back into plain text.
                charArray[k] = (char) (charArray[k] ^ key ^ switch(k % 7) {
                    case 0 -> {
                        yield 30;
                    }
                    case 1 -> {
                        yield 98;
                    }
                    case 2 -> {
                        yield 78;
                    }
                    case 3 -> {
                        yield 76;
                    }
                    case 4 -> {
                        yield 36;
                    }
                    case 5 -> {
                        yield 44;
                    }
                    default -> {
                        yield 74;
                    }
                });
            }
            // Interning lets equal decoded texts share one String instance.
            String decoded=new String(charArray).intern();
            strings[index++]=decoded;
            position += partLength;
            // Goes on while more length characters remain in the current block. After the first
            // block the loop sets up the second once, and lastBlock ends it after that; index
            // carries over, so the second block's parts fill the slots after the first's.
            if(position < length) {
                partLength = encoded.charAt(position);
                continue;
            }
            if(lastBlock) {
                break;
            }
            encoded = "";
            length = encoded.length();
            partLength = 14;
            position = -1;
            key = 118;
            lastBlock = true;
        }
        // The final field is assigned only after the whole table is decoded.
        uiStrings = strings;
    }

}
