/*
 * Builds lists of context menu items for the entry a MenuContext has selected, with one public
 * builder for each kind of selection: files-table node, group entry, project task, camera path and
 * leaf node. Each public builder looks up the MainFrame2 singleton, reads the selection, and adds
 * items whose labels come from STRINGS, which the static initializer fills once. Each item's
 * action is a lambda that calls back into the main frame, its tables, the controller, NodeDialogs
 * or TreeActions when the item is chosen. FeatureFlags.MY4D_EXTENDED adds extra items. For a task
 * selected in an ArchiveTable, the flag switches to the separate list from buildClassExtras.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the menu item lists for the entries selected in a menu context.
 */
public class MenuBuilders {

    /**
     * Text passed to MenuItemFactory.create and LocalizedMessage, read by fixed index from 0 to
     * 40; it is assigned once, only after the decoding loop below has filled every slot it
     * reaches.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table.
    static {
        // Sized for 41 entries, one more than the highest index the builders read; count is the
        // next free slot.
        String[] decoded = new String[41];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the current chunk; after each chunk the char at the new position is read as
        // the next chunk's length, so every later chunk is preceded by its own one-char length.
        char chunkLength = ' ';
        int position = -1;
        outer:
        while (true) {
            // First-pass XOR seed; each new first-pass chunk resets it, and the second pass sets
            // 94 before decoding its chunks.
            int key = 41;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // The value -1 marks the first pass and 0 the second; the switch below uses it to
            // decide whether running out of input starts the second pass or publishes the table.
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int checkDone;
                // When checkDone is 0 the char at index is decoded next, and when it is 1 the code
                // tests whether index reached the end; a chunk of at most one char starts in the
                // decode step.
                if (length <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (length <= index) {
                            // The decoded chunk is interned and stored in the next free slot.
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    // While the second pass has input left, the next chunk length
                                    // is read and decoding continues inside this loop, not the
                                    // outer one.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    // The table is published only once the second pass has
                                    // consumed its whole input.
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    // While the first pass has input left, the outer loop restarts
                                    // with key 41 and mode -1 for the next chunk.
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    // End of the first pass: the input, its length and the first
                                    // chunk length are reset for the second pass, which starts
                                    // just below.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0019';
                                    position = -1;
                                    break;
                            }
                            // The shared start of a second-pass chunk, reached both when the first
                            // pass hands over and after each stored second-pass chunk.
                            key = 94;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int mix = key;
                    int slot = index;
                    while (true) {
                        int salt;
                        // Each char is XORed with the key combined with a salt picked by its index
                        // modulo 7, so salts repeat every seven chars; with key 41 the char at
                        // index 8 gets salt 91 (8 % 7 = 1), that is XOR with 41 ^ 91 = 114.
                        switch (index % 7) {
                            case 0:
                                salt = 23;
                                break;
                            case 1:
                                salt = 91;
                                break;
                            case 2:
                                salt = 95;
                                break;
                            case 3:
                                salt = 6;
                                break;
                            case 4:
                                salt = 59;
                                break;
                            case 5:
                                salt = 48;
                                break;
                            default:
                                salt = 56;
                                break;
                        }
                        chars[slot] = (char) (chars[slot] ^ (mix ^ salt));
                        index++;
                        // Because the key is nonzero in both passes, the loop exits after one char
                        // and hands control back to the end check.
                        if (key != 0) {
                            checkDone = 1;
                            break;
                        }
                        mix = key;
                        slot = key;
                    }
                }
            }
        }
    }

    /**
     * Returns the files table actions of the main frame, or null without a main frame.
     */
    public static List<MenuItem> buildProjectMenu(@NonNull final MenuContext menuContext, @NonNull AppContext appContext) {
        // With no main frame this returns null, not an empty list.
        final MainFrame2 mainFrame = MainFrame2.getInstance();
        if (mainFrame == null) {
            return null;
        } else {
            // The three files-table items share the same second text; getFilesTable() is resolved
            // when an item runs, not when the menu is built.
            List<MenuItem> list = new ArrayList<MenuItem>();
            list.add(
                    MenuItemFactory.create(STRINGS[5], STRINGS[37], true, false,
                            () -> mainFrame.getFilesTable().expandAll(mainFrame))
            );
            list.add(
                    MenuItemFactory.create(STRINGS[35], STRINGS[34], true, false,
                            () -> mainFrame.getFilesTable().collapseAll(mainFrame))
            );
            list.add(
                    MenuItemFactory.create(STRINGS[36], STRINGS[34], true, false,
                            () -> mainFrame.getFilesTable().refresh(mainFrame))
            );
            return list;
        }
    }

