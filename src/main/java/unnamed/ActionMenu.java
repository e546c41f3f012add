/*
 * Builds the context-menu items that act on a list of selected Command elements. buildMenus walks
 * every action type, creates one ActionMenu per view for it, and each execute call sends the
 * action type to a handler and then on to the view, where the handler appends MenuEntry objects to
 * one shared list. The closures stored in those entries do the actual work later, when the user
 * picks an item. isVisible derives each instance's enabled flag from the action, the target view
 * and the view the menu came from. A static block fills the string table that supplies titles and
 * tooltips.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Point32;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jogamp.vecmath.Tuple3f;

import annotations.Nullable;

/**
 * Each instance stands for one view paired with one action type. It only adds to the entries list
 * it is handed, so several instances built over the same list put their items into one menu in the
 * order they run.
 */
public record ActionMenu(ViewType viewType, ActionType2 actionType, List<MenuItem> entries,
                         List<Command> elements, Component component, boolean enabled,
                         @Nullable2 @Nullable AppContext5 core) {

    /**
     * Holds table entry 19, the same entry that executeCommand, executeReset and executePov pass
     * directly as their tooltip.
     */
    private static final String DEFAULT_TOOLTIP;
    /**
     * Filled once by the static block below with 37 slots and read by index throughout the class.
     */
    private static final String[] strings;

    // Decodes the string table used for the menu entries.
    static {
        String[] decoded = new String[37];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The length of the first chunk is fixed here. Each later chunk's length is read from the
        // character just before that chunk.
        char chunkLength = '#';
        int pos = -1;
        // The XOR key for the first block. The second block resets it and the chunk length before
        // decoding runs again.
        int key = 123;
        boolean secondBlock = false;
        while (true) {
            pos++;
            // pos starts at -1, so the first increment lands on 0. Later increments step past the
            // length character read at the end of the previous pass.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk. Each
                // character is XORed with key ^ mask, so the same character decodes differently
                // depending on where it sits.
                switch (index % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Decoded strings are interned and stored in order. Strings from the second block
            // continue in the array right after those from the first.
            decoded[count++] = new String(chars).intern();
            // When data remains in the current block, the character at the new pos gives the next
            // chunk's length, and the loop goes on from there.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The loop ends only after the second block is used up. The first block's end switches
            // to the second block's data, key and initial length instead.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '"';
            pos = -1;
            key = 127;
            secondBlock = true;
        }
        strings = decoded;
        DEFAULT_TOOLTIP = strings[19];
    }

    /**
     * An explicit canonical constructor that rejects null viewType, actionType, entries and
     * elements. component and core are stored as given and may be null.
     */
    public ActionMenu(ViewType viewType, ActionType2 actionType, List<MenuItem> entries, List<Command> elements, Component component, boolean enabled, @Nullable2 AppContext5 core) {
        this.viewType = Objects.requireNonNull(viewType);
        this.actionType = Objects.requireNonNull(actionType);
        this.entries = Objects.requireNonNull(entries);
        this.elements = Objects.requireNonNull(elements);
        this.component = component;
        this.enabled = enabled;
        this.core = core;
    }

    /**
     * Derives enabled from isVisible for this action, this view and the view the menu was opened
     * from (eFromView). Handlers still add their entries when enabled is false and only pass the
     * flag on to each entry.
     */
    public
    ActionMenu(ViewType eView, ActionType2 eAction, List<MenuItem> entries,
               List<Command> elements, Component comp, ViewType eFromView, AppContext5 core) {
        this(eView, eAction, entries, elements, comp, isVisible(eAction, eView, eFromView), core);
    }

    /**
     * Returns true when at least one item was added to entries. Action types without a handler are
     * logged and add nothing.
     */
    public boolean execute() {
        switch (actionType) {
            case LOCATE:
                return executeLocate();
            case SHOW:
                return executeShow();
            case HIDE:
                return executeHide();
            case ISOLATE:
                return executeIsolate();
            default:
                Log.logger.debug(ActionMenu.strings[6], actionType);
                return false;
        }
    }

    /**
     * Each view has its own locate strategy. Views not listed here add nothing and return false.
     */
    private boolean executeLocate() {
        switch (viewType) {
            case GROUP_BROWSER: {
                return executeCommand();
            }
            case VIEW3D: {
                return executeMove();
            }
            case TOP_VIEW: {
                return buildEntries();
            }
            case POV: {
                return executePov();
            }
            case ALL: {
                return executeReset();
            }
            case EXPLORE: {
                return executeOpenFolder();
            }
        }
        return false;
    }

    /**
     * With several elements, ActionHelper gets a runnable that calls applySelection over all of
     * them. With one element, that element itself is passed. Either way elements must not be
     * empty.
     */
    private boolean buildEntries() {
        if (elements.size() > 1) {
            return ActionHelper.a(enabled, entries, () -> applySelection(elements));
        }
        return ActionHelper.a(elements.get(0), enabled, entries);
    }

    /**
     * Collects each element's group center, converted to world coordinates through its context,
     * then centers the map canvas on the barycenter of those points. An empty or null list returns
     * before anything changes.
     */
    public void applySelection(final List<Command> list) {
        boolean flagI = Flags.i();
        if (Checks.isEmpty(list)) return;

        // The accumulator whose getCenter yields the barycenter after the loop. With elements at
        // world points (0,0,0) and (2,0,0), the center passed to centerOn comes out as (1,0,0),
        // provided Group2.getCenter averages its points.
        Group2 collection = new Group2();
        Iterator<Command> iterator = list.iterator();
        // When the flag is not set, the first element is taken without a hasNext() check.
        boolean checked = flagI;
        while (!checked || iterator.hasNext()) {
            Command shape = iterator.next();
            shape.e(true, true);
            Group2 group = shape.B();
            // Invalid groups are skipped only when Flags.i() is set. Otherwise every element's
            // group center is used.
            if (Group2.isValid(group) || !flagI) {
                Point32 pos = group.getCenter();
                collection.add(Entity.toWorld(pos, shape.getContext()));
            }
            checked = true;
        }
        final Point32 barycenter = collection.getCenter();
        EventBus.getInstance().getMapEditor().getCanvas().centerOn(barycenter, (Entity) null, -1.0d);
        EventBus main = EventBus.getInstance();
        // The extra window-manager call happens only when the EventBus singleton is an
        // AppContext3.
        if (main instanceof AppContext3 mainApp) {
            mainApp.getWindowManager().z().i();
        }
    }

    /**
     * Show calls one Command method per view with true as the first argument: d for VIEW3D, e for
     * TOP_VIEW, f for POV and g for ALL. executeHide makes the same calls with false.
     */
    private boolean executeShow() {
        switch (viewType) {
            case GROUP_BROWSER: {
                return false;
            }
            case VIEW3D: {
                // The VIEW3D entry is offered only when the application reports a 3D view.
                // Otherwise nothing is added and false is returned.
                if (application().hasView3D()) {
                    if (addItem(ActionMenu.strings[30], ActionMenu.strings[33], () -> {
                        boolean flagH = Flags.h();
                        Iterator<Command> iterator = elements.iterator();
                        // Here the first pass skips the hasNext check when Flags.h() is false, the
                        // reverse of the Flags.i() loops. Either way, elements must hold at least
                        // one item when that pass is taken.
                        boolean checked = !flagH;
                        while (!checked || iterator.hasNext()) {
                            iterator.next().d(true, true);
                            checked = true;
                        }
                    })) {
                        return true;
                    }
                }
                return false;
            }
            case ALL: {
                return addItem(ActionMenu.strings[0], ActionMenu.strings[5],
                        () -> {
                            boolean flagI = Flags.i();
                            Iterator<Command> iterator = elements.iterator();
                            boolean checked = flagI;
                            while (!checked || iterator.hasNext()) {
                                iterator.next().g(true, true);
                                checked = true;
                            }
                        });
            }
            case TOP_VIEW: {
                return addItem(ActionMenu.strings[7], ActionMenu.strings[16],
                        () -> {
                            boolean flagI = Flags.i();
                            Iterator<Command> iterator = elements.iterator();
                            boolean checked = flagI;
                            while (!checked || iterator.hasNext()) {
                                iterator.next().e(true, true);
                                checked = true;
                            }
                        });
            }
            case POV: {
                return addItem(ActionMenu.strings[4], ActionMenu.strings[5], () -> {
                    boolean flagI = Flags.i();
                    final Iterator<Command> iterator = elements.iterator();
                    boolean checked = flagI;
                    while (!checked || iterator.hasNext()) {
                        iterator.next().f(true, true);
                        checked = true;
                    }
                });
            }
        }
        // Reached for EXPLORE and any other view not handled above, so no entry is added.
        return false;
    }

    /**
     * Mirrors executeShow view for view, passing false instead of true to d, e, f and g.
     */
    private boolean executeHide() {
        switch (viewType) {
            case GROUP_BROWSER: {
                return false;
            }
            case VIEW3D: {
                if (application().hasView3D()) {
                    if (addItem(ActionMenu.strings[20], ActionMenu.strings[31],
                            () -> {
                                boolean flagI = Flags.i();
                                Iterator<Command> iterator = elements.iterator();
                                boolean checked = flagI;
                                while (!checked || iterator.hasNext()) {
                                    iterator.next().d(false, true);
                                    checked = true;
                                }
                            })) {
                        return true;
                    }
                }
                return false;
            }
            case ALL: {
                return addItem(ActionMenu.strings[24], ActionMenu.strings[8],
                        () -> {
                            boolean flagH = Flags.h();
                            Iterator<Command> iterator = elements.iterator();
                            boolean checked = !flagH;
                            while (!checked || iterator.hasNext()) {
                                iterator.next().g(false, true);
                                checked = true;
                            }
                        });
            }
            case TOP_VIEW: {
                return addItem(ActionMenu.strings[3], ActionMenu.strings[27],
                        () -> {
                            boolean flagI = Flags.i();
                            Iterator<Command> iterator = elements.iterator();
                            boolean checked = flagI;
                            while (!checked || iterator.hasNext()) {
                                iterator.next().e(false, true);
                                checked = true;
                            }
                        });
            }
            case POV: {
                return addItem(ActionMenu.strings[26], ActionMenu.strings[18],
                        () -> {
                            boolean flagI = Flags.i();
                            Iterator<Command> iterator = elements.iterator();
                            boolean checked = flagI;
                            while (!checked || iterator.hasNext()) {
                                iterator.next().f(false, true);
                                checked = true;
                            }
                        });
            }
        }
        return false;
    }

    /**
     * Isolate first applies the view's method with false to every child document of the open
     * document tree, then with true to the selected elements. The result is that only the
     * selection stays in that view.
     */
    private boolean executeIsolate() {
        // The tree root is read when the menu is built, not when the entry is chosen. The closures
        // below then iterate whatever children it has at that later moment.
        DocumentWrapper rootNode = AppContext2.getInstance().getOpenEntity().getDocuments().getDocumentTree();
        switch (viewType) {
            case GROUP_BROWSER: {
                return false;
            }
            case VIEW3D: {
                if (application().hasView3D()) {
                    if (addItem(ActionMenu.strings[29], ActionMenu.strings[5],
                            () -> {
                                boolean flagH = Flags.h();
                                Iterator<DocumentWrapper> iterator = rootNode.getChildren().iterator();
                                boolean checked = !flagH;
                                while (!checked || iterator.hasNext()) {
                                    iterator.next().getDocument().d(false, true);
                                    checked = true;
                                }
                                Iterator<Command> iterator2 = elements.iterator();
                                checked = !flagH;
                                while (!checked || iterator2.hasNext()) {
                                    iterator2.next().d(true, true);
                                    checked = true;
                                }
                            })) {
                        return true;
                    }
                }
                return false;
            }
            // The ALL variant applies f, e and d together, clearing the POV, TOP_VIEW and VIEW3D
            // states of every document before setting them on the selection.
            case ALL: {
                return addItem(ActionMenu.strings[34], ActionMenu.strings[5],
                        () -> {
                            boolean flagI = Flags.i();
                            Iterator<DocumentWrapper> iterator = rootNode.getChildren().iterator();
                            boolean checked = flagI;
                            while (!checked || iterator.hasNext()) {
                                DocumentWrapper node = iterator.next();
                                node.getDocument().f(false, true);
                                node.getDocument().e(false, true);
                                node.getDocument().d(false, true);
                                checked = true;
                            }
                            Iterator<Command> iterator2 = elements.iterator();
                            checked = flagI;
                            while (!checked || iterator2.hasNext()) {
                                Command shape = iterator2.next();
                                shape.f(true, true);
                                shape.e(true, true);
                                shape.d(true, true);
                                checked = true;
                            }
                        });
            }
            case TOP_VIEW: {
                return addItem(ActionMenu.strings[32], ActionMenu.strings[5],
                        () -> {
                            boolean flagI = Flags.i();
                            Iterator<DocumentWrapper> iterator = rootNode.getChildren().iterator();
                            boolean checked = flagI;
                            while (!checked || iterator.hasNext()) {
                                iterator.next().getDocument().e(false, true);
                                checked = true;
                            }
                            Iterator<Command> iterator2 = elements.iterator();
                            checked = flagI;
                            while (!checked || iterator2.hasNext()) {
                                iterator2.next().e(true, true);
                                checked = true;
                            }
                        });
            }
            case POV: {
                return addItem(ActionMenu.strings[13], ActionMenu.strings[15],
                        () -> {
                            boolean flagH = Flags.h();
                            Iterator<DocumentWrapper> iterator = rootNode.getChildren().iterator();
                            boolean checked = !flagH;
                            while (!checked || iterator.hasNext()) {
                                iterator.next().getDocument().f(false, true);
                                checked = true;
                            }
                            Iterator<Command> iterator2 = elements.iterator();
                            checked = !flagH;
                            while (!checked || iterator2.hasNext()) {
                                iterator2.next().f(true, true);
                                checked = true;
                            }
                        });
            }
        }
        return false;
    }

    /**
     * Needs both a walk viewer and a 3D view. Otherwise no entry is added.
     */
    private boolean executeMove() {
        WalkViewer walkView = application().getWalkViewer();
        if (walkView != null && application().hasView3D()) {
            final String appIcon = ActionMenu.strings[10];
            final String tooltip = ActionMenu.strings[36];
            // A single ClassKind element gets the richer locate items, which for an open Curve
            // include a submenu of its endpoints. The tooltip and icon strings are passed as
            // groupTitle and icon, in that order.
            if (elements.size() == 1 && elements.get(0) instanceof ClassKind) {
                ClassKind element = (ClassKind) elements.get(0);
                return addLocateItems(element, entries, tooltip, appIcon, enabled);
            }
            return addItem(appIcon, tooltip, () -> {
                boolean flagI = Flags.i();
                // With several elements, the entry hands the whole list to the walk viewer. It
                // then stops if Flags.i() is set, and otherwise goes on to the single-element call
                // on the first element.
                if (elements.size() > 1) {
                    application().a(walkView, elements);
                    if (flagI) {
                        return;
                    }
                }
                application().b(elements.get(0), walkView, null);
            });
        }
        return false;
    }

    /**
     * Offers to bring the scrollable group view forward. The item is left out when that view does
     * not exist, or when the menu was opened from that very component.
     */
    private boolean executeCommand() {
        final ScrollableView groupStrip = application().getScrollableView();
        if (groupStrip == null || groupStrip == component) {
            return false;
        }
        return addItem(ActionMenu.strings[2], ActionMenu.strings[19], () -> {
            groupStrip.bringForward();
            // core is an optional component of the record, so opening the main view is skipped
            // when it is null.
            if (core != null) {
                core.openMainView();
            }
        });
    }

    /**
     * The ALL locate entry moves every view to the selection. With several elements it updates the
     * walk viewer (only when 3D is available), calls a with the list and the first element's
     * context, then recenters the canvas through applySelection.
     */
    private boolean executeReset() {
        return addItem(ActionMenu.strings[17], ActionMenu.strings[19], () -> {
            boolean flagI = Flags.i();
            WalkViewer walkView = application().getWalkViewer();
            boolean flagI2 = flagI;
            if (elements.size() > 1) {
                if (walkView != null && application().hasView3D()) {
                    application().a(walkView, elements);
                }
                application().a(elements, elements.get(0).getContext());
                applySelection(elements);
                // flagI2 is captured inside the closure, so Flags.i() is checked when the entry
                // runs, not when the menu is built. When it is set, the single-element steps below
                // are skipped after a multi-element run.
                if (flagI2) return;
            }
            if (walkView != null && application().hasView3D()) {
                application().b(elements.get(0), walkView, null);
            }
            // The single-element path targets elements.get(0), passing the configured camera mode,
            // and then makes that element current.
            application().a(elements.get(0), null, false, Config3.cameraMode);
            elements.get(0).makeCurrent();
        });
    }

    /**
     * The folder entry appears only when the first element is a Document3 with a saved file and
     * Flags.i() is set. The action opens that file's parent directory.
     */
    private boolean executeOpenFolder() {
        boolean flagI = Flags.i();
        Path absolutePath = null;
        if (elements.get(0) instanceof Document3) {
            Document3 document = (Document3) elements.get(0);
            absolutePath = document.getSavedFile();
            if (!flagI)
                absolutePath = null;
        }
        if (absolutePath == null)
            return false;
        final Path finalAbsolutePath = absolutePath;
        return addItem(ActionMenu.strings[25], ActionMenu.strings[21], () -> FileOpener.open(finalAbsolutePath.getParent()));
    }

    /**
     * Every EventBus access in this class goes through here, so the singleton is looked up again
     * on each call rather than cached.
     */
    @Deprecated
    private static EventBus application() {
        return EventBus.getInstance();
    }

    /**
     * Wraps appIcon as the localized title and stores tooltip, action and this instance's enabled
     * flag in a new MenuEntry. It always returns true, which lets callers return its result as
     * "item added".
     */
    private boolean addItem(@NonNull String appIcon, @Nullable2 String tooltip, @Nullable2 Runnable action) {
        LocalizedMessage title = new LocalizedMessage(appIcon);
        MenuEntry entry = new MenuEntry(title, enabled, tooltip, action);
        getEntries().add(entry);
        return true;
    }

    /**
     * Runs one instance's handler. buildMenus ignores the returned value and checks the shared
     * list for entries instead.
     */
    static boolean runAction(@NonNull ActionMenu menu) {
        return menu.execute();
    }

    /**
     * For each action type it builds one Menu, runs an ActionMenu for every view into a fresh
     * list, and adds the Menu to entries only when that list is non-empty. The return value is
     * true if any Menu was added. A separator is appended in every case, even when nothing else
     * was.
     */
    public static boolean buildMenus(@NonNull List<MenuItem> entries, @NonNull List<Command> elements, @Nullable2 MenuContext menuContext, @Nullable2 AppContext5 core) {

        boolean flagH = Flags.h();
        // With no MenuContext, the focused view of the application decides the source view instead
        // of an invoking component.
        final Component component = menuContext != null ? menuContext.getInvoker() : null;
        ViewType eViewType = Flags.b(component != null ? component : application().getFocusedView());

        boolean result = false;
        for (ActionType2 action : ActionType2.values()) {
            // UNKNOWN is skipped unless Flags.h() is set.
            if (!flagH && action == ActionType2.UNKNOWN)
                continue;
            Menu menu = MenuFactory.a(action.a(), action.b());
            List<MenuItem> entries1 = new ArrayList<>();
            // Run order fixes item order within each menu: POV, TOP_VIEW, VIEW3D, GROUP_BROWSER,
            // ALL, EXPLORE.
            runAction(new ActionMenu(ViewType.POV, action, entries1, elements, component, eViewType, core));
            runAction(new ActionMenu(ViewType.TOP_VIEW, action, entries1, elements, component, eViewType, core));
            runAction(new ActionMenu(ViewType.VIEW3D, action, entries1, elements, component, eViewType, core));
            // The group-browser item is built only for a single selected element.
            if (elements.size() == 1) {
                runAction(new ActionMenu(ViewType.GROUP_BROWSER, action, entries1, elements, component, eViewType, core));
            }
            runAction(new ActionMenu(ViewType.ALL, action, entries1, elements, component, eViewType, core));
            runAction(new ActionMenu(ViewType.EXPLORE, action, entries1, elements, component, eViewType, core));
            // Only the LOCATE menu is cast to CheckableMenu. It can also receive extra items from
            // Flags.a when that returns a menu.
            if (action == ActionType2.LOCATE) {
                ((CheckableMenu) menu).a(true);
                Menu locateMenu = Flags.a(elements, component);
                if (locateMenu != null) {
                    MenuFactory.a(entries1, locateMenu.getItems());
                }
            }
            // An empty list means no view produced anything for this action, so its menu is
            // dropped.
            if (!entries1.isEmpty()) {
                menu.addItems(entries1);
                entries.add(menu);
                result = true;
            }
        }
        entries.add(new SeparatorItem());
        return result;
    }

    /**
     * tree marks LOCATE, show is true for non-LOCATE actions invoked from GROUP_BROWSER or
     * UNKNOWN, and hide is true for LOCATE or for non-show actions invoked from POV. For example,
     * (LOCATE, POV, any) gives true; (SHOW, ALL, GROUP_BROWSER) gives true; (HIDE, VIEW3D, VIEW3D)
     * gives true; and (SHOW, POV, GROUP_BROWSER) gives false.
     */
    public static boolean isVisible(ActionType2 action, ViewType view, ViewType comp) {
        boolean tree = action == ActionType2.LOCATE;
        boolean show = !tree && (comp == ViewType.GROUP_BROWSER || comp == ViewType.UNKNOWN);
        boolean hide = tree || (!show && comp == ViewType.POV);

        return switch (view) {
            // VIEW3D and TOP_VIEW are enabled only when the menu comes from that same view and
            // neither hide nor show applies.
            case VIEW3D, TOP_VIEW -> comp == view && !hide && !show;
            case POV -> hide;
            case ALL -> show;
            default -> false;
        };
    }

    /**
     * Returns false only when there is no walk viewer, and otherwise true. An open Curve gets an
     * endpoint submenu. If that submenu is empty, nothing is added at all. When Flags.h() is set,
     * the plain locate entry is added after the submenu as well.
     */
    protected static boolean addLocateItems(@NonNull ClassKind element, @NonNull List<MenuItem> entries, String groupTitle, String icon, boolean mnemonic) {
        boolean flagH = Flags.h();
        EventBus application = application();
        WalkViewer walkView = application.getWalkViewer();
        if (walkView == null) return false;

        boolean result = flagH;
        if (element instanceof Curve)
            if (!((Curve) element).isClosed()) {
                Menu applicationUI = MenuFactory.a(new LocalizedMessage(icon), groupTitle);

                addPointMenu((Curve) element, walkView, applicationUI);
                // addPointMenu adds nothing for a curve with fewer than two points. In that case
                // this returns true even though entries did not change.
                if (applicationUI.isEmpty()) return true;

                entries.add(applicationUI);

                if (!result)
                    return true;
            }
        // The icon string becomes the entry title and groupTitle its tooltip, the reverse of their
        // names. mnemonic fills the same MenuEntry slot that addItem fills with enabled.
        LocalizedMessage title = new LocalizedMessage(icon);
        Runnable action = () -> application.a(element, walkView, null);
        entries.add(new MenuEntry(title, mnemonic, groupTitle, action));

        return true;
    }

    /**
     * Adds three entries to menu: the whole element (null point), its first point and its last
     * point. Only the first of them passes true to MenuEntry.
     */
    protected static void addPointMenu(@NonNull Curve element, @Nullable2 WalkViewer WalkViewer, @NonNull Menu menu) {
        List<? extends Tuple3f> pts = element.getPoints(false);
        // At least two points are needed so that the first and last entries refer to different
        // points. A single-point curve leaves the menu unchanged.
        if (Checks.isEmpty(pts) || pts.size() < 2) return;

        List<MenuItem> menues = new ArrayList<>();
        EventBus application = application();

        String groupTitle = ActionMenu.strings[9];
        LocalizedMessage localizedTitle = new LocalizedMessage(ActionMenu.strings[28]);
        Runnable action = () -> application.a(element, WalkViewer, null);
        menues.add(new MenuEntry(localizedTitle, true, groupTitle, action));

        localizedTitle = new LocalizedMessage(ActionMenu.strings[23]);
        // Endpoints are read from the curve when the menu is built, so the entries target the
        // positions the curve had at that moment.
        final Point32 p0 = new Point32(pts.get(0));
        action = () -> application.a(element, WalkViewer, p0);
        menues.add(new MenuEntry(localizedTitle, false, groupTitle, action));

        final Point32 pn = new Point32(pts.get(pts.size() - 1));
        String title = ActionMenu.strings[22];
        localizedTitle = new LocalizedMessage(title);
        action = () -> application.a(element, WalkViewer, pn);
        menues.add(new MenuEntry(localizedTitle, false, groupTitle, action));

        menu.addItems(menues);
    }

    /**
     * POV locate has three cases: several elements use one call with the first element's context,
     * a single ClassKind goes through addSingleLocate, and anything else locates the first element
     * with the configured camera mode.
     */
    protected boolean executePov() {
        String icon = ActionMenu.strings[12];
        if (elements.size() > 1) {
            return addItem(icon, ActionMenu.strings[19], () -> application().a(elements, elements.get(0).getContext()));
        }
        Object element = elements.get(0);
        if (element instanceof ClassKind) {
            ClassKind kind = (ClassKind) element;
            return addSingleLocate(kind, entries, icon, ActionMenu.strings[19], enabled);
        }
        return addItem(icon, ActionMenu.strings[19], () -> {
            EventBus application = application();
            application.a(elements.get(0), null, false, Config3.cameraMode);
        });
    }

    /**
     * Unlike addLocateItems, this needs no walk viewer and passes the camera mode on each call.
     */
    protected static boolean addSingleLocate(ClassKind element, List<MenuItem> entries, String groupTitle, String icon, boolean mnemonic) {
        EventBus application = application();
        if (element instanceof Curve) {
            boolean isCurve = !((Curve) element).isClosed();
            if (isCurve) {
                // For an open curve, the result of addPointSubmenu is returned. With fewer than
                // two points it returns false and no plain entry is added in its place.
                return addPointSubmenu((Curve) element, entries, MenuFactory.a(new LocalizedMessage(groupTitle), icon));
            }
        }

        Runnable action = () -> application.a(element, null, false, Config3.cameraMode);
        entries.add(new MenuEntry(new LocalizedMessage(groupTitle), mnemonic, icon, action));
        return true;
    }

    /**
     * Builds the same whole, first-point and last-point trio as addPointMenu, but through the
     * camera-mode overload. It then appends the submenu itself to entries, and returns true only
     * in that case.
     */
    protected static boolean addPointSubmenu(Curve curve, List<MenuItem> entries, Menu menu) {
        List<? extends Tuple3f> pts = curve.getPoints(false);
        if (Checks.isEmpty(pts) || pts.size() < 2) return false;

        EventBus application = application();
        List<MenuItem> carbonMenus = new ArrayList<>();
        // menu must be a CheckableMenu. addSingleLocate passes one built by MenuFactory.a.
        CheckableMenu checkableMenu = (CheckableMenu) menu;
        checkableMenu.a(true);
        String icon = ActionMenu.strings[14];
        LocalizedMessage title = new LocalizedMessage(ActionMenu.strings[35]);
        Runnable action = () -> application.a(curve, null, false, Config3.cameraMode);
        carbonMenus.add(new MenuEntry(title, true, icon, action));

        title = new LocalizedMessage(ActionMenu.strings[11]);
        final Point32 p0 = new Point32(pts.get(0));
        action = () -> application.a(curve, p0, false, Config3.cameraMode);
        carbonMenus.add(new MenuEntry(title, false, icon, action));

        final Point32 pn = new Point32(pts.get(pts.size() - 1));

        title = new LocalizedMessage(ActionMenu.strings[1]);

        action = () -> application.a(curve, pn, false, Config3.cameraMode);
        carbonMenus.add(new MenuEntry(title, false, icon, action));

        menu.addItems(carbonMenus);
        entries.add(menu);

        return true;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public ActionType2 getActionType() {
        return actionType;
    }

    /**
     * Returns the same list this instance appends to, which buildMenus shares among all views of
     * one action.
     */
    public List<MenuItem> getEntries() {
        return entries;
    }

    public List<Command> getElements() {
        return elements;
    }

    public Component getComponent() {
        return component;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Nullable2
    public AppContext5 getCore() {
        return core;
    }

}
