/*
 * A dockable Swing panel that hosts one PovPanel session and builds a row of dock actions (color,
 * overlay, refresh, open, a general action button, back and forward navigation) that read and
 * change that session's band, lock and muting state. The constructor sets the layout, fills the
 * action source, then links a new PovPanel on the EventBus; setSession attaches it and refreshes.
 * refresh copies state from the session into boolean flags through refreshState, then pushes those
 * flags into the selectable actions through updateActionStates while updatingUi is set, so the
 * action listeners ignore that programmatic change. View events from the session relabel the
 * navigation buttons from its history and re-render. Labels and messages come from a string table
 * built once in the static initializer.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Acts as the ViewEventListener attached to its session and as the ActionHost whose action source
 * is offered to the dock.
 */
public class DocumentViewPanel extends DockablePanelBase implements ViewEventListener, ActionHost {

    /**
     * Used as the title when no session is linked and as the result of getDocumentName when there
     * is no document.
     */
    private static final String emptyPrefix = "";

    private static final String emptySuffix = "";

    private static final String sharedLabelKey;
    private static final String backLabelKey;
    private static final String pathSuffix;
    private static final String notifyKey;

    /**
     * Holds 41 entries, filled once by the static initializer; all labels, log messages and key
     * parts in this class are read from it by index.
     */
    private static final String[] stringTable;

    static {
        // decodes the packed string table: each chunk is prefixed by its length and XOR-masked
        String[] table = new String[41];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk of the first block; the lengths of later chunks are read from
        // the character that comes before each chunk.
        char chunkLength = '\b';
        // Starts at -1 because the increment at the top of the loop also steps over each length
        // character; the first chunk has none before it.
        int pos = -1;
        // Combined with a per-position mask, so each block gets its own effective XOR pattern.
        int key = 35;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period 7 over the position inside the chunk, so index 9
                // uses the same mask as index 2.
                switch (index % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                // XOR with key ^ mask is its own inverse, so the same step both encodes and
                // decodes a character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal entries share one instance.
            table[count++] = new String(chars).intern();
            // Moves pos onto the next length character; if data remains, that character sets the
            // next chunk's length.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The second block is the last one, so the loop ends once it runs out of data.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, which has its own first chunk length and key.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0016';
            pos = -1;
            key = 113;
            lastBlock = true;
        }
        stringTable = table;
        // Aliases of fixed entries; onViewEvent reads entries 15 and 24 directly instead of these
        // fields.
        sharedLabelKey = table[15];
        notifyKey = table[21];
        backLabelKey = table[24];
        pathSuffix = table[35];
    }

    //panels & actions, state flags
    @Nullable
    private PovPanel session = null;
    @Nullable
    private SimpleSelectableAction overlayAction = null;
    /**
     * Overlay state: previewable says whether the current document has an overlay variant of the
     * band, overlayOn whether it is shown.
     */
    private boolean overlayOn = false;
    private boolean previewable = false;
    SimpleSelectableAction colorAction = null;
    private boolean colored = false;
    /**
     * Recomputed by refreshState; true when the document supports the default band and isUsable is
     * false.
     */
    private boolean blackWhite = false;
    SimpleSelectableAction layersAction = null;
    private boolean layersVisible = false;
    SimpleSelectableAction invertAction = null;
    /**
     * True while the session is not locked; the invert action is shown selected when this is
     * false.
     */
    private boolean notInverted = true;
    /**
     * Set while the panel itself changes action selection, so selectable listeners don't feed
     * those changes back into the setters.
     */
    boolean updatingUi = false;
    private SimpleButtonAction forwardButton;
    private SimpleButtonAction backButton;
    /**
     * Document remembered by releaseDocument so that a later showPanel(true) can attach it again.
     */
    private Document2 activeDocument;
    /**
     * Session name, used as the prefix of the settings lookup key in getSettingsPath.
     */
    private String name;

    @Nullable
    public PovPanel getSession() {
        return session;
    }