    /**
     * Returns the actions for a selected group entry; the list is empty when nothing is selected.
     */
    public static List<MenuItem> buildNodeMenu(@NonNull final MenuContext menuContext, @NonNull AppContext appContext) {
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        // The selection is cast to GroupEntry without a type check, so a different selected type
        // throws ClassCastException; a null selection gives an empty list, unlike the null that
        // the other builders return.
        final GroupEntry group = (GroupEntry) menuContext.getSelected();
        if (group == null) {
            return menuList;
        }
        // This builder goes on without a main frame, so mainFrame and controller can be null
        // inside the actions.
        MainFrame2 mainFrame = MainFrame2.getInstance();
        Controller controller = mainFrame != null ? mainFrame.getController() : null;
        menuList.add(MenuItemFactory.create(STRINGS[14], "", true, false,
                () -> NodeDialogs.openViewer(controller, group)));
        menuList.add(MenuItemFactory.create(STRINGS[40], "", true, false,
                () -> NodeDialogs.showEditor(mainFrame, group)));
        // Delete and export items appear only with the extended flag, and the confirm-delete item
        // is always added last.
        if (FeatureFlags.MY4D_EXTENDED.isEnabled()) {
            menuList.add(MenuItemFactory.create(STRINGS[25], "", true, false,
                    () -> NodeDialogs.deleteNode(controller, group)));
            menuList.add(MenuItemFactory.create(STRINGS[27], "", true, false,
                    () -> NodeDialogs.exportToFile(mainFrame, group)));
        }
        menuList.add(MenuItemFactory.create(STRINGS[11], "", true, false,
                () -> NodeDialogs.confirmDelete(mainFrame, group)));
        return menuList;
    }

    /**
     * Returns the actions for a selected project task.
     */
    public static List<MenuItem> buildMethodMenu(@NonNull final MenuContext menuContext, @NonNull AppContext appContext) {
        MainFrame2 mainFrame = MainFrame2.getInstance();
        if (mainFrame == null) {
            return null;
        } else {
            // The controller may be null; it is checked only before the viewer item.
            Controller controller = mainFrame.getController();
            ProjectTask task = (ProjectTask) menuContext.getSelected();
            if (task == null) {
                return null;
            } else if (FeatureFlags.MY4D_EXTENDED.isEnabled() && menuContext.getSource() instanceof ArchiveTable) {
                return buildClassExtras(mainFrame, task);
            } else {
                List<MenuItem> menuList = new ArrayList<MenuItem>();
                final ProjectTask selectedTask = task;
                menuList.add(MenuItemFactory.create(STRINGS[20], "", true, false,
                        () -> mainFrame.getEventsTable().runAction(mainFrame, selectedTask)));
                menuList.add(MenuItemFactory.create(STRINGS[19], "", true, false,
                        () -> TreeActions.scrollToNode(mainFrame, (TreeEntry) selectedTask)));
                menuList.add(MenuItemFactory.create(STRINGS[22], "", true, false,
                        () -> TreeActions.applyNodeAction(mainFrame, selectedTask)));
                if (controller != null) {
                    menuList.add(MenuItemFactory.create(STRINGS[39], "", true, false,
                            () -> NodeDialogs.openViewer(controller, selectedTask.getWork())));
                }
                menuList.add(MenuItemFactory.create(STRINGS[7], "", true, false,
                        () -> TreeActions.openNewDialog(mainFrame, selectedTask)));
                menuList.add(MenuItemFactory.create(STRINGS[9], "", true, false,
                        () -> TreeActions.confirmDelete(mainFrame, selectedTask)));
                menuList.add(MenuItemFactory.create(STRINGS[33], "", true, false,
                        () -> TreeActions.openRenameDialog(mainFrame, selectedTask)));
                if (FeatureFlags.MY4D_EXTENDED.isEnabled()) {
                    Definition resource = selectedTask.getResource();
                    // Copy and export items need both the extended flag and a resource that is a
                    // ClassKind or Document3.
                    if (resource instanceof ClassKind || resource instanceof Document3) {
                        menuList.add(MenuItemFactory.create(STRINGS[2], "", true, false,
                                () -> TreeActions.openCopyDialog(mainFrame, selectedTask)));
                        menuList.add(MenuItemFactory.create(STRINGS[1], "", true, false,
                                () -> TreeActions.openExportDialog(mainFrame, selectedTask)));
                    }
                }

                return menuList;
            }
        }
    }

