/*
 * Builds a panel of icon buttons that drive a capture source: create takes a list of NavMode
 * values and addButtons sends each one to a helper. Most helpers load icons from RESOURCE_DIR at
 * BUTTON_SIZE and build a VersionLevel that reacts to mouse press and release. Each button gets an
 * action lambda that calls the capture source, the EventBus or the app root, and is then added to
 * the widget. Stateful buttons bind two icons to a BooleanSupplier. The move modes nest a disabled
 * copy of the panel that holds directional buttons and is switched by a ToggleItem. Icon names,
 * tooltips and log text come from STRINGS, which the static initializer fills before it builds
 * RESOURCE_DIR.
 */
package unnamed;

import annotations.NonNull;

import widgets.ButtonIcons;
import widgets.IconImage;
import widgets.ImageSize;
import widgets.Item;
import widgets.Nullable2;
import widgets.ToggleItem;
import widgets.VersionLevel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static unnamed.EventType.EVT_TYPE_MOUSE_PRESSED;
import static unnamed.EventType.EVT_TYPE_MOUSE_RELEASED;
import static unnamed.Log.logger;
import static unnamed.Projection.ORTHOGRAPHIC;
import static unnamed.Projection.PERSPECTIVE;
import static unnamed.ViewType.VIEW3D;

/**
 * The navigation panel holding the viewer's navigation buttons.
 *
 */
public class NavigationWidget extends Nullable2
{
    // Button size in pixels
    private static final int BUTTON_SIZE = 30;

    // Resource directory for button icons
    private static final Path RESOURCE_DIR;

    /**
     * Semi-transparent grays. The border is more transparent (alpha 150) than the background and
     * hover fills (alpha 250).
     */
    private static final Paint BACKGROUND_PAINT;
    private static final Paint BORDER_PAINT;
    private static final Paint HOVER_PAINT;

    // Vertical placement factor: 0 puts the panel at the top, 1 centers it
    private float scale = 0f;

    /**
     * Decoded string table of 63 entries, filled once in the static initializer. Icon file names,
     * tooltip texts and log messages are all read from it by index.
     */
    private static final String[] STRINGS;