    /**
     * True exactly when a session is linked.
     */
    protected boolean hasSession() {
        if (getSession() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the same object as getSession; getViewComponent hands it out as the Swing component.
     */
    public PovPanel getSessionController() {
        return getSession();
    }

    public boolean isPreviewable() {
        return previewable;
    }

    public boolean isColored() {
        return colored;
    }

    public boolean isBlackWhite() {
        return blackWhite;
    }

    //CONSTRUCTOR--------------------------------------------------
    public DocumentViewPanel(@NonNull AppContext5 ctx, int panelIdx, String sessionName) {
        // The dock path is table entry 27 followed by the panel index, so each index gets its own
        // path.
        super(ctx, new Path(stringTable[27] + panelIdx));

        boolean flag = ControlFlags.primaryFlag();

        // Sets the same defaults as the field initializers before any action is built.
        session = null;
        overlayAction = null;
        overlayOn = false;
        previewable = false;
        colorAction = null;
        colored = false;
        blackWhite = false;
        layersAction = null;
        layersVisible = false;
        invertAction = null;

        notInverted = true;
        updatingUi = false;
        this.name = sessionName;

        // Layout
        boolean state = flag;
        // The session is later added without a constraint, so BorderLayout places it in the
        // center.
        setLayout(new BorderLayout());

        // Title bar
        initTitleBar();

        // action bar
        DefaultDockActionSource actions = createActionSource();
        // Actions are created before the source is offered, and before setSession, so the first
        // refresh sees them.
        addActions(actions);
        setActionOffers(actions);

        // Linking the session last makes its attach, title update and refresh run on a fully built
        // panel.
        setSession(getContext());
        if (state) {
            int x = Counter.getCount();
            x++;
            Counter.setCount(x);
        }
    }

    //-------------------------------------------------------------
    private void addActions(DefaultDockActionSource actions) {
        // On a touch screen no actions are created, so every action field stays null and the later
        // null checks skip them.
        boolean sessionRedirect = FeatureFlags2.TOUCH_SCREEN.isEnabled();
        if (sessionRedirect) return;
        addColorAction(actions);
        addOverlayAction(actions);
        addRefreshAction(actions);
        addOpenAction(actions);
        addActionButton(actions);
        addNavigationButtons(actions);
    }

    //-------------------------------------------------------------

    /**
     * Builds the action bar for this panel
     *
     * @return empty source with Left guard placeholder
     */
    @Override
    protected final DefaultDockActionSource createActionSource() {
        // The guard hint on the left decides where the dock shows this action group.
        DefaultDockActionSource actionSource = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT));
        return actionSource;
    }

    /**
     * Remembers the session's document in activeDocument before clearing it, then closes the panel
     * through refreshOnEdt.
     */
    public void releaseDocument() {
        boolean flag = ControlFlags.primaryFlag();
        if (!hasSession()) {
            Log.logger.error(stringTable[33]);
            if (flag) {
                activeDocument = getSession().getLocator();
                getSession().setDocument((Document2) null);
            }
        } else {
            activeDocument = getSession().getLocator();
            getSession().setDocument((Document2) null);
        }
        refreshOnEdt();
    }

    //------------------------------------------------------------------------------------------------------------------
// session linking
    /** Links the panel to a new point-of-view session of the GUI context's main window bus. */
    private void setSession(@NonNull AppContext5 context) {
        // Creates a new PovPanel on the shared EventBus instance and links it through the public
        // setSession.
        setSession(new PovPanel(null, EventBus.getInstance(), false, true));
    }

    /**
     * Order matters: the old session is detached before the field is replaced, so hasSession still
     * refers to the old one here.
     */
    public void setSession(@Nullable PovPanel session) {
        //make sure any existing session knows it's no longer in use
        if (hasSession()) {
            // Detaching stops the old session from sending view events to this panel.
            getSession().detach(this);
        }

        //attach new session
        if (session != null) {
            session.attach(this);
            // The session is itself a component and is added to this panel's layout.
            add(session);
        }
        this.session = session;

        //update title; reset
        updateTitle();
        // refresh also rebuilds the title, so the title is computed twice here.
        refresh();
    }