    /**
     * Returns the archive table actions used when the menu comes from the archive table
     * and extended features are enabled.
     */
    private static List<MenuItem> buildClassExtras(@NonNull final MainFrame2 mainFrame, @NonNull final ProjectTask task) {
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        // The archive table is read once at build time, so its actions use the table that was
        // current when the menu was built.
        ArchiveTable archiveTable = mainFrame.getArchiveTable();
        new TaskFormatter().format(STRINGS[24], task);
        menuList.add(MenuItemFactory.create(STRINGS[26], "", true, false, () -> archiveTable.archiveItem(mainFrame, task)));
        new TaskFormatter().format(STRINGS[28], task);
        menuList.add(MenuItemFactory.create(STRINGS[38], "", true, false,
                () -> archiveTable.restoreItem(mainFrame, task)));
        menuList.add(MenuItemFactory.create(STRINGS[15], "", true, false,
                () -> TreeActions.openRenameDialog(mainFrame, task)));
        // Uses the same label index as the last item of the group and camera-path menus.
        menuList.add(MenuItemFactory.create(STRINGS[11], "", true, false,
                () -> TreeActions.confirmRemove(mainFrame, task)));
        return menuList;
    }

    /**
     * Returns the actions for a selected camera path.
     */
    public static List<MenuItem> buildFieldMenu(@NonNull final MenuContext menuContext, @NonNull AppContext appContext) {
        // The controller state is taken when the menu is built and only affects the validation
        // label chosen below.
        boolean active = Controller.isActive();
        MainFrame2 mainFrame = MainFrame2.getInstance();
        if (mainFrame == null) {
            return null;
        }

        Controller controller = mainFrame.getController();
        // An unchecked cast: a selection that is not a CameraPath throws here, while null returns
        // null.
        final CameraPath path = (CameraPath) menuContext.getSelected();
        if (path == null) {
            return null;
        }

        List<MenuItem> menuList = new ArrayList<MenuItem>();
        menuList.add(MenuItemFactory.create(STRINGS[0], "", true, false, () -> TreeActions.openPrintPreview(mainFrame, path)));
        menuList.add(
                MenuItemFactory.create(STRINGS[23], "", true, false, () -> TreeActions.activateItem(controller, path))
        );
        menuList.add(MenuItemFactory.create(STRINGS[30], "", true, false, () -> TreeActions.openDetails(mainFrame, path)));
        menuList.add(
                MenuItemFactory.create(
                        STRINGS[3], "", true, false, () -> mainFrame.getEventsTable().runAction(mainFrame, path)
                )
        );
        menuList.add(
                MenuItemFactory.create(STRINGS[6], "", true, false, () -> TreeActions.scrollToNode(mainFrame, (TreeEntry) path))
        );
        menuList.add(
                MenuItemFactory.create(STRINGS[40], "", true, false, () -> TreeActions.openEditDialog(mainFrame, path))
        );
        // The open-file item is left out when there is no controller.
        if (controller != null) {
            menuList.add(
                    MenuItemFactory.create(STRINGS[21], "", true, false, () -> TreeActions.openFile(controller, path))
            );
        }

        if (FeatureFlags.MY4D_EXTENDED.isEnabled()) {
            menuList.add(
                    MenuItemFactory.create(STRINGS[31], "", true, false, () -> TreeActions.exportToFile(mainFrame, path))
            );
        }

        menuList.add(
                MenuItemFactory.create(STRINGS[11], "", true, false, () -> TreeActions.confirmClear(mainFrame, path))
        );
        // A tagged path gets index 16 while the controller is inactive, otherwise 32; an untagged
        // path always gets 32, so a tagged path with an active controller also shows STRINGS[32].
        String label;
        if (path.getTag()) {
            label = STRINGS[16];
            if (active) {
                label = STRINGS[32];
            }
        } else {
            label = STRINGS[32];
        }

        // The action negates the tag read at click time, so it inverts whatever state the path has
        // then.
        menuList.add(
                MenuItemFactory.create(
                        label, "", true, false, () -> TreeActions.showValidation(mainFrame, path, !path.getTag())
                )
        );
        // Acts on the path directly, not through the main frame or controller.
        menuList.add(MenuItemFactory.create(STRINGS[13], "", true, false, () -> path.applyTo(null, true)));
        return menuList;
    }

