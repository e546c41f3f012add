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