    //------------------------------------------------------------------------------------------------------------------
//refreshing & state update
    public void updateTitle() {
        // Builds the title from the session's panel title, a separator, the dataset title, another
        // separator and the document name, prefixed with the project label when several projects
        // are open.
        if (!hasSession()) {
            setTitleText(emptyPrefix);
            return;
        }
        Document2 locator = getSession().getLocator();
        // With a session but no document the title is just the panel title and separator.
        if (locator == null) {
            setTitleText(getSession().getPanelTitle() + stringTable[11] + emptySuffix);
            return;
        }
        // String.valueOf turns a null dataset title into the text "null" instead of failing.
        String dataDescriptor = String.valueOf(locator.getDataSet().getDescriptor().getTitle());
        String documentName = dataDescriptor + stringTable[14] + locator.getDisplayName();

        if (AppContext4.isMultiple()) {
            // Example: with several projects the name becomes project label, separator entry 16,
            // then dataset and document names.
            documentName = AppContext4.findProject((Object) locator).getLabel() + stringTable[16] + documentName;
        }
        String titleString = getSession().getPanelTitle() + stringTable[11] + documentName;

        //append when autoactivating

        Object act = locator.getProperty(PropertyKeys.autoActivate);
        // A set autoActivate property is appended to the title after separator entry 3.
        if (act != null) {
            titleString += stringTable[3] + act + "";
        }

        String stateLabel;
        if (getSession().isActive()) {
            stateLabel = "";
        } else {
            stateLabel = "";
        }
        titleString += " " + stateLabel;

        setTitleText(titleString);
    }

    //------------------------------------------------------------------------------------------------------------------
//actions
    private void goBack() {
        if (hasSession()) {
            getSession().navigateBack();
        }
    }

    private void goForward() {
        if (hasSession()) {
            getSession().navigateForward();
        }
    }

    //State query
    public void refreshState() {
        // Returns early with no session or no document, leaving the flags as they were after the
        // last refresh.
        PovPanel pnl = getSession();
        if (pnl == null) return;
        Document2 loc = pnl.getLocator();
        if (loc == null) return;
        Band band = pnl.getBand();
        // A true result from isUsable turns off both the black-white and the previewable flags
        // below.
        boolean noImage = pnl.isUsable();
        //bw
        blackWhite = loc.supportsBand(Band.DEFAULT_BAND) && !noImage;
        //color
        colored = isBlackWhite() && (pnl.getBand().getColorMode() == ColorMode.COLOR);
        if (colorAction != null) {
            colorAction.setEnabled(isBlackWhite());
        }
        //top-to-bot
        if (invertAction != null) {
            // The lock state is only read into notInverted when the invert action exists.
            notInverted = !pnl.isLocked();
        }
        //visible
        layersVisible = pnl.isRendering();
        //overlay
        previewable = loc.hasBand(band.withOverlay(true)) && !noImage;
        overlayOn = isPreviewable() && pnl.getBand().isOverlay();
        if (overlayAction != null) {
            overlayAction.setEnabled(isPreviewable());
        }
    }

    /**
     * Updates contents.
     */
    public void refresh() {
        //write (no update listeners)
        updatingUi = true;

        try {
            // With a touch screen no actions exist, so only the title is rebuilt.
            boolean miniStripActions = FeatureFlags2.TOUCH_SCREEN.isEnabled();
            if (!miniStripActions) {
                refreshState();
                updateActionStates();
            }
            updateTitle();

        } catch (Exception e) {
            // Exceptions are logged and swallowed so the flag reset below still runs.
            Log.logger.error(e.getStackTrace());
        }

        updatingUi = false;
    }

    /**
     * Copies each state flag into its action's selection; absent actions are skipped.
     */
    private void updateActionStates() {
        //refresh flags
        if (overlayAction != null) {
            overlayAction.setSelected(overlayOn);
        }
        if (colorAction != null) {
            colorAction.setSelected(colored);
        }
        if (invertAction != null) {
            // Selected means inverted, which is the negation of notInverted.
            invertAction.setSelected(notInverted == false);
        }
        if (layersAction != null) {
            layersAction.setSelected(layersVisible);
        }
    }

    /**
     * The returned buttons are kept so history events can relabel and enable them.
     */
    private void addNavigationButtons(DefaultDockActionSource actions) {
        //back
        backButton = ActionFactory.createButton(actions, stringTable[2], stringTable[39], 18, e -> goBack());
        //forward
        forwardButton = ActionFactory.createButton(actions, stringTable[12], stringTable[7], 18, e -> goForward());
    }