    /**
     * Runs the decoder first, because RESOURCE_DIR and every button helper read from STRINGS.
     */
    static
    {
        String[] strings = new String[63];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char segmentLength = '\t';
        // Starts at -1 because each pass increments position first, skipping the length character
        // that sits before the segment.
        int position = -1;
        // XOR key for the first blob. The second blob switches it to 116.
        int key = 5;
        boolean lastBlob = false;

        // Decodes the masked string table; every segment after the first is preceded by its length
        while (true)
        {
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask cycles with period 7 over the character index, so the character at
                // index 8 uses the same mask as index 1 (88).
                switch (index % 7)
                {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                // Each character is XORed with key ^ mask. XOR is its own inverse, so applying the
                // same key and mask table again restores the stored text.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            // Interning makes decoded entries share one instance with any equal string constants.
            strings[count++] = new String(chars).intern();
            // After a segment, position points at the next length character. If it is still inside
            // the blob, that character becomes the next segment length.
            if ((position += segmentLength) < blobLength)
            {
                segmentLength = blob.charAt(position);
                continue;
            }
            // The second blob is marked by lastBlob, so the loop stops after exactly two blobs.
            // count keeps growing across both blobs.
            if (lastBlob) break;
            blob = "";
            blobLength = "".length();
            segmentLength = '\u0010';
            position = -1;
            key = 116;
            lastBlob = true;
        }
        STRINGS = strings;
        RESOURCE_DIR = Paths.get(
                        STRINGS[1],
                        STRINGS[11]
        );

        // The three paints are assigned here rather than at their declarations, keeping all static
        // setup in one block after the table is decoded.
        BACKGROUND_PAINT = new Color(160, 160, 160, 250);

        BORDER_PAINT = new Color(160, 160, 160, 150);

        HOVER_PAINT = new Color(180, 180, 180, 250);
    }

    /**
     * Used by create. scale is left at 0 here, and create sets it afterwards.
     */
    NavigationWidget(CaptureSource capture)
    {
        super(capture);
        background = BACKGROUND_PAINT;
        hover = HOVER_PAINT;
        border = BORDER_PAINT;
    }

    /**
     * Copies the capture, the three paints and autoActivate only. Items are not copied, and scale
     * stays 0, so the copy sits at the top of the viewport.
     */
    NavigationWidget(NavigationWidget source)
    {
        super(source.capture);
        background = source.background;
        hover = source.hover;
        border = source.border;
        autoActivate = source.autoActivate;
    }

    @Override
    protected boolean isDraggable() { return false; }

    @Override
    protected int getEventType() {
        // Combines the press type with release so the panel receives both mouse events.
        return EVT_TYPE_MOUSE_PRESSED.or(new EventType[]{EVT_TYPE_MOUSE_RELEASED});
    }

    @Override
    public int getPreferredHeight() {
        return super.getPreferredHeight();
    }

    private Integer getTotalButtonWidth() {
        // Sums getOrder over the items via Checks.count, starting from 0.
        return Checks.count(items, Item::getOrder, 0);
    }

    @Override
    public RoundRectangle2D getShape(Dimension viewport) {
        int panelHeight = getPreferredHeight();
        int panelWidth = getPreferredWidth();
        // The x offset is one pixel past the value from getTotalButtonWidth.
        int xPos = 1 + getTotalButtonWidth();
        // Example: viewport height 600, panel height 200 and scale 1 give y = 1 * 400 / 2 = 200,
        // which is centered. With scale 0, y is 0. A panel taller than the viewport gives a
        // negative y.
        int yPos = (int) (scale * (viewport.height - panelHeight) / 2.0F);
        // The corners are rounded with an arc width and height of 10.
        return new RoundRectangle2D.Double(xPos, yPos, panelWidth, panelHeight, 10, 10);
    }

    private static NavigationWidget copyWithMode(NavigationWidget source, NavMode mode)
    {
        // The copy shares the source's capture, so its buttons act on the same viewer.
        NavigationWidget copy = new NavigationWidget(source);
        // Starts disabled. The ToggleItem made in addFlyWalkButton or addLegacyMoveButton flips
        // this state.
        copy.setEnabled(false);
        for (VersionLevel button : buildButtons(source.getCapture(), mode))
        {
            copy.add(button);
        }
        return copy;
    }

    private static List<VersionLevel> buildButtons(CaptureSource source, NavMode mode)
    {
        List<VersionLevel> buttons = new ArrayList<>();
        // MOVE_AROUND yields 8 view buttons. MOVE_LEGACY yields 6 (four moves plus forward and
        // backward through the fall-through). ZOOM yields 2. Every other mode yields an empty
        // list.
        switch (mode)
        {
            case MOVE_AROUND:
                buttons.add(createViewButton(source, ViewDirection.FRONT, STRINGS[22]));
                buttons.add(createViewButton(source, ViewDirection.RIGHT, STRINGS[12]));
                buttons.add(createViewButton(source, ViewDirection.BACK, STRINGS[55]));
                buttons.add(createViewButton(source, ViewDirection.LEFT, STRINGS[58]));
                buttons.add(createViewButton(source, ViewDirection.UP, STRINGS[3]));
                buttons.add(createViewButton(source, ViewDirection.DOWN, STRINGS[42]));
                buttons.add(createViewButton(source, ViewDirection.LEFT_45, STRINGS[47]));
                buttons.add(createViewButton(source, ViewDirection.RIGHT_45, STRINGS[46]));
                break;
            case MOVE_LEGACY:
                buttons.add(createMoveButton(source, MoveDirection.MOVE_RIGHT, STRINGS[56]));
                buttons.add(createMoveButton(source, MoveDirection.MOVE_LEFT, STRINGS[43]));
                buttons.add(createMoveButton(source, MoveDirection.MOVE_UP, STRINGS[31]));
                buttons.add(createMoveButton(source, MoveDirection.MOVE_DOWN, STRINGS[40]));
                // falls through to add the forward/backward buttons as well
            case ZOOM:
                buttons.add(createMoveButton(source, MoveDirection.MOVE_FORWARD, STRINGS[23]));
                buttons.add(createMoveButton(source, MoveDirection.MOVE_BACKWARD, STRINGS[44]));
                break;
            default:
                break;
        }
        return buttons;
    }

    /**
     * The tooltip is STRINGS[6] followed by the enum constant name, so renaming a ViewDirection
     * constant changes its tooltip key.
     */
    private static VersionLevel createViewButton(CaptureSource source, ViewDirection direction, String iconName)
    {
        IconImage iconImage = ButtonIcons.load(RESOURCE_DIR.resolve(iconName), BUTTON_SIZE, source);
        VersionLevel button = new VersionLevel(iconImage, iconImage, Color.DARK_GRAY.brighter(), new LocalizedMessage(STRINGS[6] + direction.name()), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        // Clicking sets the view direction on the capture source passed in at build time, not on
        // the widget's current capture.
        button.setAction(readout -> {
            source.setViewDirection(direction);
        });
        return button;
    }

    private static VersionLevel createMoveButton(CaptureSource source, MoveDirection direction, String iconName)
    {
        IconImage iconImage = ButtonIcons.load(RESOURCE_DIR.resolve(iconName), BUTTON_SIZE, source);
        // Same shape as createViewButton, but the tooltip prefix is STRINGS[50] and the action
        // asks the MoveDirection to apply itself to the source.
        VersionLevel button = new VersionLevel(iconImage, iconImage, Color.DARK_GRAY.brighter(), new LocalizedMessage(STRINGS[50] + direction.name()), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        button.setAction(readout -> {
            direction.apply(source);
        });
        return button;
    }

    /**
     * Sets scale to 1 so the panel is vertically centered. A null modes list gives an empty panel.
     */
    public static NavigationWidget create(@NonNull CaptureSource capture, List<NavMode> modes)
    {
        NavigationWidget widget = new NavigationWidget(capture);
        widget.scale = 1f;
        addButtons(widget, modes);
        return widget;
    }

    private static void addButtons(NavigationWidget widget, List<NavMode> modes)
    {
        // A null widget or list adds nothing. Modes are handled in list order, so a duplicated
        // mode adds its buttons twice.
        if (widget == null || modes == null) return;
        for (NavMode mode : modes)
        {
            // The switch has no default, so NavMode values not listed here add nothing. Several
            // modes map to helpers with differently named purposes; the case-to-helper pairing
            // below is what decides the result.
            switch (mode)
            {
                case SEPARATOR:
                    addBackground(widget);
                    break;
                case LOCALIZE_ON_2D:
                    addDisplayButton(widget);
                    break;
                case RESET_VIEW:
                    addHomeButton(widget);
                    break;
                case SWITCH_STATIONS:
                    addPanelButtons(widget);
                    break;
                case HUMAN_HEIGHT:
                    addPointCloudButton(widget);
                    break;
                case FLY_WALK:
                    addCameraButton(widget);
                    break;
                case SCREENSHOT:
                    addSettingsButton(widget);
                    break;
                case PROJECTION_CAMERA:
                    addPerspectiveButton(widget);
                    break;
                case ZOOM:
                    addZoomButtons(widget);
                    break;
                case MOVE_LEGACY:
                    addLegacyMoveButton(widget);
                    break;
                case MOVE_AROUND:
                    addFlyWalkButton(widget);
                    break;
                case DISPLAY_POINT_CLOUD:
                    addView3DButton(widget);
                    break;
                case DISPLAY_AUTOLOAD:
                    addAutoloadButton(widget);
                    break;
                case DISPLAY_STATIONS:
                    addLocalizeButton(widget);
                    break;
                case FOREIGN_STATIONS:
                    // The stations toggle is added only when AppContext4 reports ready at build
                    // time. It is not re-checked later.
                    if (AppContext4.isReady()) addStationsToggle(widget);
                    break;
            }
        }
    }

    private static void addZoomButtons(NavigationWidget widget)
    {
        // Reuses buildButtons, adding forward and backward move buttons directly to this panel
        // rather than to a nested copy.
        for (VersionLevel button : buildButtons(widget.getCapture(), NavMode.ZOOM))
        {
            widget.add(button);
        }
    }

    private static void addPanelButtons(@NonNull NavigationWidget widget)
    {
        // The lambdas re-read getCapture at click time and do nothing when it is null.
        addActionButton(widget, STRINGS[37], STRINGS[54], STRINGS[21], x -> {
            CaptureSource source = widget.getCapture();
            if (source != null) source.zoomIn();
        });
        addActionButton(widget, STRINGS[36], STRINGS[18], STRINGS[53], x -> {
            CaptureSource source = widget.getCapture();
            if (source != null) source.zoomOut();
        });
    }

    private static void addSettingsButton(NavigationWidget widget)
    {
        addActionButton(widget, STRINGS[13], STRINGS[34], STRINGS[39], x -> {
            // Attaches the widget's current capture to the current EventBus at click time.
            EventBus bus = EventBus.current();
            bus.attach(widget.getCapture());
        });
    }

    private static void addDisplayButton(NavigationWidget widget) {
        addActionButton(widget, STRINGS[49], STRINGS[61], STRINGS[38], x -> {
            CaptureSource source = widget.getCapture();
            // Opens the capture's document through the EventBus only when both the capture and its
            // document exist.
            Document2 document = source != null ? source.getDocument() : null;
            if (document != null)
            {
                EventBus.current().openDocument(document, true, true);
            }
        });
    }

    /**
     * With a null widget, create(source, null) makes an empty centered panel first. The panel that
     * received the button is returned, so callers must keep the return value.
     */
    public static NavigationWidget addButton(NavigationWidget widget, CaptureSource source, String label, String activeIcon, String inactiveIcon, Consumer<Readout> action)
    {
        if (widget == null) widget = create(source, null);
        addActionButton(widget, label, activeIcon, inactiveIcon, action);
        return widget;
    }

    private static void addHomeButton(NavigationWidget widget)
    {
        IconImage icon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[5]), BUTTON_SIZE, widget);
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[10]), BUTTON_SIZE, widget);
        VersionLevel button = new VersionLevel(icon, activeIcon, Color.DARK_GRAY, new LocalizedMessage(STRINGS[24]), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        // Unlike the panel buttons, this action calls resetView without checking the capture for
        // null.
        button.setAction(readout -> widget.getCapture().resetView());
        widget.add(button);
    }

