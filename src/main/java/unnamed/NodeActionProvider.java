package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class NodeActionProvider implements ListUtil {
    
    private List<Command> items;
    boolean removable = true;
    List<Document3> nodes;
    List<ClassKind> folders;
    private Document3 createdDocument;
    private static final String[] strings;
    
    public NodeActionProvider(final List<Command> items) {
        super();
        this.items = items;
    }
    
    @Override
    public Collection<MenuItem> buildMenu(final MenuContext context) {
        final List<MenuItem> list = new ArrayList<MenuItem>();
        ActionMenu.buildMenus(list, this.items, context, null);
        if (this.allDeletable()) {
            final String[] strings = NodeActionProvider.strings;
            final LocalizedMessage label = new LocalizedMessage(strings[11]);
            final String string = strings[1];
            final Runnable deleteSelected = this::deleteSelected;
            list.add(new MenuEntry(label, false, string, deleteSelected));
            if (this.items.stream().allMatch(Document3.class::isInstance)) {
                final LocalizedMessage label2 = new LocalizedMessage(strings[12]);
                final String string2 = strings[4];
                final Runnable runnable = () -> this.nodes.forEach(node -> EventBus.getInstance().deleteDocument(node, false, false));
                list.add(new MenuEntry(label2, false, string2, runnable));
            }
            list.add(new SeparatorItem());
        }
        final Document3 active = AppContext2.getActiveDocument();
        if (!active.isReadOnly() && !active.isArchived() && !Clipboard3.contains(active) && active.hasAccess(4)) {
            this.filterItems();
            final LocalizedMessage label3 = new LocalizedMessage(NodeActionProvider.strings[9]);
            final String string3 = NodeActionProvider.strings[5];
            Menu menu = MenuFactory.createMenu(label3, string3);
            menu.addItems(this.createActions(true));
            list.add(menu);
            if (this.isRemovable() && this.allDeletable()) {
                final LocalizedMessage label4 = new LocalizedMessage(NodeActionProvider.strings[0]);
                final String string4 = NodeActionProvider.strings[5];
                menu = MenuFactory.createMenu(label4, string4);
                menu.addItems(this.createActions(false));
                list.add(menu);
            }
        }
        return list;
    }
    
    private boolean isRemovable() {
        for (final ClassKind classKind : this.folders) {
            if (((Document3)classKind.getParent()).getLock() != null) {
                return false;
            }
        }
        for (final Document3 document3 : this.nodes) {
            // any locked document in the subtree prevents removal
            document3.visit(child -> {
                if (child.getLock() != null || child.isLocked()) {
                    this.removable = false;
                }
            });
        }
        return this.removable;
    }
    
    private List<MenuItem> createActions(final boolean atSelected) {
        final List<MenuItem> list = new ArrayList<MenuItem>();
        final Runnable runnable = atSelected ? this::createAtSelected : (() -> SwingUtilities.invokeLater(this::createNew));
        final String[] strings = NodeActionProvider.strings;
        final LocalizedMessage label = new LocalizedMessage(strings[2]);
        final String string = strings[15];
        final MenuEntry menuEntry = new MenuEntry(label, true, string, runnable);
        final Document3 active = AppContext2.getActiveDocument();
        list.add(menuEntry);
        for (final Command command : this.items) {
            if (command instanceof Document3) {
                if ((Document3)command == active) {
                    return list;
                }
            }
        }
        final Runnable runnable2 = atSelected ? (() -> this.pasteInto(active)) : (() -> this.canPaste(active));
        final LocalizedMessage label2 = new LocalizedMessage(strings[6], active.getName());
        final String string2 = strings[5];
        final MenuEntry menuEntry2 = new MenuEntry(label2, false, string2, runnable2);
        list.add(menuEntry2);
        return list;
    }
    
    private void filterItems() {
        this.items = this.items.stream().filter(item -> item.getParent() == null || !this.isUnderSelection(item.getParent())).toList();
        this.nodes = this.items.stream().filter(item -> item instanceof Document3).map(Document3.class::cast).toList();
        this.folders = this.items.stream().filter(item -> item instanceof ClassKind).map(ClassKind.class::cast).toList();
    }
    
    private boolean isUnderSelection(final Command selection) {
        if (this.items.contains(selection)) {
            return true;
        }
        return selection.getParent() != null && this.isUnderSelection(selection.getParent());
    }
    
    private void createAtSelected() {
        this.pasteInto(this.promptForNewName());
    }
    
    private void pasteInto(final Document3 target) {
        if (this.items == null) {
            return;
        }
        if (this.items.size() == 0) {
            return;
        }
        if (target == null) {
            return;
        }
        final AppContext3 appContext3 = (AppContext3)EventBus.getInstance();
        for (final Document3 node : this.nodes) {
            appContext3.copyDocument(node.getKey(), target.getKey(), true, node.getName() + NodeActionProvider.strings[14], false, null);
        }
        for (final ClassKind classKind : this.folders) {
            appContext3.copyFolder(classKind, target.getKey(), classKind.getName());
        }
    }
    
    private void createNew() {
        final Document3 promptForNewName = this.promptForNewName();
        if (promptForNewName == null) {
            return;
        }
        this.canPaste(promptForNewName);
    }
    
    private boolean canPaste(@NonNull final Document3 document3) {
        if (document3 == null) {
            return false;
        }
        return document3.getStore().move(this.folders, this.nodes, document3.getKey(), true);
    }
    
    private Document3 promptForNewName() {
        DialogState.nameField.setText(NodeActionProvider.strings[10]);
        final JButton button = new JButton(String.format(NodeActionProvider.strings[3], LocalizedMessage.format(NodeActionProvider.strings[8], new Object[0])));
        final JPanel panel = new JPanel();
        panel.add(new JLabel(LocalizedMessage.format(NodeActionProvider.strings[7], new Object[0])));
        panel.add(DialogState.nameField);
        panel.add(button);
        final JDialog dialog = new JOptionPane(panel, -1, -1, null, new Object[0], null).createDialog(LocalizedMessage.format(NodeActionProvider.strings[13], new Object[0]));
        button.addActionListener(event -> {
            final Clipboard3 clipboard = AppContext2.current().getClipboard();
            final String text = DialogState.nameField.getText();
            final Document3 active = AppContext2.getActiveDocument();
            this.createdDocument = active.getStore().create(text, 0, (active != null) ? active.getId() : 0L, null).getDocument();
            clipboard.select(this.createdDocument, false);
            dialog.dispose();
            return;
        });
        dialog.setLocation(DialogState.dialogLocation);
        dialog.setVisible(true);
        return this.createdDocument;
    }
    
    private void deleteSelected() {
        final List<ClassKind> list = new ArrayList<ClassKind>();
        final List<Document3> list2 = new ArrayList<Document3>();
        for (final Command command : this.items) {
            if (command instanceof ClassKind) {
                list.add((ClassKind)command);
                continue;
            }
            if (command instanceof Document3) {
                list2.add((Document3)command);
            }
        }
        EventBus.getInstance().deleteFolders(list);
        for (final Document3 document3 : list2) {
            if (document3.isDeletable()) {
                EventBus.getInstance().deleteDocument(document3, false, true);
            }
        }
    }
    
    private boolean allDeletable() {
        if (Checks.isEmpty(this.items)) {
            return false;
        }
        for (final Command command : this.items) {
            if (command instanceof ClassKind && !((ClassKind)command).isAllowed((byte)4)) {
                return false;
            }
            if (!(command instanceof Document3)) {
                continue;
            }
            if (((Document3)command).isDeletable()) {
                continue;
            }
            return false;
        }
        return true;
    }
    
    static {
        // decodes the string table
        final String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u0014';
        int index = -1;
        int key = 51;
        boolean lastPart = false;
        while (true) {
            final String part = data.substring(++index, index + partLength);
            final char[] chars = part.toCharArray();
            int k = 0;
            do {
                final int mask;
                switch (k % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[k] = (char)(chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += partLength) < length) {
                partLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            length = data.length();
            partLength = '\u0007';
            index = -1;
            key = 37;
            lastPart = true;
        }
        strings = decoded;
    }
}