    //refresh image
    private void addRefreshAction(DefaultDockActionSource actions) {
        // The session is fetched when the button is clicked, not when it is built.
        ActionFactory.createButton(actions, stringTable[0], stringTable[37], 18, e -> getSession().reloadImage());
    }

    //open the current document
    private void addOpenAction(DefaultDockActionSource actions) {
        CountedMap properties = getContext().getProperties();
        // The button label is looked up in the context properties under entry 34, with entry 1 as
        // the other argument.
        ActionFactory.createButton(actions, properties.getString((Object) stringTable[34], stringTable[1]), stringTable[36], 18, e -> openDocument());
    }

    //open document under view
    private void openDocument() {
        // Does nothing when there is no session or no document.
        PovPanel panel = getSession();
        Document2 loc = (panel != null ? panel.getLocator() : null);
        if (loc != null) {
            getContext().open(loc, true, true);
        }
    }

    //OVERLAY------------------------------------------------------------------------------------------------------------
    private void addOverlayAction(DefaultDockActionSource source) {
        overlayAction = new SimpleSelectableAction.Check();
        overlayAction.setText(SwingLocalizedMessage.getMarked(stringTable[17]));
        overlayAction.setIcon(IconLoader.loadIconFromFile(stringTable[40], stringTable[8], 18));
        overlayAction.setSelectedIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[6], 18));
        // The initial deselection is made with updatingUi raised, matching how refresh changes
        // selection.
        updatingUi = true;
        overlayAction.setSelected(false);
        updatingUi = false;
        overlayAction.addSelectableListener((action, dockables) -> {
            // Ignores selection changes made by the panel itself, so refresh doesn't loop back
            // into setOverlay.
            if (!updatingUi) {
                setOverlay(overlayAction.isSelected());
            }
        });

        source.add(overlayAction);

    }

    /**
     * Refuses to switch overlay on when the document has no overlay variant; when isUsable is true
     * it only refreshes; otherwise it records the request, flips the band if needed, refreshes,
     * then hands the band to the session.
     */
    public void setOverlay(boolean toOverlay) {
        boolean flagSet = ControlFlags.primaryFlag();

        //not possible to turn on overlay if not previewable
        if (toOverlay && !isPreviewable()) {
            return;
        }
        if (getSession().isUsable()) {
            refresh();
            return;
        }
        overlayOn = toOverlay;
        Band band = getSession().getBand();

        // switch band only when the requested overlay state differs from the current one
        if (overlayOn == band.isOverlay()) {
            if (flagSet) {
                band = band.flipOverlay();
            }
        } else {
            // Example: the current band has no overlay and overlay is requested, so the states
            // differ and the band is flipped.
            band = band.flipOverlay();
        }
        refresh();
        // The session gets the new band after the refresh above.
        getSession().setBand(band);
    }

    public void toggleOverlay() {
        // Requests the opposite of the current overlay flag.
        this.setOverlay(overlayOn ? false : true);
    }

    //Color--------------------------------------------------------------------------------------------------------------
    private void addColorAction(DefaultDockActionSource source) {
        colorAction = new SimpleSelectableAction.Check();
        colorAction.setText(SwingLocalizedMessage.getMarked(stringTable[4]));
        colorAction.setIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[5], 18));
        colorAction.setSelectedIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[31], 18));
        // The listener gets this panel so it can call back into the setters.
        colorAction.addSelectableListener(new ColorListener(this));
        source.add(colorAction);

    }

    /**
     * Returns after a refresh when isUsable is true; otherwise flips the color of the current band
     * and hands it to the session.
     */
    public void setColored(boolean c) {
        if (getSession().isUsable()) {
            refresh();
            return;
        }
        //GUI
        colored = c;
        Band band = getSession().getBand();
        // A missing band is logged and replaced by the default band so a color flip can still be
        // made.
        if (band == null) {
            Log.logger.error(stringTable[23]);
            band = Band.DEFAULT_BAND;
        }
        //state
        Band colBand = band.flipColor();
        refresh();
        // The flipped band is only sent to the session when flipColor returned one.
        if (colBand != null) {
            getSession().setBand(colBand);
        }
    }

    public void toggleColored() {
        this.setColored(colored);
    }

    //Layers-------------------------------------------------------------------------------------------------------------
    private void addLayersAction(DefaultDockActionSource source) {
        layersAction = new SimpleSelectableAction.Check();
        layersAction.setText(SwingLocalizedMessage.getMarked(stringTable[32]));
        layersAction.setIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[25], 18));
        layersAction.setSelectedIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[10], 18));
        layersAction.addSelectableListener(new LayersListener(this));

        source.add(layersAction);

    }

    public void setLayersVisible(boolean visible) {
        // The visible flag is passed straight to setMuted on the session.
        getSession().setMuted(visible);

        refresh();
    }

    public void toggleLayersVisible() {
        // Requests the opposite of the last visibility read by refreshState.
        this.setLayersVisible(!layersVisible);
    }

    //Invert-------------------------------------------------------------------------------------------------------------
    private void addInvertAction(DefaultDockActionSource source) {
        invertAction = new SimpleSelectableAction.Check();
        invertAction.setText(SwingLocalizedMessage.getMarked(stringTable[13]));
        invertAction.setIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[28], 18));
        invertAction.setSelectedIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[30], 18));
        invertAction.addSelectableListener(new InvertListener(this));

        source.add(invertAction);
    }

    //Actions------------------------------------------------------------------------------------------------------
    private void addActionButton(DefaultDockActionSource source) {
        SimpleButtonAction action = new SimpleButtonAction();
        action.setText(SwingLocalizedMessage.getMarked(stringTable[20]));
        action.setIcon(IconLoader.loadIconFromFile(stringTable[29], stringTable[26], 18));
        // Clicks are passed on to handleAction.
        action.addActionListener(this::handleAction);

        source.add(action);
    }

    /**
     * The session lock is always the negation of the stored flag.
     */
    public void setNotInverted(boolean normalInvert) {
        notInverted = normalInvert;
        getSession().setLocked(!notInverted);
        refresh();
    }

    public void toggleInverted() {
        this.setNotInverted(!notInverted);
    }

    //------------------------------------------------------------------------------------------------------------------
