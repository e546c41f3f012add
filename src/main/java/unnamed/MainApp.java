package unnamed;

import java.awt.Frame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

/** The running program as the views see it: its main window, its views and their overlay listeners. */
public class MainApp {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final MainApp instance = new MainApp();

	/**
	 * Copy-on-write, so listeners can be walked while others are added.
	 */
	private final List<ViewListener> viewListeners = new CopyOnWriteArrayList<>();

	public static MainApp getInstance() {
		return instance;
	}

	/** The main window: the project window when one is open, else the shared hidden frame. */
	public Frame getFrame() {
		MainFrame2 frame = MainFrame2.getInstance();
		// With no project window, the JOptionPane root frame stands in, so callers always get a
		// frame.
		return frame != null ? frame : JOptionPane.getRootFrame();
	}

	public void addViewListener(ViewListener listener) {
		viewListeners.add(listener);
	}

	public List<ViewListener> getViewListeners() {
		// This is the live list, not a copy, so callers' changes reach the app.
		return viewListeners;
	}

	/** Redraws the open views. */
	public void repaintViews() {
		for (CaptureSource source : AppContext4.getInstance().getSources()) {
			source.repaint();
		}
	}

	/** Hands an action to the display. */
	public void dispatch(ActionType type, Object data) {
		EventBus.getInstance().dispatch(type, data);
	}

	public void addChangeListener(ChangeListener2 listener) {
		EventBus.getInstance().addChangeListener(listener);
	}
}
