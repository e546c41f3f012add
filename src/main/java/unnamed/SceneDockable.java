/*
 * Hosts a WalkViewer 3D canvas inside a dockable panel, fills the panel's toolbar with actions,
 * and rebuilds the canvas around each loading and refresh cycle while carrying the camera state
 * across. The constructor sets up the panel, creates the canvas, and then adds the actions.
 * startLoading runs the base loading later on the Swing event thread, saves the camera and
 * disposes the canvas. refresh builds a new canvas through restoreViewState and reports it to the
 * dock host. The active flag stops either cycle from starting while one is still running, and the
 * title text joins the canvas title with status or load-progress details.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.jogamp.java3d.Transform3D;

public class SceneDockable extends DockablePanelBase {
    /**
     * Camera transform that captureViewState saves and restoreViewState puts back on the
     * replacement canvas; it is null until first filled.
     */
    private geometry.Matrix4 transformState = null;
    private geometry.Point32 viewState = null;
    /**
     * Zoom that restoreViewState applies on every rebuild, cast to float, so it is 20 until a zoom
     * has been saved.
     */
    private double zoomLevel = 20;
    /**
     * Boxed, so restoreViewState only schedules the smooth setting when a non-null value is held.
     */
    private Boolean smoothEnabled = true;

    WalkViewer canvas = null;
    /**
     * Guard set at the start of startLoading and refresh and cleared when their work ends, so a
     * call that overlaps a running cycle returns without doing anything.
     */
    private boolean active = false;

    SimpleSelectableAction toggleAction = null;

    /**
     * Icon names for the toggle's selected and unselected states, passed to IconLoader in
     * addToggleAction.
     */
    private String selectedIcon  = TEXTS[7];
    private String unselectedIcon = TEXTS[8];

    private static final String[] TEXTS;

    // Decodes the length-prefixed encoded texts used by this class.
    static {
        // Each pass takes one segment and XORs every char with seed ^ mask, where the mask is
        // picked by the char index modulo 7. The char right after a segment gives the next
        // segment's length, so segments are read back to back and stored in order in decoded.
        String[] decoded = new String[26];
        int count = 0;
        String source = "";
        int length = source.length();
        char segmentLength = '\u001e';
        int seed = 43;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = source.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the remaining texts come from a second encoded string
            source = "";
            length = source.length();
            segmentLength = '\u001b';
            seed = 21;
            secondPart = true;
            pos = -1;
        }
        TEXTS = decoded;
    }

    /* (non-Javadoc)
     * @see unnamed.DockablePanelBase#createActionSource()
     */
    @Override
    protected final DefaultDockActionSource createActionSource() {
      // The hint places this panel's actions to the right of all other actions.
      return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL));
    }

    public WalkViewer getCanvas() {
        return canvas;
    }

    /** The dock host of the panel's GUI context. */
    private DockHost getDockHost() {
        return DockHost.of(getContext());
    }

    /** The reset button: puts the viewer's camera back. */
    private void resetView(java.awt.event.ActionEvent event) {
        if (canvas != null) {
            canvas.resetView();
        }
    }

    public WalkViewer getCanvasView() {
        return getCanvas();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        active = value;
    }

    public SceneDockable(AppContext5 settings, String dockID, String title, int mngrID, String panelID) {
        super(settings, new Path(panelID));
        initPanel();
        // The source is handed to setActionOffers while still empty, and addActions fills that
        // same instance once the canvas exists.
        DefaultDockActionSource actions = createActionSource();
        this.setActionOffers(actions);

        setLayout(new BorderLayout());
        createCanvas(dockID, title, mngrID);
        this.addActions(actions);
    }

    private void addActions(DefaultDockActionSource actions) {
        // The order of these calls sets the toolbar order: main, toggle, reset, toolbar action,
        // info, then the common actions.
        this.addMainButton(actions);
        this.addToggleAction(actions);
        this.addResetButton(actions);
        // The listener reads the canvas field when it is clicked, so it reaches whichever canvas
        // restoreViewState created last.
        ActionFactory.createButton(actions, TEXTS[22], TEXTS[4], 18, (ActionListener) e -> canvas.runToolbarAction());
        this.addInfoButton(actions);
        this.addCommonActions(actions);
    }

    private void addMainButton(DefaultDockActionSource actions) {
        SimpleButtonAction action = new SimpleButtonAction();
        action.setText(SwingLocalizedMessage.getMarked(TEXTS[10]));
        action.setIcon(IconLoader.loadIconFromFile("", TEXTS[0], 18));
        action.addActionListener(e -> getContext().openMainView());
        actions.add(action);
    }

    private void addToggleAction(DefaultDockActionSource actions) {
        // A check action whose selection changes are passed to ToggleSelectionListener with this
        // panel; updateToggleText later switches its text.
        toggleAction = new SimpleSelectableAction.Check();
        toggleAction.setText(SwingLocalizedMessage.getMarked(TEXTS[25]));
        toggleAction.setIcon(IconLoader.loadIconFromFile("", unselectedIcon, 18));
        toggleAction.setSelectedIcon(IconLoader.loadIconFromFile("", selectedIcon, 18));
        toggleAction.addSelectableListener(new ToggleSelectionListener(this));
        actions.add(toggleAction);
    }

    final void updateToggleText() {
        // Needs addToggleAction to have run, because toggleAction is null before that.
        toggleAction.setText(toggleAction.isSelected() ? SwingLocalizedMessage.getMarked(TEXTS[5]) : SwingLocalizedMessage.getMarked(TEXTS[1]));
    }

    private void addInfoButton(DefaultDockActionSource actions) {
      SimpleButtonAction action = new SimpleButtonAction();
      action.setText(SwingLocalizedMessage.getMarked(TEXTS[20]));
      action.setIcon(IconLoader.loadIconFromFile(TEXTS[13], TEXTS[11], 18));
      action.addActionListener(_e -> {
        ViewSettingsDialog dialog = getDockHost().getViewSettingsDialog();
        // Each click opens the shared settings dialog on tab index 2, centred on the root window,
        // or hides it if it is already showing.
        dialog.selectTab(2);
        dialog.setLocationRelativeTo(getController().findRootWindow());
        dialog.setVisible(!dialog.isVisible());
      });
      actions.add(action);
    }

    private void addResetButton(DefaultDockActionSource actions) {
        SimpleButtonAction action = new SimpleButtonAction();
        action.setText(SwingLocalizedMessage.getMarked(TEXTS[2]));
        action.setIcon(IconLoader.loadIconFromFile(TEXTS[9], TEXTS[16], 18));
        action.addActionListener(this::resetView);
        actions.add(action);
    }

    @Override
    public synchronized void startLoading() {
        // Only the check and the flag set happen under the lock; the real work runs later on the
        // event thread, and active stays true until that runnable ends on either path.
        if (isActive())
            return;
        setActive(true);

        SwingUtilities.invokeLater(() -> {
            try {
                super.startLoading();
            } catch (Exception e) {
                Log.logger.error(TEXTS[24]);
                Log.logger.error(Log.stackTrace(e));
                setActive(false);
                return;
            }

            // Only an initialized canvas has camera state to save. Rendering is stopped before
            // disposeCanvas detaches it.
            if ((canvas != null) && canvas.isInitialized()) {
                canvas.setHidden(false);
                captureViewState();

                canvas.stopRendering();
                disposeCanvas();
            }

            // The dock host is told false here, while refresh passes true.
            getDockHost().updateDockable(this, false);
            setActive(false);
        });
    }

    public void captureViewState() {
        // Needs a non-null canvas. Transform3D.get copies the transform into a fresh matrix, and
        // the viewpoint is read with no overlay.
        smoothEnabled = canvas.isSmoothEnabled();

        Transform3D transform = canvas.getViewController().getTransform();
        transformState = new geometry.Matrix4();
        transform.get(transformState);

        viewState = canvas.getViewController().getViewPoint((ProjectOverlay) null);
        zoomLevel = canvas.getViewController().getZoom();
    }

    @Override
    public void refresh() {
        // Runs only when no cycle is active and the context has a project.
        if (!isActive() && getContext().hasProject()) {
            setActive(true);
            super.refresh();

            // Builds a new canvas carrying the old camera, then hides it, applies the connection
            // settings, lays out, tells the dock host and fires UPDATE_3DVIEW.
            restoreViewState();
            canvas.setHidden(true);
            ConnectionSettings settings = AppContext2.getConnectionSettings();
            canvas.applyConnectionSettings(settings);

            refreshLayout();

            getDockHost().updateDockable(this, true);
            getContext().fireAction(ActionType.UPDATE_3DVIEW, null);

            setActive(false);
        }
    }

    public boolean isCanvasReady() {
        return canvas.isInitialized();
    }

    @Override
    public String getDescription() {
        return buildTitle(null);
    }

    @Override
    public String getTitleText() {
        // Takes the project loader of any overlay that has one; with several, findAny does not fix
        // which one is used.
        ProjectLoader model = (ProjectLoader) AppContext4
                        .getInstance()
                        .getOverlays()
                        .stream()
                        .map(ProjectOverlay::getProjectLoader)
                        .filter(Objects::nonNull)
                        .findAny()
                        .orElse(null);

        WalkViewer canvas = getCanvas();

        List<String> info = null;
        // With no loader, or a loaded one, the canvas status list is used; with no loader its last
        // two entries are dropped and one fixed text is added, so that list must be mutable and
        // hold at least two items. While loading, progress 0.5 is passed to the format as 50.0.
        if ((model == null) || model.isLoaded()) {
            info = canvas.getStatusInfo();
            if (model == null) {
                info.remove(info.size() - 1);
                info.remove(info.size() - 1);
                info.add(TEXTS[18]);
            }
        } else {
            info = new ArrayList<>();
            info.add(MessageFormat.format(SwingLocalizedMessage.getMarked(TEXTS[19]), model.getProgress() * 100.0F));
        }

        return buildTitle(info);
    }

    public String buildTitle(List<String> definitions) {
        // With null or empty definitions only the title is returned; with ["a","b"] the result is
        // the title, TEXTS[6], then "a", TEXTS[15], "b".
        String title = getCanvas().getTitle() != null ? getCanvas().getTitle() : LocalizedMessage.format(TEXTS[21]);

        if (Checks.isEmpty(definitions))
            return title;

        return title + TEXTS[6]
            + String.join(TEXTS[15], definitions);
    }

    @Override
    protected boolean isAvailable() {
        if (!super.isAvailable())
            return false;

        // Available needs the base check, a quality level above VERY_LOW and a loaded project.
        boolean hasQuality = getContext().getQualityLevel() != QualityLevel.VERY_LOW;
        boolean hasProject = getContext().hasProject();

        if (!(hasQuality && hasProject))
            return false;

        return true;
    }

    @Override
    protected boolean canShow() {
        // False only when there is no project and Features reports support.
        if (getContext().hasProject())
            return true;

        if (!Features.isSupported())
            return true;

        return false;
    }

    @Override
    protected java.nio.file.Path getDataPath() {
        return Paths.get(TEXTS[14], TEXTS[12]);
    }

    @Override
    protected String getUnavailableMessage() {
        // The low-quality message takes precedence, then the no-project, unsupported-features
        // message with the system version name, then the base message.
        boolean hasQuality = getContext().getQualityLevel() != QualityLevel.VERY_LOW;
        if (!hasQuality)
            return LocalizedMessage.format(TEXTS[17]);

        if (!getContext().hasProject() && !Features.isSupported()) {
            return LocalizedMessage.format(TEXTS[23], AppRuntime.getInstance().getSystemInfo().getVersion().getName());
        }

        return super.getUnavailableMessage();
    }

    private synchronized WalkViewer createCanvas(final String dockID, final String title, final int mngrID) {
        // Any previous canvas is unregistered and detached first. Id, title and manager are set
        // before initView, and the viewer is registered, listened to and attached before it is
        // added to the panel.
        disposeCanvas();
        canvas = new WalkViewer(getContext(), LayoutMode.AUTOMATIC, true, null);

        canvas.setNavigationEnabled(true);
        canvas.setAutoRefresh(true);
        canvas.setResolutionEnabled(Resolution.SCAN, true, true);
        canvas.setResolutionEnabled(Resolution.UHD, true, true);
        canvas.setResolutionEnabled(Resolution.SCANUHD, true, true);
        canvas.setOverlayEnabled(false);
        canvas.setToolbarVisible(false);
        
        canvas.setMinimumSize(new Dimension(20,20));

        canvas.setDockId(dockID);
        canvas.setTitle(title);
        canvas.setManagerId(mngrID);
        canvas.initView();

        getContext().registerViewer(canvas);
        getContext().addViewListener((ViewListener) canvas);
        canvas.getViewController().attach();

        add(canvas);
        return canvas;
    }

    public void restoreViewState() {
        // When a canvas exists, its current transform, viewpoint and zoom are read here, replacing
        // any values captureViewState stored.
        if (canvas != null) {
            if (transformState == null)
                transformState = new geometry.Matrix4();

            canvas.getViewController().getTransform().get(transformState);

            viewState = canvas.getViewController().getViewPoint((ProjectOverlay) null);
            zoomLevel = canvas.getViewController().getZoom();
        }

        // The new canvas reuses the old one's dock id, title and manager id, or null, null and -1
        // when there was none.
        createCanvas(canvas != null ? canvas.getDockId() : null, canvas != null ? canvas.getTitle() : null, canvas != null ? canvas.getManagerId() : -1);
        if (transformState != null)
            canvas.getViewController().setTransform(transformState, null, false);

        if (viewState != null)
            canvas.getViewController().setViewPoint(viewState, null);

        canvas.getViewController().setZoom((float) zoomLevel);

        if (smoothEnabled != null) {
            // The smooth setting is deferred through scheduleUpdate instead of being set directly
            // on the new canvas.
            canvas.getViewController().scheduleUpdate(true, () -> canvas.setSmoothEnabled(smoothEnabled));
        }
    }

    private synchronized void disposeCanvas() {
        if (canvas == null)
            return;

        // Undoes the registration done in createCanvas; the canvas field keeps pointing at the
        // detached viewer until createCanvas replaces it.
        getContext().unregisterViewer(canvas);
        getContext().removeViewListener((ViewListener) canvas);
        canvas.getViewController().detach();

        try {
            // Clears the whole content pane, not only the canvas; a failure here is only logged.
            getContentPane().removeAll();
        } catch (Exception e) {
            Log.logger.error(TEXTS[3]);
        }

    }

    @Override
    public CaptureSource getCanvasSource() {
        // Capture and component lookups both return the current canvas.
        return getCanvas();
    }

    @Override
    public Component getCanvasComponent() {
        return getCanvasView();
    }
}
