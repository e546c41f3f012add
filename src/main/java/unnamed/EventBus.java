package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's display: the one instance that the running program shows itself through. Windows and
 * panels that take keys register with it while they are shown; the newest registered takes a key first.
 */
public class EventBus {

    private static volatile EventBus instance = new EventBus();

    private final List<KeyHandler> keyHandlers = new CopyOnWriteArrayList<>();

    private final KeyEventDispatcher keyDispatcher = this::dispatch;

    private boolean dispatcherInstalled;

    /** Whether the display shows the program's alternate branding. */
    protected boolean alternateMode;

    /** The running display. */
    public static EventBus getInstance() {
        return instance;
    }

    /** Makes the given display the running one. */
    protected static void setInstance(EventBus bus) {
        instance = bus;
    }

    public boolean isAlternateMode() {
        return alternateMode;
    }

    /** The program's main window, once shown; dialogs and windows open over it. */
    private volatile java.awt.Window window;

    /** Gives back a database connection that is done with: it is closed. */
    public static void release(java.sql.Connection connection) {
        try {
            connection.close();
        } catch (java.sql.SQLException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Waits until the events already queued on the event thread have been handled. */
    public static void flush() {
        if (java.awt.EventQueue.isDispatchThread()) {
            return;
        }
        try {
            java.awt.EventQueue.invokeAndWait(() -> { });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public java.awt.Window getWindow() {
        return window;
    }

    public void setWindow(java.awt.Window window) {
        this.window = window;
    }

    /** Registers a key handler; it gets key events until it is unregistered. */
    public void register(Object handler) {
        if (handler instanceof KeyHandler && !keyHandlers.contains(handler)) {
            keyHandlers.add(0, (KeyHandler) handler);
            installDispatcher();
        }
    }

    public void unregister(Object handler) {
        keyHandlers.remove(handler);
    }

    private synchronized void installDispatcher() {
        if (!dispatcherInstalled) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
            dispatcherInstalled = true;
        }
    }

    /** Hands a key event to the registered handlers, newest first; true once one consumed it. */
    boolean dispatch(KeyEvent event) {
        for (KeyHandler handler : keyHandlers) {
            if (handler.dispatchKey(event)) {
                return true;
            }
        }
        return false;
    }
}