//lifecycle
    @Override
    public synchronized void closePanel() {
        // The dock closes first; the session is only marked closed and notified when it was open,
        // so a second call leaves it alone.
        super.closePanel();
        if (hasSession() && getSession().isOpen()) {
            getSession().setOpen(false);
            getSession().onClosed();
        }
    }

    @Override
    public void openPanel() {
        showPanel(true);
    }

    /**
     * With attachImage it uses the remembered document or else the current one, and returns false
     * without opening if both are missing; without attachImage it opens and leaves the session's
     * document unchanged.
     */
    public synchronized boolean showPanel(boolean attachImage) {
        Document2 loc = activeDocument;
        if (loc == null && attachImage) {
            loc = AppContext4.getDocuments().getCurrent(true);
            if (loc == null) {
                Log.logger.error(stringTable[18]);
                return false;
            }
            // Logs which document was chosen when falling back to the current one.
            Log.logger.warn(stringTable[19] + loc.getDisplayName());
        }
        // Opens the dock, marks the session open, brings this panel to the front and announces the
        // POV window before any document is attached.
        super.openPanel();
        getSession().setOpen(true);
        getDockParent().setFrontDockable(this);
        getContext().dispatch(ActionType.SHOW_POV_WINDOW, this);
        if (attachImage) {
            getSession().setDocument(loc);
        }
        return true;
    }

    //------------------------------------------------------------------------------------------------------------------
