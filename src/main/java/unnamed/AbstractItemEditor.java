/*
 * Builds Swing editor panels and a text description for an editable item as a tree of editor
 * nodes. createGroups is the shared entry point: it assembles three top-level groups, one from
 * createRoot, one from createDefaultSection and one from createReadOnlyRow. createComponent turns
 * that tree into a panel, and describe flattens the same tree into lines. Rows that are hidden or
 * unsupported are replaced by the shared emptyComponent placeholder so that each section keeps a
 * fixed number of cells. Labels, option lists and layout constraints come from a static string
 * table that the class initializer fills before any other static field is set.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class AbstractItemEditor implements ItemEditorProvider {
    /**
     * Shared placeholder node used wherever a row is hidden or a property kind has no editor. It
     * is bound to EditableItem2.NO_PROPERTY on a PlaceholderItem, so it never edits a real item.
     */
    public static final ComponentNode emptyComponent;
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_GROUP = 3;
    private static final String[] strings;
    /**
     * Layout passed to the localize button node. It is created once in the static initializer and
     * shared by every editor.
     */
    protected static FormLayoutBuilder helpInfo;
    /**
     * Width handed to the toggle and localize button factories. The static initializer sets it to
     * 32.
     */
    protected static int fieldWidth;
    /**
     * Layout for the outer group that createRoot returns.
     */
    static FormLayoutBuilder rootGroup;
    /**
     * Expansion flag for the collapsible group in createRoot. It starts false, and the same
     * AtomicBoolean instance is handed to every such group.
     */
    private static AtomicBoolean collapsedFlag;
    /**
     * Expansion flag for the group in createDefaultSection. It starts true and is shared the same
     * way.
     */
    private static AtomicBoolean expandedFlag;
    /**
     * Lazily built lookup from PropertyKind ordinal to the case number that createKindComponent
     * switches on. It is volatile so that a finished array is seen by other threads.
     */
    private static volatile int[] ordinalMap;

    @Override // unnamed.ItemEditorProvider
    public JComponent createComponent(EditableItem2 item) {
        return ComponentFactory.createPanel(createGroups(item));
    }

    @Override // unnamed.ItemEditorProvider
    public EditorNode[] createGroups(EditableItem2 item) {
        GroupNode root = createRoot(item);
        // The order is fixed: the item tree first, then the registry entries, then the creator,
        // remove, date and export row. describe walks the groups in this same order.
        return new EditorNode[]{new GroupNode(null, new EditorNode[]{root}), new GroupNode(null, createDefaultSection(item)), new GroupNode(null, new EditorNode[]{createReadOnlyRow(item)})};
    }

    @Override // unnamed.ItemEditorProvider
    public String describe(@NonNull EditableItem2 item) {
        // The text is five header lines, then a type-name line, then each group's own lines
        // starting at depth 0, all joined with "\n".
        List<String> lines = new ArrayList<>();
        addHeaderLines(lines);
        StringBuilder builder = new StringBuilder(strings[7]);
        builder.append(item.getTypeName());
        lines.add(builder.toString());
        // This builds a new node tree on each call, so the description reflects the item's current
        // state.
        EditorNode[] groups = createGroups(item);
        for (EditorNode n : groups) {
            n.appendLines(lines, 0);
        }
        return String.join("\n", lines);
    }

    private static void addHeaderLines(List<String> lines) {
        lines.add(strings[23]);
        lines.add(strings[43]);
        lines.add(strings[49]);
        lines.add(strings[12]);
        lines.add(strings[24]);
    }

    @Override // unnamed.ItemEditorProvider
    public GroupNode createRoot(EditableItem2 item) {
        // Children are the basic section rows followed by one collapsible group. That group wraps
        // createGroupList, which is empty unless createEmptyRows is overridden.
        List<EditorNode> nodes = new ArrayList<>(25);
        LocalizedMessage heading = new LocalizedMessage(strings[31]);
        nodes.addAll(createBasicSection(item));
        List<EditorNode> defaultRows = createGroupList(item);
        // Shares collapsedFlag, so every group built here starts collapsed.
        GroupNode moreGroup = new GroupNode(heading, defaultRows).setExpanded(collapsedFlag);
        nodes.add(moreGroup);
        EditorNode[] array = new EditorNode[nodes.size()];
        EditorNode[] children = (EditorNode[]) nodes.toArray(array);
        return new GroupNode(null, 0, rootGroup, children);
    }

    public List<EditorNode> createBasicSection(EditableItem2 editableItem) {
        // Arguments in parameter order: propagate hidden, color hidden, drawn, drawn-in-map,
        // drawn-in-3D and hyperlink enabled, transparency hidden, name enabled. As a result, the
        // color cell and both option cells become emptyComponent.
        return createSections(editableItem, ActionState.HIDDEN, ActionState.HIDDEN, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED, ActionState.HIDDEN, ActionState.ENABLED);
    }

    /**
     * Always returns three entries in this order: the display section group, the option section
     * group, and the name row. The name entry is null when stateName is HIDDEN, so callers must
     * accept null children.
     */
    public List<EditorNode> createSections(EditableItem2 item, ActionState statePropagate, ActionState stateColor, ActionState stateDrawn, ActionState stateDrawnMap, ActionState stateDrawn3D, ActionState stateHyperlink, ActionState stateTransparency, ActionState stateName) {
        DisplaySectionState displaySection = new DisplaySectionState(stateColor, stateDrawn, stateDrawnMap, stateDrawn3D, stateHyperlink, stateName);
        OptionSectionState optionSection = new OptionSectionState(statePropagate, stateTransparency);
        ArrayList<EditorNode> rows = new ArrayList<>();
        addDisplaySection(item, displaySection, rows);
        addOptionSection(item, optionSection, rows);
        addNameRow(item, stateName, rows);
        return rows;
    }

    private void addOptionSection(EditableItem2 item, OptionSectionState state, List<EditorNode> rows) {
        List<EditorNode> rowList = buildOptionRows(item, state);
        // The layout comes from EventDispatch and its component constraints are set here before it
        // is handed to the group. The 1 passed to GroupNode is kept the same as in
        // addDisplaySection.
        FormLayoutBuilder flags = EventDispatch.optionSectionLayout();
        flags.componentConstraints("");
        int size = rowList.size();
        EditorNode[] array = new EditorNode[size];
        EditorNode[] children = (EditorNode[]) rowList.toArray(array);
        GroupNode section = new GroupNode(null, 1, flags, children);
        rows.add(section);
    }

    private void addDisplaySection(EditableItem2 item, DisplaySectionState state, List<EditorNode> rows) {
        List<EditorNode> rowList = buildDisplayRows(item, state);
        FormLayoutBuilder flags = EventDispatch.displaySectionLayout();
        flags.componentConstraints("");
        int size = rowList.size();
        EditorNode[] array = new EditorNode[size];
        EditorNode[] children = (EditorNode[]) rowList.toArray(array);
        GroupNode section = new GroupNode(null, 1, flags, children);
        rows.add(section);
    }

    /**
     * The name row is a text field with a four-option toggle button of width 16. Its handler is
     * FieldConfig.DEFAULT_HANDLER.
     */
    private void addNameRow(EditableItem2 item, ActionState stateName, List<EditorNode> rows) {
        if (stateName == ActionState.HIDDEN) {
            // Adds a null entry instead of emptyComponent, so a hidden name still takes its slot
            // in the list.
            rows.add(null);
            return;
        }
        LocalizedMessage empty = LocalizedMessage.EMPTY;
        String[] strArr = new String[4];
        strArr[0] = strings[22];
        strArr[1] = strings[53];
        strArr[2] = strings[51];
        strArr[3] = strings[52];
        List<String> options = ButtonFactory.options(strArr);
        Integer num = 16;
        Boolean bool = false;
        ButtonFactory buttonFactory = new ButtonFactory(empty, empty, null, options, num, ActionState.ENABLED, bool, JToggleButton.class, null, null, FieldConfig.DEFAULT_HANDLER);
        FieldConfig nameField = new FieldConfig(empty, empty, stateName, JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
        FormLayoutBuilder nameFlags = EventDispatch.defaultLayout();
        TextNode textNode = new TextNode(new LocalizedMessage(strings[38]), PropertyName.NAME, ActionName.SHOWNAME, item, nameFlags, nameField, buttonFactory);
        rows.add(textNode);
    }

    private List<EditorNode> buildDisplayRows(EditableItem2 item, DisplaySectionState state) {
        // Always yields five cells: color, drawn, drawn-in-map, drawn-in-3D, then the localize
        // button. A hidden state yields emptyComponent instead of dropping the cell.
        List<EditorNode> rows = new ArrayList<>();
        ComponentNode colorNode = createKindComponentDefault(item, PropertyKind.COLOR, state.color);
        rows.add(colorNode);
        ComponentNode drawnNode = createKindComponentDefault(item, PropertyKind.DRAWN, state.drawn);
        rows.add(drawnNode);
        ComponentNode drawnMapNode = createKindComponentDefault(item, PropertyKind.DRAWN_IN_MAP, state.drawnInMap);
        rows.add(drawnMapNode);
        ComponentNode drawn3DNode = createKindComponentDefault(item, PropertyKind.DRAWN_IN_3D, state.drawnIn3d);
        rows.add(drawn3DNode);
        if (state.localize == ActionState.HIDDEN) {
            rows.add(emptyComponent);
        } else {
            rows.add(createLocalizeButton(item, state.localize));
        }
        return rows;
    }

    private List<EditorNode> buildOptionRows(EditableItem2 item, OptionSectionState state) {
        List<EditorNode> rows = new ArrayList<>();
        // When transparency is enabled but unsupported, addTransparencyRow adds nothing. The list
        // then has one entry, the propagate cell, instead of two.
        if (state.transparency == ActionState.HIDDEN) {
            rows.add(emptyComponent);
        } else {
            addTransparencyRow(item, state.transparency, rows);
        }
        if (state.propagate == ActionState.HIDDEN) {
            rows.add(emptyComponent);
        } else {
            addPropagateRow(item, state.propagate, rows);
        }
        return rows;
    }

    private void addTransparencyRow(EditableItem2 item, ActionState state, List<EditorNode> rows) {
        // The cast requires the item to be a Document3 whenever transparency is not hidden. Items
        // that report no transparency support get no row at all.
        if (((Document3) item).supportsTransparency()) {
            LocalizedMessage empty = LocalizedMessage.EMPTY;
            String[] strArr = strings;
            LocalizedMessage localizedMessage = new LocalizedMessage(strArr[0]);
            Integer num = 0;
            Boolean bool = false;
            // Both option rows use a checkbox with its own caption string and width 0.
            ButtonFactory buttonFactory = new ButtonFactory(localizedMessage, empty, (String) null, num, state, bool, JCheckBox.class);
            ButtonNode transparent = new ButtonNode(new LocalizedMessage(strArr[33]), ActionKind.TRANPARENCY, item, buttonFactory, null);
            rows.add(transparent);
        }
    }

    private void addPropagateRow(EditableItem2 item, ActionState state, List<EditorNode> rows) {
        LocalizedMessage empty = LocalizedMessage.EMPTY;
        String[] strArr = strings;
        LocalizedMessage localizedMessage = new LocalizedMessage(strArr[11]);
        Integer num = 0;
        Boolean bool = false;
        ButtonFactory buttonFactory = new ButtonFactory(localizedMessage, empty, (String) null, num, state, bool, JCheckBox.class);
        ButtonNode transparent2 = new ButtonNode(new LocalizedMessage(strArr[27]), ActionKind.PROPAGATE, item, buttonFactory, null);
        rows.add(transparent2);
    }

    /**
     * Hidden kinds return emptyComponent before the lookup is consulted. Otherwise the case number
     * from buildOrdinalMap picks the editor: 1 (DRAWN) uses option list A, 2 (DRAWN_IN_3D) uses
     * list C, 3 (DRAWN_IN_MAP) uses list B, and 5 (COLOR) is a plain component node.
     */
    private ComponentNode createKindComponent(EditableItem2 item, PropertyKind kind, ActionState state, LocalizedMessage icon, LocalizedMessage help) {
        if (state == ActionState.HIDDEN) {
            return emptyComponent;
        }
        String label = "";
        switch (buildOrdinalMap()[kind.ordinal()]) {
            case 1:
                List<String> options = buildOptionListA();
                ButtonFactory buttonFactory = new ButtonFactory(icon, help, options, Integer.valueOf(fieldWidth), state, false, JToggleButton.class);
                label = strings[40];
                return new ButtonNode(new LocalizedMessage(label), kind, item, buttonFactory, null);
            case 2:
                List<String> options2 = buildOptionListC();
                ButtonFactory buttonFactory2 = new ButtonFactory(icon, help, options2, Integer.valueOf(fieldWidth), state, false, JToggleButton.class);
                label = strings[21];
                return new ButtonNode(new LocalizedMessage(label), kind, item, buttonFactory2, null);
            case 3:
                List<String> options3 = buildOptionListB();
                ButtonFactory buttonFactory3 = new ButtonFactory(icon, help, options3, Integer.valueOf(fieldWidth), state, false, JToggleButton.class);
                label = strings[20];
                return new ButtonNode(new LocalizedMessage(label), kind, item, buttonFactory3, null);
            // The color label depends on whether the item is a Document3. The node is always bound
            // to PropertyKind.COLOR.
            case 5:
                String propertyType = (item instanceof Document3) ? strings[6] : strings[3];
                return new ComponentNode(new LocalizedMessage(propertyType), PropertyKind.COLOR, item, null);
            // HYPERLINK maps to 4, and the center, angle and position kinds map to 6–10, so they
            // land here and get emptyComponent, as do kinds left at 0.
            default:
                return emptyComponent;
        }
    }

    private ComponentNode createKindComponentDefault(EditableItem2 item, PropertyKind kind, ActionState state) {
        return createKindComponent(item, kind, state, LocalizedMessage.EMPTY, LocalizedMessage.EMPTY);
    }

    /**
     * The three option-list builders are protected, so subclasses can replace the choices offered
     * for drawn, drawn-in-map and drawn-in-3D.
     */
    protected List<String> buildOptionListA() {
        String str = strings[5];
        String str2 = strings[48];
        String str3 = strings[2];
        List<String> options = ButtonFactory.options(str, str2, str3);
        return options;
    }

    protected List<String> buildOptionListB() {
        String str = strings[36];
        String str2 = strings[17];
        String str3 = strings[16];
        List<String> options = ButtonFactory.options(str, str2, str3);
        return options;
    }

    protected List<String> buildOptionListC() {
        String str = strings[25];
        String str2 = strings[34];
        String str3 = strings[39];
        List<String> options = ButtonFactory.options(str, str2, str3);
        return options;
    }

    public ComponentNode createLocalizeButton(EditableItem2 item, ActionState state) {
        // The action gets this editor, so the localize button calls back into this provider.
        LocalizeAction action = new LocalizeAction(this, "");
        String str = strings[35];
        String str2 = strings[47];
        List<String> options = ButtonFactory.options(str, str2);
        LocalizedMessage localizedMessage = LocalizedMessage.EMPTY;
        String str3 = strings[26];
        ButtonFactory buttonFactory = new ButtonFactory(localizedMessage, localizedMessage, null, options, Integer.valueOf(fieldWidth), state, false, JButton.class, null, null, action);
        // The label differs for ListItem2 items. This is the only node built here that receives
        // helpInfo as its layout.
        ButtonNode localizeButton = new ButtonNode(new LocalizedMessage(item instanceof ListItem2 ? strings[41] : str3), ActionName.LOCALIZE, item, buttonFactory, helpInfo);
        return localizeButton;
    }

    public List<EditorNode> createGroupList(EditableItem2 item) {
        List<EditorNode> rows = createEmptyRows(item, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED);
        return rows;
    }

    /**
     * Base version returns a fresh empty list and ignores all four states. These parameters exist
     * for overriding classes.
     */
    public List<EditorNode> createEmptyRows(EditableItem2 item, ActionState opCopy, ActionState opRemove, ActionState show, ActionState showName) {
        return new ArrayList<>();
    }

    @Override // unnamed.ItemEditorProvider
    public List<EditorNode> createDefaultSection(EditableItem2 item) {
        // If the registry is disabled, addEntries adds nothing, and the group still exists with no
        // children.
        ArrayList<EditorNode> entries = new ArrayList<>();
        addEntries(entries, item);
        List<EditorNode> groups = new ArrayList<>();
        LocalizedMessage title = new LocalizedMessage(strings[15]);
        // Starts expanded through the shared expandedFlag.
        GroupNode defaultGroup = new GroupNode(title, 0, (EditorNode[]) entries.toArray(new EditorNode[0])).setExpanded(expandedFlag);
        groups.add(defaultGroup);
        return groups;
    }

    /**
     * Returns false without touching rows when the registry is disabled. Otherwise it returns
     * whatever forEachEntry reports after feeding each entry to addEntry.
     */
    public boolean addEntries(List<EditorNode> rows, EditableItem2 item) {
        EntryRegistry registry = EntryRegistry.getInstance();
        if (!registry.isEnabled()) {
            return false;
        }
        // Every holder passed by the registry must be a SourcedNode, because of the cast.
        Consumer<EntryHolder> consumer = it -> {
            addEntry((SourcedNode) it, item, rows);
        };
        // A verbosity of 2 or more logs the item's name before the entries are visited.
        if (registry.getVerbosity() > 1) {
            StringBuilder sb = new StringBuilder(strings[32]);
            sb.append(item.getText(PropertyName.NAME));
            Log.logger.debug(sb.toString());
        }
        return registry.forEachEntry(consumer, item);
    }

    private boolean addEntry(SourcedNode holder, EditableItem2 item, List<EditorNode> rows) {
        EntryRecord record = EntryRegistry.resolve(holder, item);
        // Unresolvable holders add no row and are not logged.
        if (record == null || record.key == null) {
            return false;
        }
        PropertyKey hyperlinks = record.key;
        // The catch-all key expands to one row per registered entry type
        if (hyperlinks == PropertyKey.ALL) {
            EntryTypeRegistry.getAll().forEach(it -> {
                // Only entry types that have a value on the item get a row. For example, with
                // three registered types of which one is set, ALL adds a single row.
                if (EntryRegistry.hasValue(item.getValue(it))) {
                    rows.add(new ComponentNode(it.getLabel(), it, item, EventDispatch.defaultLayout()));
                }
            });
        } else if (EntryRegistry.hasValue(item.getValue(hyperlinks))) {
            rows.add(new ComponentNode(hyperlinks.getLabel(), hyperlinks, item, EventDispatch.defaultLayout()));
        }
        StringBuilder builder = new StringBuilder(strings[9]);
        builder.append(hyperlinks.name());
        Log.logger.debug(builder.toString());
        // Returns true once a key resolves, even when no row was added because the value was
        // empty.
        return true;
    }

    @Override // unnamed.ItemEditorProvider
    public EditorNode createReadOnlyRow(EditableItem2 editableItem) {
        ActionState readOnly = ActionState.READ_ONLY;
        ActionState enabled = ActionState.ENABLED;
        ActionState readOnly2 = ActionState.READ_ONLY;
        // Creator and date fields are read-only and the remove button is enabled. Since all three
        // are non-null, each of those cells is built.
        return createFieldRow(editableItem, readOnly, enabled, readOnly2);
    }

    /**
     * Builds one group of four cells: creator text field, remove button, date-created text field,
     * export button. A null state replaces that cell with emptyComponent, and the export cell
     * appears only when FeatureFlags reports export enabled.
     */
    public EditorNode createFieldRow(EditableItem2 item, ActionState creatorState, ActionState modAdd, ActionState modRead) {
        FormLayoutBuilder root = new FormLayoutBuilder(strings[14], strings[30], strings[37]);
        FormLayoutBuilder flagFull = EventDispatch.defaultLayout();
        FormLayoutBuilder alignCenter = new FormLayoutBuilder(strings[42], strings[50], "");
        alignCenter.componentConstraints(strings[28]);
        List<String> options = ButtonFactory.options(strings[1], strings[45]);
        CopyAction action = new CopyAction(this, "", item);
        LocalizedMessage empty = LocalizedMessage.EMPTY;
        FieldConfig creatorField = new FieldConfig(empty, empty, creatorState, JTextField.class);
        LocalizedMessage localizedMessage = LocalizedMessage.EMPTY;
        ButtonFactory ownerButton = new ButtonFactory(localizedMessage, localizedMessage, options, 32, modAdd, false, JButton.class);
        LocalizedMessage localizedMessage2 = LocalizedMessage.EMPTY;
        FieldConfig modField = new FieldConfig(localizedMessage2, localizedMessage2, modRead, JTextField.class);
        LocalizedMessage localizedMessage3 = LocalizedMessage.EMPTY;
        // This is the export button. It carries the CopyAction bound to the item, has a non-empty
        // caption and is always enabled.
        ButtonFactory modButton = new ButtonFactory(new LocalizedMessage(strings[44]), localizedMessage3, null, 32, ActionState.ENABLED, true, JButton.class, null, null, action);
        boolean export = FeatureFlags.isExportEnabled();
        GroupNode group = new GroupNode(LocalizedMessage.EMPTY, 2, root, creatorState != null ? new TextNode(new LocalizedMessage(strings[46]), PropertyName.CREATOR, item, creatorField, flagFull) : emptyComponent, modAdd != null ? new ButtonNode(new LocalizedMessage(strings[13]), ActionName.REMOVE, item, ownerButton, alignCenter) : emptyComponent, modRead != null ? new TextNode(new LocalizedMessage(strings[4]), PropertyName.DATE_CREATED, item, modField, flagFull) : emptyComponent, export ? new ButtonNode(new LocalizedMessage(strings[10]), PropertyName.EXPORT, item, modButton, null) : emptyComponent);
        return group;
    }

    static int[] buildOrdinalMap() {
        // Reads the volatile field once. If two threads build the map at the same time, each
        // produces an identical array, and whichever writes last is kept.
        int[] currentMap = ordinalMap;
        if (currentMap != null) {
            return currentMap;
        }
        // Slots left at 0 fall to the default branch of the switch.
        int[] temp = new int[PropertyKind.values().length];
        try {
            // Each assignment is guarded by its own catch of NoSuchFieldError. If one enum
            // constant is missing from PropertyKind at runtime, only that mapping is skipped and
            // the rest are still filled.
            temp[PropertyKind.CENTER_PIVOT.ordinal()] = 7;
        } catch (NoSuchFieldError ex) {
        }
        try {
            temp[PropertyKind.CENTER_TRANSLATE.ordinal()] = 6;
        } catch (NoSuchFieldError ex2) {
        }
        try {
            temp[PropertyKind.COLOR.ordinal()] = 5;
        } catch (NoSuchFieldError ex3) {
        }
        try {
            temp[PropertyKind.DRAWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            temp[PropertyKind.DRAWN_IN_3D.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            temp[PropertyKind.DRAWN_IN_MAP.ordinal()] = 3;
        } catch (NoSuchFieldError ex4) {
        }
        try {
            temp[PropertyKind.EULER_ANGLES_PIVOT.ordinal()] = 8;
        } catch (NoSuchFieldError ex5) {
        }
        try {
            temp[PropertyKind.HYPERLINK.ordinal()] = 4;
        } catch (NoSuchFieldError e3) {
        }
        try {
            temp[PropertyKind.POS_MAX.ordinal()] = 9;
        } catch (NoSuchFieldError e4) {
        }
        try {
            temp[PropertyKind.POS_MIN.ordinal()] = 10;
        } catch (NoSuchFieldError e5) {
        }
        // Published only after every slot is filled, so readers never see a partly built array.
        ordinalMap = temp;
        return temp;
    }

    static {
        // Decode the string table: two length-prefixed blocks, each char XORed with a block key and a 7-step table
        String[] tmp = new String[54];
        int tmpIdx = 0;
        String tmpData = "";
        int dataLength = tmpData.length();
        // tmpChar is the length of the segment to read next. After each segment, the char that
        // follows it gives the next length, and tmpPos skips over that char.
        char tmpChar = 38;
        int tmpPos = -1;
        int blockKey = 33;
        boolean secondBlock = false;
        while (true) {
            tmpPos++;
            char[] tmpArray = tmpData.substring(tmpPos, tmpPos + tmpChar).toCharArray();
            for (int pos = 0; pos < tmpArray.length; pos++) {
                int mask;
                // The mask cycles with period 7, and cases 0 and 6 share the same value. Each char
                // is XORed with the block key combined with this mask.
                switch (pos % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                tmpArray[pos] = (char) (tmpArray[pos] ^ (blockKey ^ mask));
            }
            // Segments fill tmp in order across both blocks, so each index into strings depends on
            // the number and order of segments.
            tmp[tmpIdx++] = new String(tmpArray).intern();
            tmpPos += tmpChar;
            if (tmpPos < dataLength) {
                tmpChar = tmpData.charAt(tmpPos);
                continue;
            }
            // When the first block runs out, the loop restarts on the second block with its own
            // starting length and key. It ends after that block.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            tmpData = "";
            dataLength = tmpData.length();
            tmpChar = 14;
            tmpPos = -1;
            blockKey = 71;
        }
        // strings is assigned first, because every static field set below reads from it.
        strings = tmp;
        emptyComponent = new ComponentNode(new LocalizedMessage(strings[19]), EditableItem2.NO_PROPERTY, new PlaceholderItem(null), null);
        helpInfo = new FormLayoutBuilder().layoutConstraints(strings[18]);
        fieldWidth = 32;
        rootGroup = new FormLayoutBuilder().layoutConstraints(strings[8]).columnConstraints(strings[29]).rowConstraints("").componentConstraints("");
        collapsedFlag = new AtomicBoolean(false);
        expandedFlag = new AtomicBoolean(true);
    }
}