    /**
     * Returns the actions for a selected LeafNode, or null when there is no main frame or no
     * selection, or when a fixed node has no files table or controller.
     */
    public static List<MenuItem> buildTypeMenu(@NonNull final MenuContext menuContext, @NonNull AppContext appContext) {
        // Created before the null checks, so it is simply dropped when one of them returns.
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        MainFrame2 mainFrame = MainFrame2.getInstance();
        if (mainFrame == null) {
            return null;
        }
        Controller controller = mainFrame.getController();
        final LeafNode node = (LeafNode) menuContext.getSelected();
        if (node == null) {
            return null;
        }
        menuList.add(MenuItemFactory.create(STRINGS[4], STRINGS[34], true, false,
                () -> mainFrame.getFilesTable().expandAll(mainFrame)));
        menuList.add(MenuItemFactory.create(STRINGS[8], STRINGS[34], true, false,
                () -> mainFrame.getFilesTable().collapseAll(mainFrame)));
        menuList.add(MenuItemFactory.create(STRINGS[18], STRINGS[34], true, false,
                () -> mainFrame.getFilesTable().refresh(mainFrame)));
        menuList.add(MenuItemFactory.create(STRINGS[17], "", true, false,
                () -> mainFrame.getFilesTable().showContext(mainFrame, node)));
        menuList.add(MenuItemFactory.create(STRINGS[29], "", true, false,
                () -> mainFrame.getFilesTable().openItem(mainFrame, node)));
        // The leaf-handling item is added only for nodes with at least one child.
        if (node.getChildren().size() > 0) {
            menuList.add(MenuItemFactory.create(STRINGS[12], "", true, false,
                    () -> mainFrame.getContactsTable().handleLeaf(mainFrame, node)));
        }
        // For a fixed node, a missing files table or controller drops the whole list and returns
        // null, not just this last item.
        if (node.isFixed()) {
            FilesTable filesTable = mainFrame.getFilesTable();
            if (filesTable == null || controller == null) {
                return null;
            }
            // Built as a MenuEntry with a LocalizedMessage rather than through MenuItemFactory;
            // the action casts the node to ExtendedSymbol only when run, and it captures the files
            // table taken at build time.
            menuList.add(new MenuEntry(new LocalizedMessage(STRINGS[10]), "", () -> filesTable.openFile(controller, (ExtendedSymbol) node)));
        }
        return menuList;
    }
}
