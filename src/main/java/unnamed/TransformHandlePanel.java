/*
 * Builds a point-input panel with up to four buttons that reset, record a point, drag, or negate
 * the shown point, and turns pointer input into unit-length moves. startTracking and startDrag
 * each release any current handle, install a new one, and register it with the AppContext2
 * singleton together with a callback that feeds the handle's result to moveBy and then ends
 * tracking. While a handle is set, onMouseClick adds hit points to it and handleDrag moves along
 * the direction from the first recorded point to the current hit. disengage clears the handle and
 * origin and resets the listener, so isEngaged reports false again.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;

import annotations.NonNull;
import annotations.Nullable;

import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.logging.log4j.Logger;

public class TransformHandlePanel extends PointInputPanel  {

    /**
     * Created by createButtons only when its ActionState is not HIDDEN, so it may stay null;
     * updateButtonStates checks for that.
     */
    private AbstractButton firstButton;
    private AbstractButton secondButton;
    private AbstractButton thirdButton;
    private AbstractButton fourthButton;

    /** Tracks the current state of the manipulator handle, if it exists **/
    @Nullable
    protected BaseTool handle;
    /** Origin handed to the handle when tracking starts **/
    protected Point32 origin;

    /** Passed to the listener when the first point is recorded **/
    protected HandleTarget target;
    /** If not null, notified of recorded and dragged points and reset when the handle is released **/
    protected HandleListener listener;

    /**
     * Indexed constants filled by the static block and used for the layout spec, button tooltips,
     * icon paths and log messages.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        final String[] t = new String[19];
        int i = 0;
        String name = "";
        int length = name.length();
        char n = '\u001b';
        int p = -1;
        decode:
        while (true) {
            int q = 70;
            p++;
            String chunk = name.substring(p, p + n);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 64;
                            break;
                        case 1:
                            mask = 20;
                            break;
                        case 2:
                            mask = 62;
                            break;
                        case 3:
                            mask = 21;
                            break;
                        case 4:
                            mask = 12;
                            break;
                        case 5:
                            mask = 50;
                            break;
                        default:
                            mask = 28;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (q ^ mask));
                    index++;
                } while (index < chars.length);

                String result = new String(chars).intern();
                switch (stage) {
                    case 0:
                        t[i++] = result;
                        if ((p += n) < length) {
                            n = name.charAt(p);
                            break;
                        }
                        strings = t;
                        break decode;
                    default:
                        t[i++] = result;
                        if ((p += n) < length) {
                            n = name.charAt(p);
                            continue decode;
                        }
                        name = "";
                        length = name.length();
                        n = '\n';
                        p = -1;
                        break;
                }
                q = 71;
                p++;
                chunk = name.substring(p, p + n);
                stage = 0;
            }
        }
    }

    public void setListener(HandleListener l) {
        listener = l;
    }

    @Override
    public boolean isEngaged() {
        return handle != null;
    }

    /**
     * The superclass's enabled flag is derived from the state, so only ActionState.ENABLED starts
     * the panel enabled.
     */
    public TransformHandlePanel(@NonNull LocalizedMessage message, boolean hasTitle, boolean showIcon, PositionFormat spinnerFormat, ActionState state, JPanel titlePanel) {
        super(message, state == ActionState.ENABLED, spinnerFormat, state, titlePanel);
    }

    @Override
    protected void buildDescription() {
        // The single-column spec takes the percentage 100 / autoActivate, so autoActivate 4
        // formats 25 and the loop below appends that piece four times; autoActivate 0 would throw
        // ArithmeticException here.
        String pt = String.format(strings[4], 100 / autoActivate);
        int[] idx = FieldConfig.current();
        StringBuilder sb = new StringBuilder();
        int count = 0;
        boolean check = idx != null;
        // Appends the formatted spec autoActivate times
        while (true) {
            if (check) {
                if (count >= autoActivate) {
                    // The joined pieces become the column constraints of the form layout, which
                    // replaces the panel's current layout.
                    layoutBuilder = new FormLayoutBuilder(strings[0], sb.toString(), strings[18]);
                    setLayout(layoutBuilder.build());
                    return;
                }
                check = false;
                continue;
            }
            sb.append(pt);
            count++;
            check = true;
        }
    }

    @Override
    protected void refreshButtons() {
        super.refreshButtons();
        ActionState s = ActionState.ENABLED;
        // Passing ENABLED for all four states makes createButtons build every button, placed in
        // parentComponent or, when that is null, in this panel.
        createButtons(parentComponent, s, s, s, s);
    }

    @Override
    public void updateButtonStates() {
        super.updateButtonStates();
        // Every button follows the panel state: ENABLED turns them on, and any other state turns
        // them off.
        boolean enabled = panelState == ActionState.ENABLED;
        if (firstButton != null) {
            firstButton.setEnabled(enabled);
        }
        if (secondButton != null) {
            secondButton.setEnabled(enabled);
        }
        if (thirdButton != null) {
            thirdButton.setEnabled(enabled);
        }
        if (fourthButton != null) {
            fourthButton.setEnabled(enabled);
        }
    }

    private void createButtons(JPanel panel, ActionState closeButtonEnabled, ActionState pointButtonEnabled, ActionState moveButtonEnabled, ActionState axisButtonEnabled) {
        Action action;
        List<String> icons;
        // A null target panel falls back to this panel, so the buttons are always added somewhere.
        panel = panel == null ? this : panel;
        final String buttonName = strings[12];
        final int d = 16;
        boolean unified = true;
        if (closeButtonEnabled != ActionState.HIDDEN) {
            icons = ButtonFactory.paths(strings[15], strings[16], strings[17]);
            // The first button resets the center, the second starts point tracking, the third
            // starts a drag and the fourth negates the shown point; all share one component name
            // and icon size.
            ResetCenterAction ka = new ResetCenterAction(this, "");
            firstButton = new ButtonFactory(LocalizedMessage.EMPTY, new LocalizedMessage(strings[3]), icons, d, closeButtonEnabled, unified, JButton.class)
                    .withName(buttonName).withAction(ka).build();
            panel.add(firstButton);
        }
        if (pointButtonEnabled != ActionState.HIDDEN) {
            icons = ButtonFactory.paths(strings[13]);
            action = ButtonFactory.actionFor(this::startTracking);
            secondButton = new ButtonFactory(LocalizedMessage.EMPTY, new LocalizedMessage(strings[6]), icons, d, pointButtonEnabled, unified, JButton.class)
                    .withName(buttonName).withAction(action).build();
            panel.add(secondButton);
        }
        if (moveButtonEnabled != ActionState.HIDDEN) {
            icons = ButtonFactory.paths(strings[8]);
            action = ButtonFactory.actionFor(this::startDrag);
            thirdButton = new ButtonFactory(LocalizedMessage.EMPTY, new LocalizedMessage(strings[14]), icons, d, moveButtonEnabled, unified, JButton.class)
                    .withName(buttonName).withAction(action).build();
            panel.add(thirdButton);
        }
        if (axisButtonEnabled != ActionState.HIDDEN) {
            icons = ButtonFactory.paths(strings[5]);
            action = ButtonFactory.actionFor(this::moveNegative);
            fourthButton = new ButtonFactory(LocalizedMessage.EMPTY, new LocalizedMessage(strings[11]), icons, d, axisButtonEnabled, unified, JButton.class)
                    .withName(buttonName).withAction(action).build();
            panel.add(fourthButton);
        }
    }

    /**
     * Releases the current handle and switches the context back on; if there is no handle, the
     * context is still switched on when it has a current entry.
     */
    protected void stopTracking(boolean cancelled) {
        int[] idx = FieldConfig.current();
        AppContext2 context = AppContext2.getInstance();

        if (handle != null) {
            releaseHandle(cancelled);
            context.setActive(true);

            if (idx != null) {
                return;
            }
        }

        if (context.getCurrent() != null) {
            context.setActive(true);
        }
    }

    @Override
    protected void startTracking() {
        // Any earlier handle is released first, so a second press never leaves two handles
        // registered at once.
        stopTracking(false);
        super.startTracking();
        handle = new PointRecorder();

        // Callback run by the context with the handle's result: a Vector3 is applied through
        // moveBy; any other value, including null, is logged by its simple class name and returns
        // FAILED after ending tracking.
        Function<Object, Result> hh = o -> {
            int[] idx = FieldConfig.current();
            Result result;
            if (o instanceof Vector3) {
                moveBy((Vector3) o);
                result = Result.SUCCESS;
                if (idx != null) {
                    endTracking();
                    return result;
                }
            }
            Logger logger = Log.logger;
            logger.error(new StringBuilder(strings[9]).append(o == null ? strings[1] : o.getClass().getSimpleName()).toString());
            result = Result.FAILED;
            endTracking();
            return result;
        };

        // Registering with origin lets the context start the recorder from the stored origin,
        // which disengage later clears.
        AppContext2.getInstance().register(handle, origin, hh);
    }

    @Override
    protected synchronized void disengage(boolean success) {
        super.disengage(success);
        origin = null;
        AppContext2.getInstance().setActive(success);
        handle = null;
        if (listener != null) {
            listener.reset();
        }
    }

    protected void moveNegative() {
        // Works on a copy so shownPoint itself is unchanged; for example, (1, 2, -3) is applied as
        // (-1, -2, 3).
        Point32 v = new Point32(shownPoint);
        v.negate();
        applyMove(Direction.DIR3, v, true);
    }

    protected void moveBy(Vector3 v) {
        // A zero-length vector returns here, before normalize would have to divide by a zero
        // length.
        if (v.lengthSquared() == 0d) {
            return;
        }

        // Copied so the caller's vector is not sanitized or normalized; after normalizing, (3, 0,
        // 4) becomes (0.6, 0, 0.8), so only direction reaches applyMove.
        Vector3 v2 = new Vector3(v);
        Converters.sanitize(v2);
        v2.normalize();
        applyMove(Direction.DIR3, v2, true);

    }

    @Override
    protected synchronized boolean onMouseClick(@Nullable PointerEvent event) {
        int[] idx = FieldConfig.current();
        if (handle == null) {
            Log.logger.error(strings[10]);
            if (idx != null) {
                return false;
            }
        }

        // Returns true only when the event carries a hit; a null event or a missing hit leaves the
        // handle untouched and returns false.
        if (event != null && event.getHit() != null) {
            Point32 v3 = event.getHit().getPoint();
            // The hit point is wrapped as a click waypoint, and the handle decides whether enough
            // points have arrived to end tracking.
            Waypoint hh = new Waypoint(v3, EventType.MOUSE_CLICK);
            handle.addNode(hh);
            if (handle.isComplete()) {
                endTracking();
                if (idx != null) {
                    return true;
                }
            }
            // The listener hears the target and the point only for the first recorded point, not
            // for later clicks.
            if (handle.getPointCount() == 1 && listener != null) {
                listener.onTargetChanged(target);
                listener.onPointChanged(v3);
            }
            return true;
        }

        return false;
    }

    @Override
    protected boolean handleDrag(@Nullable PointerEvent event) {
        if (handle == null) {
            Log.logger.error(strings[7]);
            return false;
        }

        // Dragging acts only after exactly one point is recorded; with none or several, the event
        // is ignored and false is returned.
        if (handle.getPointCount() == 1) {
            if (event != null && event.getHit() != null) {
                // The cast requires the handle to be the PointRecorder installed by startTracking.
                Point32 v3 = ((PointRecorder) handle).getPoint(0);
                Point32 v4 = event.getHit().getPoint();
                if (listener != null) {
                    listener.onPointMoved(v4);
                }

                // moveBy normalizes the difference, so drag distance does not matter, only
                // direction; a hit on the first point itself gives a zero vector and no move.
                moveBy(PointMath.difference(v3, v4));
                return true;
            }
            return false;
        }

        return false;
    }

    protected void startDrag() {
        stopTracking(false);
        // Unlike startTracking, the drag handle is registered with no origin, and its callback
        // expects a Vector32, which it widens to a Vector3 before moving.
        handle = new PointSet();

        Function<Object, Result> hh = o -> {
            int[] idx = FieldConfig.current();
            Result result;
            if (o instanceof Vector32) {
                moveBy(new Vector3((Vector32) o));
                result = Result.SUCCESS;
                if (idx != null) {
                    endTracking();
                    return result;
                }
            }
            Log.logger.error(new StringBuilder(strings[2]).append(o.getClass().getSimpleName()).toString());
            result = Result.FAILED;
            endTracking();
            return result;
        };

        AppContext2.getInstance().register(handle, null, hh);
    }

    /**
     * Read back by the listener side; onMouseClick passes this same value to onTargetChanged.
     */
    public HandleTarget getTarget() {
        return target;
    }

    public void setTarget(HandleTarget target) {
        this.target = target;
    }
}
