package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Actions on item groups.
 */
public class GroupActions {

    public final static boolean enabled = true;

    private static final String[] strings;

    static {
        final String[] strs = new String[13];
        int index = 0;
        String currentString = "";
        int maxLength = currentString.length();
        char c = 60;
        int i = -1;
        int n1 = 33;
        boolean secondPart = false;
        // The packed text is split into segments: the first has a fixed length, every
        // further one is preceded by its length. Each character is XOR-ed with a
        // seven-step key mixed with the part's seed.
        while (true) {
            i++;
            char[] currentSubString = currentString.substring(i, i + c).toCharArray();
            int n = 0;
            do {
                switch (n % 7) {
                case 0:
                    currentSubString[n] ^= 44 ^ n1;
                    break;
                case 1:
                    currentSubString[n] ^= 31 ^ n1;
                    break;
                case 2:
                    currentSubString[n] ^= 47 ^ n1;
                    break;
                case 3:
                    currentSubString[n] ^= 78 ^ n1;
                    break;
                case 4:
                    currentSubString[n] ^= 89 ^ n1;
                    break;
                case 5:
                    currentSubString[n] ^= 15 ^ n1;
                    break;
                default:
                    currentSubString[n] ^= 14 ^ n1;
                    break;
                }
                n++;
            } while (n < currentSubString.length);
            strs[index++] = new String(currentSubString).intern();
            i += c;
            if (i < maxLength) {
                c = currentString.charAt(i);
                continue;
            }
            if (secondPart) {
                break;
            }
            currentString = "";
            maxLength = currentString.length();
            c = 37;
            i = -1;
            n1 = 20;
            secondPart = true;
        }
        strings = strs;
    }

    public static String readStringProperty(final DocumentWrapper node) {
        final Object propertyValue = node.getProperty(strings[8]);
        return propertyValue != null ?
                propertyValue instanceof String ? (String) propertyValue : propertyValue.toString() :
                    null;
    }

    /**
     * Determine the {@link Charset2} that corresponds to the groups
     * {@link ProcessNode}'s kind.
     *
     * @param handle the group handle, possibly null.
     * @return the Charset2 kind.
     */
    @NonNull
    public static Charset2 resolveKind(@Nullable final GroupHandle handle) {
        if (handle == null)
            return Charset2.NULL;
        final ProcessNode process = handle.getProcess();
        if (process == null)
            return Charset2.NULL;
        final Charset2 kind = process.getKind();
        if (kind != Charset2.Subscriptions)
            return kind;
        return (handle.getState() == null) ? Charset2.Subscriptions : Charset2.ValidationProcess;
    }
    
	/**
	 * Retrieve root node of the group corresponding to the given kind.
	 * 
	 * @param kind    to find.
	 * @param entity  the entity holding the groups, possibly null.
	 * @return the root, or null if it could not be found.
	 */
	@Nullable
	public static DocumentWrapper findRootFor(@NonNull final Charset2 kind, @Nullable final Entity entity) {
		return entity != null && entity.getClipboard() != null ?
		entity.getClipboard().getDocument(kind).getWrapper() : null;
	}

    /**
     * Retrieve root node of the group corresponding to group handle and its correct
     * {@link Charset2} derived from the {@link ProcessNode} kind.
     *
     * @param handle the group handle.
     * @return the root, or null if it could not be found.
     */
    @Nullable
    public static DocumentWrapper findRoot(@NonNull final GroupHandle handle) {
        final Charset2 kind = GroupActions.resolveKind(handle);
        return GroupActions.findRootFor(kind, handle.getEntity());
    }
    
	static boolean deleteItemGroup(
	    final GroupHandle handle,
            final @NonNull Path path,
            final boolean quit
    ) {
        if (handle == null) return false;

        final Scope2 scope = (handle != null) ? handle.getState() : null;
        final Clipboard3 clipboard =
                (handle.getEntity() != null) ? handle.getEntity().getClipboard(): null;
        if (clipboard == null) return false;

        final Charset2 kind = (scope == null) ?
                Charset2.Subscriptions: Charset2.ValidationProcess;
        final Document3 group = clipboard.getDocument(kind);
        if (group == null) return false;

		final Document3 root = Document3.findByPath(group, path);
        if (root == null) return false;

		final DocumentWrapper node = (root == null) ? null : root.getWrapper();
		if (node == null) return false;

        if (EventBus.getInstance() == null) return false;

		final CountedMap m = new CountedMap();
		m.put(strings[7], node);
		m.put(strings[1], true);
		m.put(strings[10], quit);
		EventBus.getInstance().post(ActionType.DELETE_ITEM_GROUP, m);

        Log.logger.error(strings[12]);

        return true;
	}

