package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 * The main window's keyboard shortcuts: each command has a key stroke ("ctrl RIGHT") and an icon. Its
 * timer repeats one chosen shortcut every period (set up in its {@link TimerFrame}), handing the key to
 * the display's key handlers as if it was typed.
 */
public class ShortcutHandler {

	private final long frameDelay;
	/** The commands' key strokes and icons, by command name. */
	private final Map<String, String> commands;
	private final Map<String, String> icons;
	private final List<String> order;
	private final Timer timer;
	private int value = 1;
	private Unit unit = Unit.SECONDS;
	private int selected = -1;
	private TimerFrame timerFrame;

	public ShortcutHandler(long frameDelay, Map<String, String> commands, Map<String, String> icons) {
		this.frameDelay = frameDelay;
		// A TreeMap sorts the commands by name, so a shortcut index is its alphabetical position.
		this.commands = new TreeMap<>(commands);
		this.icons = icons;
		this.order = new ArrayList<>(this.commands.keySet());
		// The first delay comes from the default of 1 second.
		this.timer = new Timer((int) getPeriod(), e -> repeat());
	}

	public long getFrameDelay() {
		return frameDelay;
	}

	public void setValue(int value) {
		this.value = value;
		// setDelay also changes the period of a timer that is already running.
		timer.setDelay((int) getPeriod());
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
		timer.setDelay((int) getPeriod());
	}

	/** The timer's period in milliseconds (at least 1). */
	public long getPeriod() {
		// The period is clamped because Timer takes an int delay; a value of 0 or less gives 1 ms.
		// For example, 30 minutes gives 1,800,000.
		return Math.max(1L, Math.min(Integer.MAX_VALUE, unit.toMillis(value)));
	}

	/** Chooses the shortcut that the timer repeats: the index-th command by name (none when out of range). */
	public void selectShortcut(int index) {
		// An index out of range clears the choice, so nothing is repeated.
		selected = index >= 0 && index < order.size() ? index : -1;
	}

	/** The key stroke of the chosen shortcut, or null. */
	public KeyStroke getSelectedShortcut() {
		// KeyStroke.getKeyStroke returns null for text that does not parse, so null can come from
		// the stored text as well.
		return selected < 0 ? null : KeyStroke.getKeyStroke(commands.get(order.get(selected)));
	}

	public void startTimer() {
		// restart also starts a stopped timer, and a running one begins a full period again.
		timer.restart();
	}

	public void stopTimer() {
		timer.stop();
	}

	public boolean isTimerRunning() {
		return timer.isRunning();
	}

