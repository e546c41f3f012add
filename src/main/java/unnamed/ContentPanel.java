/*
 * Builds a small Swing control for stepping a transform. It holds a back button, a slider model
 * from ChangeBinder holding the current amount, a forward button, three toggle buttons that choose
 * an axis key, and an info label, all laid out with MigLayout. The back and forward buttons call
 * applyStep with -1 or 1. applyStep reads the editor, selection, pick state and current command
 * from shared singletons, picks an axis vector from the editor frame by modeKey, and applies the
 * amount with that sign. LocaleManager observers rebuild the slider or reformat its text when
 * length or angle units change. All literal texts are entries of a static string table built once
 * in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

public class ContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel buttonPanel;
	/**
	 * Guards notifyListeners against re-entry: a notification raised while listeners are already
	 * being called is ignored.
	 */
	private boolean notifying = false;
	public static final String NORMAL_AXIS;
	public static final String ALT_AXIS;
	public static final String THIRD_AXIS;
	public static final int MODE_TRANSLATE = 1;
	public static final int MODE_ROTATE = 2;
	/**
	 * Holds the selected axis key. The toggle buttons overwrite it, updateLabel shows it, and
	 * applyStep compares it with table entries to choose an axis.
	 */
	private String modeKey = strings[3];
	private int stepSize = 1;
	private EventBus eventBus = null;
	/**
	 * Only ValueListener entries are stored; the add, remove and get methods all use
	 * ValueListener.class as the key.
	 */
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Reassigned on every createSlider call, so any reference to an earlier model no longer
	 * matches the control shown after a unit change.
	 */
	public MeasureModel model;

	public void addValueListener(ValueListener l) {
		listeners.add(ValueListener.class, l);
	}

	public void removeValueListener(ValueListener l) {
		listeners.remove(ValueListener.class, l);
	}

	public ValueListener[] getValueListeners() {
		return listeners.getListeners(ValueListener.class);
	}

	private JButton forwardButton;
	private JButton backButton;
	/**
	 * Left and right inset in pixels for the back and forward buttons.
	 */
	private int margin = 1;
	private double scale = 1.0D;

	/**
	 * <p>
	 * Gets the currently set preferences
	 * </p>
	 * 
	 * @return preferences
	 */
	public Preferences getPreferences() {
		return this.preferences;
	}

	/**
	 * <p>
	 * Sets preferences
	 * </p>
	 * 
	 * @param pref
	 */
	public void setPreferences(Preferences pref) {
		preferences = pref;
	}

	/**
	 * Converts the model's measure into a single unit chosen by pickMode, metres for TRANSLATE or
	 * radians for ROTATE, so applyStep does not depend on the display unit; for example, 90
	 * degrees under ROTATE becomes about 1.5708. Other modes return the amount unconverted, and
	 * null comes back only when the resulting measure is null.
	 */
	public Double getValue() {
		String s = getSharedText();
		Measure userVal = model.getMeasure();
		switch (pickMode) {
		case TRANSLATE:
			userVal = userVal.convertTo(LengthUnit.METRE);
			break;
		case ROTATE:
			userVal = userVal.convertTo(AngleUnit.RADIAN);
			if(s == null){
				userVal = userVal.convertTo(LengthUnit.METRE);
			}
			break;
		default:
		}
		return userVal != null ? userVal.doubleValue() : null;
	}

	public double getScale() {
		return scale;
	}

	private JPanel modePanel;
	private JToggleButton normalButton;
	private JToggleButton altButton;
	private JToggleButton thirdButton;

	/**
	 * <code>ButtonGroup</code> for the normal, alternate and third axis buttons
	 */
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel labelPanel;
	private JLabel infoLabel;
	/**
	 * Fixed at construction; it decides which model createSlider builds and which unit getValue
	 * converts to, whereas updateLabel and applyStep read the global PickState mode instead.
	 */
	private final TransformMode pickMode;
	/**
	 * Taken from AppContext when the panel is created; setPreferences replaces it.
	 */
	private Preferences preferences = AppContext.getPreferences();

	/**
	 * Create the panel.
	 * */
	public ContentPanel(EventBus bus, String modeLabel, int translateKey, int rotateKey, TransformMode mode) {
		this.setBorder(null);
		// Assigned before the try block, so both fields are set even if building the components
		// throws; such an exception is only logged at debug level, and any component after the
		// failing step stays null.
		pickMode = mode;
		eventBus = bus;

		try {

			buttonPanel = new JPanel();
			setLayout(new MigLayout(strings[37], strings[5],
					strings[40]));

			// Preferred size in pixels: 140 wide, 86 high.
			this.setPreferredSize(new Dimension(140, 86));
			buttonPanel.setLayout(new MigLayout(strings[35],
					strings[25], strings[17]));

			add(buttonPanel, strings[27]);

			backButton = new JButton("");
			this.backButton.setIcon(IconLoader.loadIconFromFile(strings[36],
					strings[26], 16));
			this.backButton.setMargin(new Insets(0, margin, 0, margin));
			this.backButton.addActionListener(a -> applyStep(-1));

			modePanel = new JPanel();
			buttonPanel.add(modePanel, strings[8]);
			modePanel.setLayout(
					new MigLayout(strings[35], strings[6], strings[14]));

			normalButton = new JToggleButton("");
			// The normal toggle starts selected, and modeKey is set to its key so the first step
			// uses the same axis the UI shows.
			normalButton.setSelected(true);
			modeKey = strings[50];

			// Adding all three toggles to one ButtonGroup keeps exactly one axis selected at a
			// time.
			this.modeGroup.add(normalButton);
			String imageStr = strings[43];
			normalButton.setIcon(
					IconLoader.loadIconFromFile(imageStr, strings[19], 24));
			normalButton.setSelectedIcon(
					IconLoader.loadIconFromFile(imageStr, strings[39], 24));
			normalButton.setToolTipText(strings[48]);
			normalButton.setMargin(new Insets(0, 0, 0, 0));
			normalButton.setBorderPainted(false);
			normalButton.setOpaque(true);
			normalButton.setContentAreaFilled(false);
			// Each toggle stores its own key in modeKey and refreshes the label so the displayed
			// axis follows the selection.
			normalButton.addActionListener(a -> {
				modeKey = strings[50];
				updateLabel();
			});

			modePanel.add(normalButton, strings[2]);

			altButton = new JToggleButton("");
			this.modeGroup.add(altButton);
			this.altButton.setIcon(IconLoader.loadIconFromFile(imageStr,
					strings[22], 24));
			this.altButton.setSelectedIcon(IconLoader.loadIconFromFile(imageStr,
					strings[32], 24));
			this.altButton.setToolTipText(strings[52]);
			this.altButton.setMargin(new Insets(0, 0, 0, 0));
			this.altButton.setBorderPainted(false);
			this.altButton.setFocusPainted(true);
			this.altButton.setOpaque(true);
			this.altButton.setContentAreaFilled(false);
			this.altButton.addActionListener(a -> {
				modeKey = strings[0];
				updateLabel();
			});

			modePanel.add(this.altButton, strings[7]);

			thirdButton = new JToggleButton("");
			modeGroup.add(thirdButton);
			this.thirdButton.setIcon(IconLoader.loadIconFromFile(imageStr,
					strings[44], 24));
			this.thirdButton.setSelectedIcon(IconLoader.loadIconFromFile(imageStr,
					strings[16], 24));
			this.thirdButton.setToolTipText(strings[21]);
			this.thirdButton.setMargin(new Insets(0, 0, 0, 0));
			this.thirdButton.setBorderPainted(false);
			this.thirdButton.setFocusPainted(true);
			this.thirdButton.setOpaque(true);
			this.thirdButton.setContentAreaFilled(false);
			this.thirdButton.addActionListener(a -> {
				modeKey = strings[51];

				updateLabel();
			});

			modePanel.add(this.thirdButton, strings[28]);

			buttonPanel.add(this.backButton, strings[15]);

			AppContext2.getActiveObject();
			// Creates model here; updateLabel at the end of the constructor reads it and would
			// fail without it.
			createSlider(1.0f);

			forwardButton = new JButton("");

			forwardButton.addActionListener(a -> applyStep(1));

			forwardButton.setMargin(new Insets(0, margin, 0, margin));
			forwardButton.setIcon(IconLoader.loadIconFromFile(strings[9],
					strings[18], 16));
			buttonPanel.add(forwardButton,
					strings[38]);

			labelPanel = new JPanel();
			buttonPanel.add(labelPanel, strings[31]);
			labelPanel.setLayout(
					new MigLayout(strings[35], strings[49], strings[41]));

			infoLabel = new JLabel("");

			labelPanel.add(infoLabel, strings[11]);

			// Registers for both length and angle unit changes whatever pickMode is; each change
			// rebuilds the slider through onUnitChanged.
			LocaleManager.addObserver(this::onUnitChanged, Dimension3.LENGTH.getKey());
			LocaleManager.addObserver(this::onUnitChanged, Dimension3.ANGLE.getKey());
			updateLabel();

		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * Update the text field when the locale is changed.
	 */
	public void refreshTextFields(Observable observable, Object arg) {
		// Writes the model's current amount, formatted, into the JTextField children of the
		// model's control so the shown text follows a new number format.
		String s = getSharedText();
		Component[] cs;
		int count = (cs = model.getControl().getComponents()).length;
		boolean checkBounds = s != null;
		for(int i = 0; !checkBounds || i < count; i++) {
			checkBounds = true;
			Component c = cs[i];
			if(c instanceof JTextField){
				((JTextField) c).setText(model.getMeasure().getAmount().format());
			}
		}
	}

	/**
	 * Handle a unit locale change.
	 */
	public void onUnitChanged(Observable observable, Object arg) {

		// Removes the old view and builds a new model seeded with the old amount as a float, so
		// the value carries over while the unit changes.
		this.buttonPanel.remove(this.model.getView());

		createSlider(
				this.model.getMeasure().getAmount().floatValue());

		updateLabel();
	}

	/**
	 * Builds a length model for TRANSLATE or an angle model for ROTATE in the default unit,
	 * starting at val. It attaches a ChangeHandler to the control, which must be a Slider for the
	 * cast to succeed, and adds the control to buttonPanel.
	 */
	private void createSlider(float val) {
		String s = getSharedText();
		if(pickMode == TransformMode.TRANSLATE ) { 
			model = ChangeBinder.createModel(PositionFormat.LENGTH,
					LengthUnit.getDefault(), val, strings[1], null);
			LocaleManager.addObserver(this::refreshTextFields, Dimension3.LENGTH.getKey());
		}
		if(pickMode == TransformMode.ROTATE) {
			model = ChangeBinder.createModel(PositionFormat.ANGLE,
					AngleUnit.getDefault(), val, strings[23], null);
			LocaleManager.addObserver(this::refreshTextFields, Dimension3.ANGLE.getKey());
		}
		((Slider) model.getControl()).addChangeListener(new ChangeHandler(this));
		buttonPanel.add(model.getControl(), strings[13]);
	}

	/**
	 * Picks a tooltip text by the global PickState mode and fills the label from a format string
	 * with two arguments: the formatted amount and modeKey with one table entry removed. The
	 * tooltip combines that mode text with the model's unit name.
	 */
	public void updateLabel() {
		String s = getSharedText();
		PickState state = PickState.getInstance();
		String rawMode;
		String key = strings[46];
		switch (state.mode) {
		case TRANSLATE:
			rawMode = strings[42];
			break;
		case ROTATE:
			rawMode = strings[45];
			break;
		default:
			rawMode = strings[29];
			break;
		}

		Measure val = model.getMeasure();

		String baseString = SwingLocalizedMessage
				.getMarked(strings[30]);

		String labelString = key
				+ baseString + strings[12];

		String modeText = modeKey.replace(strings[53], "");
		infoLabel.setText(String.format(labelString, val.getAmount().format(), modeText));

		setToolTipText(new LocalizedMessage(rawMode, val.getUnitName()).toString());
		
		if(s == null){
			int i;
			Counter.setCount((i = Counter.getCount()) + 1);
		}
	}

	/**
	 * Returns the text field of a DefaultEditor; for any other editor type it prints a message to
	 * stderr and returns null, so callers must check for null.
	 */
	public JFormattedTextField findSpinnerField(JSpinner spinner) {

		JComponent edit = spinner.getEditor();
		if (edit instanceof JSpinner.DefaultEditor)
			return ((JSpinner.DefaultEditor) edit).getTextField();
		System.err.println(strings[24]
				+ spinner.getEditor().getClass() + strings[33]);
		return null;
	}
	
	/**
	 * Each guard returns silently, leaving the selection unchanged, when the editor, selection or
	 * command is missing, when the mode is DEFAULT, when no axis matches, when the command refuses
	 * the mode, or when there is no value.
	 */
	public void applyStep(int direction) {
		Editor editor = eventBus.getEditor();
		if (editor == null)
			return;
		Selection selection = Selection.getInstance();
		if (selection == null)
			return;
		PickState pickState = PickState.getInstance();
		Command cmd = AppContext2.getCurrentCommand();
		if (cmd == null)
			return;
		Log.logger.debug(strings[10]
				+ cmd.getName());
		Log.logger.debug(strings[20]
				+ (AppContext2.getActiveObject() != null ? AppContext2.getActiveObject().describe() : ""));
		TransformMode mode = pickState.mode;


		if (mode == TransformMode.DEFAULT)
			return;

		Frame3 frame = editor.getFrame();

		Vector3 axis = null;
		// The normal key selects the negated frame X axis; other keys select the Y or Z axis by
		// matching table entries, and no match leaves axis null.
		if (modeKey.equals(strings[50])) {
			axis = new Vector3(frame.getAxisX());
			axis.negate();
		} else if (modeKey.equals(strings[4])) {
			axis = new Vector3(frame.getAxisY());
		} else if (modeKey.equals(strings[34])) {
			axis = new Vector3(frame.getAxisZ());
		}
		if (axis == null)
			return;
		if (!cmd.canApply(mode, null))
			return;
		Double val = getValue();
		if (val == null)
			return;
		// The editor mode is set before applying, then the signed value is used; for example, 0.5
		// with direction -1 moves by -0.5 along the axis.
		editor.setMode(cmd, mode, pickState.overlay);
		editor.applyTransform(cmd, axis, val * direction, selection);

		Editor.refresh(cmd, selection.getItems(), true);
		
	}

	/**
	 * Creates a single EventRelay lazily, only when at least one listener exists, and passes it to
	 * every listener. An exception from a listener is logged and skips the remaining listeners.
	 * notifying is reset after the try block so a failure does not block later notifications.
	 */
	private void notifyListeners() {
		try {
			
			if (!notifying) {
				notifying = true;
				EventRelay relay = null;
				for (ValueListener l : getValueListeners()) {
					if (relay == null)
						relay = new EventRelay(this);
					l.valueChanged(relay);
				}
				notifying = false;
			}
		} catch (Exception e) {
			Log.logger.error(strings[47] + e.getMessage());
		}
		notifying = false;
	}

	/**
	 * Static and shared by every panel; whether it is null changes how getValue converts angles
	 * and whether updateLabel increments Counter.
	 */
	private static String sharedText = "";

	public static void setSharedText(String s) {
		sharedText = s;
	}
	
	public static String getSharedText(){
		return sharedText;
	}

	/**
	 * The table of 54 entries that every strings[...] lookup in the class indexes; it is filled
	 * only once, by the static initializer.
	 */
	private static final String[] strings;

	// Decodes the packed string table: two packed parts, each a run of length-prefixed segments.
	static {
		String[] decoded = new String[54];
		int count = 0;
		String packed = "";
		int length = packed.length();
		int segmentLength = 6;
		int pos = -1;
		int key = 104;
		boolean secondPart = false;
		while (true) {
			pos++;
			String segment = packed.substring(pos, pos + segmentLength);
			char[] tempArray = segment.toCharArray();
			int index = 0;
			do {
				int mask;
				// Cycles through seven masks by position, so positions 0 and 7 use the same mask,
				// and each character is XORed with the part's key combined with that mask.
				switch (index % 7) {
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 105;
					break;
				}
				tempArray[index] = (char) (tempArray[index] ^ (key ^ mask));
				index++;
			} while (index < tempArray.length);
			decoded[count++] = new String(tempArray).intern();
			// After each segment the next char gives the length of the following segment; when the
			// text runs out, the first part switches to the second packed text and key, and the
			// second part ends the loop.
			pos += segmentLength;
			if (pos < length) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			length = packed.length();
			segmentLength = 5;
			pos = -1;
			key = 39;
			secondPart = true;
		}
		strings = decoded;
		// These constants reuse table entries: NORMAL_AXIS and THIRD_AXIS equal the keys applyStep
		// matches for the X and Z axes, and ALT_AXIS equals the key stored by the alternate
		// button.
		ALT_AXIS = strings[0];
		THIRD_AXIS = strings[34];
		NORMAL_AXIS = strings[50];
	}
}