//view events
    @Override
    public void onViewEvent(ViewEvent e) {
        // Image-ok and finished events re-render and refresh; history changes relabel the
        // navigation buttons; all other types are ignored.
        boolean flag = ControlFlags.secondaryFlag();
        String forwardLabelSource = stringTable[15];
        String forwardLabel = SwingLocalizedMessage.getMarked(forwardLabelSource);
        String backLabelSource = stringTable[24];
        String backLabel = SwingLocalizedMessage.getMarked(backLabelSource);
        switch (e.getType()) {
            case EVT_TYPE_IMAGE_OK:
            case EVT_TYPE_FINISHED:
                break;
            case EVT_TYPE_HISTORY_CHANGE: {
                // no navigation buttons on a touch screen
                if (backButton == null) return;
                //back button
                stop:
                {
                    //history
                    String[] histBack = getSession().getBackHistory();
                    //disable if history is empty
                    if (histBack.length == 0) {
                        backButton.setEnabled(false);
                        backButton.setText(backLabel);
                        backButton.setTooltip(null);
                        if (flag) break stop;
                    }

                    backButton.setEnabled(true);
                    // Example: with back history entries, the button text is the back label, entry
                    // 22, then the newest entry histBack[0].
                    backButton.setText(backLabel + stringTable[22] + histBack[0]);
                    backButton.setTooltip(backLabel + stringTable[11] + histBack[0]);
                }

                //forward button
                String[] histFwd = getSession().getForwardHistory();
                //disable if history is empty
                if (histFwd.length == 0) {
                    forwardButton.setEnabled(false);
                    forwardButton.setText(forwardLabel);
                    forwardButton.setTooltip(null);
                    if (flag) return;
                }

                forwardButton.setEnabled(true);
                // The forward label is joined to histFwd[0] with separator entry 11 for both text
                // and tooltip.
                forwardButton.setText(forwardLabel + stringTable[11] + histFwd[0]);
                forwardButton.setTooltip(forwardLabel + stringTable[11] + histFwd[0]);
                if (!flag) break;
                return;
            }
            default:
                return;
        }
        PovPanel pnl = getSession();
        if ((pnl != null) || !flag) {
            // Updates the viewer's renderer before refreshing flags, actions and title.
            pnl.getViewer().getRenderer().update();
            refresh();
        }
    }

    //------------------------------------------------------------------------------------------------------------------
//persistence
    public boolean restoreState(Element in, Event2 owner) {
        // Returns false when there is no session; otherwise loads the session from XML, refreshes
        // and, if the session was restored as open, shows the panel without attaching a document.
        boolean flag = ControlFlags.secondaryFlag();
        PovPanel pnl = getSession();
        boolean state = flag;
        if (pnl == null) {
            return false;
        }
        pnl.loadFromXml(in, owner);
        updateTitle();
        refresh();
        if (pnl.isOpen()) {
            showPanel(false);
            if (state) {
                return true;
            }
        }
        refreshOnEdt();
        return true;
    }

    /**
     * Runs closePanel directly when called on the event dispatch thread, otherwise through
     * invokeAndWait.
     */
    private void refreshOnEdt() {
        boolean state = ControlFlags.secondaryFlag();
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                closePanel();
                if (state) {
                    return;
                }
            }

            // invokeAndWait blocks the caller until closePanel has run on the event dispatch
            // thread.
            SwingUtilities.invokeAndWait(this::closePanel);
        } catch (InvocationTargetException e) {
            Log.logger.error(e.toString());
        } catch (InterruptedException e) {
            Log.logger.error(e.toString());
            // Restores the interrupt status after the wait was interrupted.
            Thread.currentThread().interrupt();
        }
    }

    public String getDocumentName() {
        PovPanel pnl = getSession();
        if (pnl != null && pnl.getLocator() != null) {
            // The document display name prefixed with entry 9; without a document the empty prefix
            // is returned.
            return stringTable[9] + pnl.getLocator().getDisplayName() + "";
        }
        return emptyPrefix;
    }

    /**
     * @return path for panel-specific properties
     */
    @Override
    protected java.nio.file.Path getSettingsPath() {
        // The key is the session name plus entry 38; a missing value gives null instead of a path.
        Object value = getContext().getProperties().lookup(getSessionName() + stringTable[38]);
        if (value == null) return null;
        // The stored value is turned into a path through its string form.
        return Paths.get(value.toString());
    }

    private String getSessionName() {
        return name;
    }

    @Override
    public CaptureSource getCaptureSource() {
        // The session serves as the capture source and may be null.
        return getSession();
    }

    @Override
    public Component getViewComponent() {
        return getSessionController();
    }
}