    /**
     * Both icons are resolved against RESOURCE_DIR, so the names must be relative file names.
     */
    public static void addActionButton(NavigationWidget widget, String tipText, String activeIconName, String inactiveIconName, Consumer<Readout> action)
    {
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(activeIconName), BUTTON_SIZE, widget);
        IconImage inactiveIcon = ButtonIcons.load(RESOURCE_DIR.resolve(inactiveIconName), BUTTON_SIZE, widget);
        VersionLevel button = new VersionLevel(activeIcon, inactiveIcon, Color.DARK_GRAY, new LocalizedMessage(tipText), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        button.setAction(action);
        widget.add(button);
    }

    private static void addBackground(Nullable2 panel)
    {
        // Fills a new ImageSize with black and installs it as the panel background. No button is
        // added.
        ImageSize backgroundImage = new ImageSize();
        ButtonIcons.fill(backgroundImage, Color.BLACK);
        panel.setBackground(backgroundImage);
    }

    private static void addPerspectiveButton(NavigationWidget widget)
    {
        // Read on each evaluation, so the bound icons follow projection changes made anywhere, not
        // only through this button.
        BooleanSupplier isPerspective = () -> widget.getCapture().getProjection() == PERSPECTIVE;
        VersionLevel button = new VersionLevel(BUTTON_SIZE, new LocalizedMessage(STRINGS[28]));
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[7]), BUTTON_SIZE, widget);
        IconImage inactiveIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[45]), BUTTON_SIZE, widget);
        bindVisibility(button, activeIcon, inactiveIcon, isPerspective);
        button.setAction(readout -> {
            CaptureSource source = widget.getCapture();
            // Any projection other than PERSPECTIVE, not just ORTHOGRAPHIC, switches to
            // PERSPECTIVE on click.
            if (source.getProjection() == PERSPECTIVE) source.setProjection(ORTHOGRAPHIC);
            else source.setProjection(PERSPECTIVE);
        });
        widget.add(button);
    }

    private static void addAutoloadButton(NavigationWidget widget)
    {
        // With the feature flag off, no button is added at all.
        if (!FeatureFlags2.ImportAutoload.isEnabled()) return;

        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[35]), BUTTON_SIZE, widget);
        VersionLevel button = new VersionLevel(activeIcon, activeIcon, Color.DARK_GRAY, new LocalizedMessage(STRINGS[17]), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        Entity root = AppContext4.getApp().getRoot();

        // When there is no root, or the autoload document is missing or not loaded, the button is
        // still added at the end, but without an action.
        if (root != null)
        {
            Document3 autoload = root.getItems().find(Charset2.AutoloadFiles);
            CaptureSource capture = widget.getCapture();
            if (autoload != null && autoload.isLoaded()) {
                button.setTooltip(new LocalizedMessage(STRINGS[52]));
                IconImage inactiveIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[4]), BUTTON_SIZE, widget);
                // WalkViewer is checked first, so a capture that is also a WindowCaptureSource
                // gets the 3D toggle. The early return stops the button from being added twice.
                if (capture instanceof WalkViewer)
                {
                    bindVisibility(button, inactiveIcon, activeIcon, autoload::isDrawnIn3D);
                    button.setAction(readout -> {
                        // Flips the property based on isDrawnIn for this capture. The final true
                        // argument is passed through to setProperty.
                        autoload.setProperty(PropertyKind.DRAWN_IN_3D, !autoload.isDrawnIn(capture), true);
                    });
                    widget.add(button);
                    return;
                }
                // A capture of neither type keeps the loaded-state tooltip but gets no action or
                // icon binding.
                if (capture instanceof WindowCaptureSource) {
                    bindVisibility(button, inactiveIcon, activeIcon, autoload::isDrawnInMap);
                    button.setAction(readout -> {
                        autoload.setProperty(PropertyKind.DRAWN_IN_MAP, !autoload.isDrawnIn(capture), true);
                    });
                }
            }
        }
        widget.add(button);
    }

    private static void addStationsToggle(NavigationWidget widget)
    {
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[25]), BUTTON_SIZE, widget);
        IconImage inactiveIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[14]), BUTTON_SIZE, widget);
        VersionLevel button = new VersionLevel(activeIcon, inactiveIcon, Color.DARK_GRAY, new LocalizedMessage(STRINGS[15]), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        button.setAction(readout -> {
            EventBus bus = EventBus.current();
            // Reads the showing state again at click time and sets its inverse, passing true as
            // the second argument.
            bus.setShowing(!EventBus.current().isShowing(), true);
        });
        bindVisibility(button, activeIcon, inactiveIcon, () -> EventBus.current().isShowing());
        widget.add(button);
    }

    private static void addLocalizeButton(NavigationWidget widget)
    {
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[57]), BUTTON_SIZE, widget);
        VersionLevel button = new VersionLevel(activeIcon, activeIcon, Color.DARK_GRAY.brighter(), new LocalizedMessage(STRINGS[51]), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        button.setAction(readout -> {
            CaptureSource source = widget.getCapture();
            source.setOverlayVisible(!source.isOverlayVisible(), true);
        });
        IconImage inactiveIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[41]), BUTTON_SIZE, widget);
        // The bound method reference evaluates getCapture right away, so the capture must be
        // non-null when the button is built. Clicks, however, re-read getCapture.
        bindVisibility(button, activeIcon, inactiveIcon, widget.getCapture()::isOverlayVisible);
        widget.add(button);
    }

    private static void addView3DButton(NavigationWidget widget)
    {
        // The bus is captured when the button is built. With no bus, only an error is logged and
        // no button is added.
        EventBus bus = EventBus.current();
        if (bus == null)
        {
            logger.error(STRINGS[48]);
            return;
        }
        VersionLevel button = new VersionLevel(BUTTON_SIZE, new LocalizedMessage(STRINGS[32]));
        button.setAction(readout -> {
            // Requests the 3D view when the capture is not currently in 3D, and the non-3D view
            // otherwise.
            bus.setView(!widget.getCapture().isView3D(), VIEW3D);
        });
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[33]), BUTTON_SIZE, widget);
        IconImage inactiveIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[2]), BUTTON_SIZE, widget);
        // The inactive icon is passed first here, as in the autoload and camera buttons, so the
        // pairing differs from the perspective and localize buttons.
        bindVisibility(button, inactiveIcon, activeIcon, widget.getCapture()::isView3D);
        widget.add(button);
    }

    private static void addCameraButton(NavigationWidget widget)
    {
        // This mode needs a WalkViewer. Any other capture logs an error and adds nothing.
        if (!(widget.getCapture() instanceof WalkViewer))
        {
            logger.error(STRINGS[30]);
            return;
        }
        WalkViewer walker = (WalkViewer) widget.getCapture();
        VersionLevel button = new VersionLevel(BUTTON_SIZE, new LocalizedMessage(STRINGS[59]));
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[16]), BUTTON_SIZE, widget);
        IconImage inactiveIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[0]), BUTTON_SIZE, widget);
        bindVisibility(button, inactiveIcon, activeIcon, walker::isWalking);
        button.setAction(readout -> {
            walker.toggleWalk();
        });
        widget.add(button);
    }

    private static void addPointCloudButton(NavigationWidget widget)
    {
        if (!(widget.getCapture() instanceof WalkViewer))
        {
            logger.error(STRINGS[62]);
            return;
        }
        WalkViewer walker = (WalkViewer) widget.getCapture();
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[29]), BUTTON_SIZE, widget);
        VersionLevel button = new VersionLevel(activeIcon, activeIcon, Color.DARK_GRAY.brighter(), new LocalizedMessage(STRINGS[20]), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        button.setAction(readout -> {
            // Works like addCameraButton's guard, but the click only snaps the walker to the floor
            // and no state-bound icons are used.
            walker.snapToFloor();
        });
        widget.add(button);
    }

    private static void bindVisibility(@NonNull VersionLevel button, @NonNull Paint onIcon, @NonNull Paint offIcon, @NonNull BooleanSupplier condition)
    {
        // Registers two bindings with the icon pair in opposite order, so the shown and hidden
        // states use mirrored icons for the same condition.
        ButtonIcons.bindShown(button, ButtonIcons.visibility(onIcon, offIcon, condition));
        ButtonIcons.bindHidden(button, ButtonIcons.visibility(offIcon, onIcon, condition));
    }

    private static void addFlyWalkButton(NavigationWidget widget)
    {
        // The nested copy holds the eight view buttons. It is added before the toggle, and the
        // cast selects the add(Item) overload.
        NavigationWidget overlay = copyWithMode(widget, NavMode.MOVE_AROUND);
        widget.add((Item) overlay);
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[26]), BUTTON_SIZE, widget);
        IconImage toggleIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[19]), BUTTON_SIZE, widget);
        ToggleItem button = new ToggleItem(activeIcon, activeIcon, toggleIcon, Color.DARK_GRAY.brighter(), new LocalizedMessage(STRINGS[27]), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        // Each click flips the nested panel's enabled state. It starts disabled because of
        // copyWithMode.
        button.setAction(readout -> {
            boolean isEnabled = overlay.isEnabled();
            overlay.setEnabled(!isEnabled);
        });
        widget.add((Item) button);
    }

    private static void addLegacyMoveButton(NavigationWidget widget) {
        // Same pattern as addFlyWalkButton, but the nested panel holds the six MOVE_LEGACY
        // buttons.
        NavigationWidget overlay = copyWithMode(widget, NavMode.MOVE_LEGACY);
        widget.add((Item) overlay);
        IconImage activeIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[9]), BUTTON_SIZE, widget);
        IconImage toggleIcon = ButtonIcons.load(RESOURCE_DIR.resolve(STRINGS[8]), BUTTON_SIZE, widget);
        ToggleItem button = new ToggleItem(activeIcon, activeIcon, toggleIcon, Color.DARK_GRAY.brighter(), new LocalizedMessage(STRINGS[60]), EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED);
        button.setAction(readout -> {
            boolean isEnabled = overlay.isEnabled();
            overlay.setEnabled(!isEnabled);
        });
        widget.add((Item) button);
    }
}