    /**
     * Export group action, with notification feedback, asynchronously.
     *
     * @param node the part to export.
     * @param handle the groups handle.
     * @param bus the event bus providing the notifications.
     * @return a CompletableFuture, which, when completed, will contain a true value if the operation succeeded.
     */
    static CompletableFuture<Boolean> exportGroupAsync(final DocumentWrapper node, final GroupHandle handle, final EventBus bus) {
        EventBus.getInstance().beginOperation();
        final boolean debug = false;
        final NotificationListener notifications = bus.getNotifications();
        final ErrorSink progressItem = notifications.addProgress(LocalizedMessage.format(strings[9]), 0);
        final ErrorReporter progressReporter = (ErrorReporter) progressItem;
        final String[] fileNames = ImportController.currentItems();
        SwingUtilities.invokeLater(() -> notifications.show(progressReporter));
        final Context context = new Context(bus, handle.getPath().toFile());
        context.setDebug(debug);
        context.setOverwrite(false);
        context.setFilters(false, false, false);
        context.setIncludeHistory(false);
        context.setRecursive(true);
        context.setFollowLinks(false);
        context.setCompress(false);
        context.setKeepStructure(true);
        context.setRoot(node);
        context.setAppend(false);
        if (progressReporter != null) {
            context.setMonitor(progressReporter.getMonitor());
        }
        context.setInteractive(false);

        Log.logger.debug(strings[4]);

        final ExportTask exportTask = new ExportTask(context);
        final CompletableFuture<Boolean> future = new CompletableFuture<>();

        exportTask.setOnFinished(() -> {
            Log.logger.debug(GroupActions.strings[0]);
            if (progressReporter != null) {
                progressReporter.setPercent(100f);
            }
            final ErrorSink doneItem = notifications.addNotification(LocalizedMessage.format(GroupActions.strings[6]), LocalizedMessage.format(GroupActions.strings[11]), LocalizedMessage.format(GroupActions.strings[3]), event -> bus.revealResult());
            notifications.replace(progressItem, doneItem);
            notifications.show(doneItem);
            Document3 document = exportTask.getResult();
            updateGroupState(handle, document);
            future.complete(document != null);
        });
        exportTask.execute();
        if (fileNames != null) {
            Counter.setCount(Counter.getCount() + 1);
        }
        return future;
    }

    /**
     * Copies the handle's state onto the exported document.
     *
     * @param handle Group handle which to update.
     * @param document Document to base update on.
     * @return true if state updated, false if "do nothing".
     */
    private static boolean updateGroupState(@NonNull final GroupHandle handle, @Nullable Document3 document) {
        if (document == null) {
            return false;
        }
        final Settings3 settings = document.getExportSettings();
        String location = handle.getPath().toString();
        settings.put(strings[2], (Object) location);
        Date date1 = handle.getCreated(false);
        Date date2 = handle.getModified(false);
        document.setCreated(date1);
        document.setModified(date2, false);
        document.setProperty(GroupProperty.MODIFIED_TIME, Long.valueOf(date2.getTime()), false);
        document.setProperty(GroupProperty.ORIGIN, (Object) handle.getOrigin(), false);
        document.setProperty(GroupProperty.SAVED_TIME, Long.valueOf(document.getSavedDate().getTime()), true);
        document.fireEvent(EventKind.GROUP_MODIFIED_LIGHT, false, Propagation.globally);
        document.getChildren().forEach(Document3::markChanged);
        long size = document.getSize();
        if (document.getChildCount() == 1) {
            size = document.getChild(0).getSize();
        }
        handle.setSize(size);
        if (Clipboard3.isManaged(document)) {
            ProcessNode process = document.getProcess();
            if (handle.getProcess() != process) {
                Log.logger.error(strings[5]);
                document.setProcess(handle.getProcess());
            }
        }
        handle.setRowStatus(RowStatus.UP_TO_DATE);
        return true;
    }

    /**
     * Refresh current tree list with a default refresh listener.
     *
     * @see #createDefaultRefreshListener(GroupHandle, EventBus, Runnable)
     * @param handle the group handle to refresh.
     * @param bus event bus to use.
     *
     * @return the ActionListener to refresh the groups tree rows containing this group handle.
     */
    static ActionListener createRefreshListener(final GroupHandle handle, final EventBus bus) {
        return createDefaultRefreshListener(handle, bus, null);
    }

    /**
     * Refresh current tree list with a default refresh listener.
     *
     * @param handle the group handle to refresh.
     * @param bus event bus to use.
     * @param uiLoop run after refreshing, may be null.
     * @return the ActionListener to refresh the groups tree rows containing this group handle.
     */
    static ActionListener createDefaultRefreshListener(final GroupHandle handle, @NonNull final EventBus bus, final Runnable uiLoop) {
        return new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                bus.getGroupTree().reload(handle);
                bus.getGroupTree().refresh(handle);
                if (uiLoop != null) {
                    uiLoop.run();
                }
            }
        };
    }

}