	/** Hands the chosen shortcut's key to the display's key handlers once, else to the target components; true when one took it. */
	public boolean repeat() {
		KeyStroke stroke = getSelectedShortcut();
		// Strokes without a key code, such as typed characters, cannot be sent as a key press.
		if (stroke == null || stroke.getKeyCode() == KeyEvent.VK_UNDEFINED) return false;
		// A new panel serves as the event's source. The bus gets the key first, and the targets
		// are tried only when it declines.
		KeyEvent key = new KeyEvent(new javax.swing.JPanel(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				stroke.getModifiers(), stroke.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
		if (EventBus.getInstance().dispatch(key)) return true;
		for (javax.swing.JComponent target : targets) {
			// Each target gets its own copy with itself as the source.
			target.dispatchEvent(new KeyEvent(target, key.getID(), key.getWhen(), key.getModifiersEx(), key.getKeyCode(), key.getKeyChar()));
		}
		// The result is true whenever any targets exist, whether or not one of them used the key.
		return !targets.isEmpty();
	}

	/** The window that sets up the timer (made on first use). */
	public TimerFrame getTimerFrame() {
		if (timerFrame == null) {
			// The window is made once and shares the command and icon maps.
			timerFrame = new TimerFrame(this, LocalizedMessage.format("timer.title"), commands, icons);
		}
		return timerFrame;
	}

	/** The components that also take the shortcut keys (the main window's tables). */
	private final List<javax.swing.JComponent> targets = new ArrayList<>();

	public void addTargets(javax.swing.JComponent... components) {
		for (javax.swing.JComponent c : components) {
			// Nulls and components already present are skipped, and the order of adding is kept.
			if (c != null && !targets.contains(c)) targets.add(c);
		}
	}

	public List<javax.swing.JComponent> getTargets() {
		// This is the live list, not a copy.
		return targets;
	}

	/** The calendar and the task chart that the shortcuts move, and the cache state. */
	private javax.swing.JComponent calendarPanel;
	private javax.swing.JComponent taskPanel;
	private CacheState cacheState;

	public void setCalendarPanel(javax.swing.JComponent panel) {
		calendarPanel = panel;
	}

	public void setTaskPanel(javax.swing.JComponent panel) {
		taskPanel = panel;
	}

	public void setCacheState(CacheState state) {
		cacheState = state;
	}

	/** The modifier list dialog (see {@link ModifierListDialog}) whose steps the handler plays */
	private java.awt.Window dialog;

	public void setDialog(java.awt.Window dialog) {
		this.dialog = dialog;
	}

	public java.awt.Window getDialog() {
		return dialog;
	}

	/** The store of manipulations loaded for playing, or null */
	private DataStore store;
	public DataStore getStore() {
		return store;
	}

	public void setStore(DataStore store) {
		this.store = store;
	}

	/**
	 * Loads a store for playing: it joins the model ({@code replace}: in place of the one loaded before) and
	 * the view is redrawn.
	 */
	public void loadStore(DataStore loaded, boolean replace, List<DataStore> model, EventBus view, AppContext3 settings) {
		// Only a different, earlier store is removed, so loading the same store again keeps it in
		// the model.
		if (replace && store != null && store != loaded) {
			model.remove(store);
		}
		store = loaded;
		// The contains check keeps the model free of duplicates.
		if (!model.contains(loaded)) {
			model.add(loaded);
		}
		refreshView(model, view, settings);
	}

	/** Takes a store out of playing. */
	public void unloadStore(DataStore unloaded) {
		// The stores are compared by identity, and unloading any other store leaves the current
		// one loaded.
		if (store == unloaded) {
			store = null;
		}
	}

	/** Stops playing and forgets the chosen shortcut. */
	public void reset() {
		stopTimer();
		selected = -1;
	}

	/** Redraws the view of the model. */
	public void refreshView(List<DataStore> model, EventBus view, AppContext3 settings) {
		// Only the view is told to redraw, and a null view does nothing.
		if (view != null) {
			view.fireChanged();
		}
	}

	/** Whether the loaded manipulations can be edited: while none are being played. */
	public boolean isEditable() {
		// Editing is allowed exactly while the timer is stopped.
		return !isTimerRunning();
	}
	/**
	 * Shows or hides a camera path's validation in the views (its tag); when shown, the errors of its keyframes
	 * that start between {@code start} and {@code end} (either may be null) are returned, one a line, else "".
	 *
	 * @param scale the zoom the views show the span with
	 */
	public String render(CameraPath path, boolean show, java.util.Calendar start, java.util.Calendar end, double scale) {
		// The tag is set even when hiding. When hidden the loop sees no items, so "" is returned.
		path.setTag(show);
		StringBuilder errors = new StringBuilder();
		for (Base item : show ? path.getItems() : List.<Base>of()) {
			java.util.Calendar at = item.getStart();
			// Both bounds are inclusive. Each item adds its name line followed by its error text,
			// indented by two spaces.
			if (item.hasErrors() && (start == null || !at.before(start)) && (end == null || !at.after(end))) {
				errors.append(item.getName()).append('\n').append(item.getErrorInfo().format("  ", false));
			}
		}
		return errors.toString();
	}
}
