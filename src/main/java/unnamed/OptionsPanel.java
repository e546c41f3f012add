/*
 * Builds a Swing settings panel inside a scroll pane and moves values between its controls and the
 * shared settings. The panel holds the option sections from addSections plus two hand-built
 * control groups: smoothing and height, then limit, width, zoom and join distance. Each group
 * registers a Binding2 that pairs a load action (settings to widgets) with a save action (widgets
 * to settings), while each Section loads and saves itself. The constructor builds everything and
 * then calls apply, so the widgets start out showing the stored values. trySave refuses to save
 * while the summed section error count is above zero, and every hand-built control runs
 * notifyChanged when it changes.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import options.Option;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsPanel extends JPanel
{
    // decode the string table
    static {
        String[] decoded = new String[49];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u001c';
        int index = -1;
        int key = 11;
        boolean secondPart = false;
        while (true)
        {
            index++;
            final char[] data = encoded.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do
            {
                // Each character is XORed with the block key combined with one of seven masks,
                // chosen by its position modulo 7.
                int mask = (pos % 7 == 0) ? 48 : ((pos % 7 == 1) ? 72 : ((pos % 7 == 2) ? 67 : ((pos % 7 == 3) ? 124 : ((pos % 7 == 4) ? 6 : ((pos % 7 == 5) ? 62 : 124)))));
                data[pos] = (char) (data[pos] ^ (key ^ mask));
                pos++;
            }
            while (pos < data.length);

            decoded[count++] = new String(data).intern();
            index += partLength;
            if (index < length)
            {
                // The character that follows each part gives the length of the next part, so the
                // parts are read one after another.
                partLength = encoded.charAt(index);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            // the remaining strings come from a second block with another key
            encoded = "";
            length = "".length();
            partLength = '0';
            index = -1;
            key = 81;
            secondPart = true;
        }
        // The finished table backs every strings[...] lookup below, including MigLayout
        // constraints, border keys and message keys. Because a static initializer fills it, it is
        // ready before any instance is built.
        strings = decoded;
    }

	private static final long serialVersionUID = 4624285160587398383L;
	/**
	 * MIN_LEVEL and MAX_LEVEL bound the integer spinners to 1..40 and are passed as arguments to
	 * their tooltip messages.
	 */
	private static final int MAX_LEVEL = 40;
	private static final int MIN_LEVEL = 1;

	
	@NonNull
	AppContext5 getContext() {
		return settings;
	}
	
	@NonNull
	AppContext3 getAppContext() {
		return settings.getAppContext();
	}
	
	@Nullable2
	protected Runnable onChange;
	
	@NonNull
	protected List<Section> sections = new ArrayList<>();
	@NonNull List<Binding2> bindings = new ArrayList<>();

	/**
	 * Create a panel with the given settings object and onChange handler.
	 * @param settings the settings object to use
	 * @param onChange the onChange handler, may be {@code null}
	 */
	OptionsPanel(AppContext5 settings, 
			@Nullable2 Runnable onChange) {
		super();
		// A null settings object is rejected here with a NullPointerException, because the getters
		// and both bindings dereference it without checks.
		this.settings = Objects.requireNonNull(settings);
		this.onChange = onChange;

		setLayout(new MigLayout("", strings[8], strings[32]));
		
		JScrollPane scroll = new JScrollPane();
		add(scroll, strings[30]);
		
		JPanel inner = new JPanel();
		scroll.setViewportView(inner);
		
		inner.setLayout(new MigLayout(strings[26], strings[32], strings[13]));
		
		// Cleared before the panels are built, so the list holds only the two bindings that the
		// create methods add next.
		bindings.clear();

		// Sections come first, then the two control groups. Both create methods must run before
		// apply, because the bindings read widget fields that those methods assign.
		addSections(inner);
		
		inner.add(createSmoothPanel());
		
		inner.add(createTimingPanel());
		
		// Spinner setValue calls in the load actions fire change listeners when the value differs,
		// so onChange can already run during this first load.
		apply();
	}

	/**
	 * Add sections to the panel.
	 */
	protected void addSections(JPanel inner) {
		// Clearing first means that a second call rebuilds the list instead of duplicating
		// sections.
		sections.clear();
		inner.add(addSection(ViewSettingsDialog.getOptions(), ViewSettingsDialog.getOptionsTitle()));
		inner.add(addSection(SmoothingState.getOptions(), SmoothingState.getTitle().toString()));
		inner.add(addSection(Unit2.getOptions(), Unit2.getTitle().toString()));
	}
	
	/**
	 * Notify that something has changed.
	 */
	private void notifyChanged() {
		if (onChange != null) {
			onChange.run();
		}
		// The returned count is dropped here; the call only refreshes errorCount after each
		// change.
		totalCount();
	}
	
	/**
	 * @return Count the total number of errors found in the sections.
	 */
	protected int totalCount() {
		Counter[] flags = FlagStore.getFlags();
		// Example: sections reporting 0, 2 and 1 errors give 3, which makes hasErrors true.
		errorCount = 0;
		Iterator iterator = sections.iterator();
		// without flags the first element is read without a check
		boolean checkNext = flags != null;
		while (!checkNext || iterator.hasNext()) {
			Section sect = (Section) iterator.next();
			errorCount += sect.getErrorCount();
			checkNext = true;
		}
		return errorCount;
	}
	
	/**
	 * Create a new section with the given list of options and register it.
	 * @param options the options to display
	 * @param label the label of this section
	 */
	private Section addSection(@NonNull List<Option> options, @NonNull String label) {
		// The Section gets the raw onChange callback rather than notifyChanged, so edits inside a
		// section go only to that callback.
		Section sect = new Section(options, label, onChange);
		sections.add(sect);
		return sect;
	}
	
	/**
	 * Load the settings into the various sections and controls.
	 * @return true if successful, false if a section failed to load
	 */
	public boolean checkAndApply() {
		Counter[] flags = FlagStore.getFlags();
		Iterator iterator;
		// without flags the first element is read without a check
		boolean checkNext = flags != null;
		for (iterator = sections.iterator(); !checkNext || iterator.hasNext(); checkNext = true) {
			// Loading stops at the first section whose load returns false, which leaves later
			// sections and every binding unloaded.
			if (!((Section) iterator.next()).load()) {
				return false;
			}
		}
		checkNext = flags != null;
		for (iterator = bindings.iterator(); !checkNext || iterator.hasNext(); checkNext = true) {
			((Binding2) iterator.next()).load();
		}
		return true;
	}
	
	/**
	 * Save the data in the panel.
	 * @return true if successful, false if there were some errors
	 */
	public boolean checkAndSave() {
		Counter[] flags = FlagStore.getFlags();
		Iterator iterator;
		// without flags the first element is read without a check
		boolean checkNext = flags != null;
		for (iterator = sections.iterator(); !checkNext || iterator.hasNext(); checkNext = true) {
			// A failed section save returns at once. Earlier sections have already been saved, but
			// no binding is saved.
			if (!((Section) iterator.next()).save()) {
				return false;
			}
		}
		checkNext = flags != null;
		for (iterator = bindings.iterator(); !checkNext || iterator.hasNext(); checkNext = true) {
			((Binding2) iterator.next()).save();
		}
		return true;
	}
	
	/**
	 * Show a warning if there are errors, otherwise save the data.
	 * @return true if successful, false if not
	 */
	public final boolean trySave() {
		if (hasErrors()) {
			// Message type 2 is JOptionPane.WARNING_MESSAGE. Nothing is saved while any error is
			// counted.
			JOptionPane.showMessageDialog(getContext().getFrame(), LocalizedMessage.format(strings[12], new Object[0]), LocalizedMessage.format(strings[38], new Object[0]), 2);
			return false;
		}
		return checkAndSave();
	}

	/**
	 * @return True, if there are panel errors.
	 */
	private boolean hasErrors() {
		int count = totalCount();
		if (count > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Load the current settings into the panel.
	 * @return always true
	 */
	public final boolean apply() {
		// The result of checkAndApply is ignored, so the caller gets true even when a section
		// failed to load.
		checkAndApply();
		return true;
	}

	/**
	 * Create the smooth panel.
	 * @return the created panel
	 */
	public final JPanel createSmoothPanel() {
		JPanel panel = new JPanel();
		
		panel.setBorder(new TitledBorder(
			UIManager.getBorder(strings[20]),
			SwingLocalizedMessage.getMarked(strings[48]),
			TitledBorder.LEADING, TitledBorder.TOP, null));
		
		panel.setLayout(new MigLayout("", strings[33], strings[9]));
		
		smoothBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[14]));
		smoothBox.addActionListener(e -> notifyChanged());
		panel.add(smoothBox, strings[17]);
		
		JLabel label = new JLabel(SwingLocalizedMessage.getMarked(strings[43]));
		panel.add(label, strings[0]);
		
		smoothSpinner = new JSpinner();
		smoothSpinner.setToolTipText(LocalizedMessage.format(strings[25], new Object[] { MIN_LEVEL, MAX_LEVEL }));
		smoothSpinner.addChangeListener(e -> notifyChanged());
		// The model is set after the listener is added; the initial value 5 lies inside 1..40.
		smoothSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		panel.add(smoothSpinner, strings[1]);
		
		negateBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[47]));
		negateBox.addActionListener(e -> notifyChanged());
		panel.add(negateBox, strings[11]);
		
		enabledBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[34]));
		enabledBox.setEnabled(true);
		enabledBox.addActionListener(e-> notifyChanged());
		panel.add(enabledBox, strings[27]);
		
		JLabel label2 = new JLabel(SwingLocalizedMessage.getMarked(strings[35]));
		panel.add(label2, strings[29]);
		
		heightSpinner = new JSpinner();
		heightSpinner.setEnabled(true);
		heightSpinner.setToolTipText(
			LocalizedMessage.format(strings[39], new Object[]{MIN_LEVEL, MAX_LEVEL})
		);
		heightSpinner.addChangeListener(e -> 
				notifyChanged());
		heightSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		
		bindings.add(new Binding2(
			() -> {
				// The load action splits the stored offset into a sign and a magnitude. For
				// example, -3 checks the negate box and puts 3 in the spinner, and getSignedValue
				// turns that back into -3 on save.
				smoothBox.setSelected(SmoothingState.getMode() == SmoothMode.SMOOTH);
				int value = getOffsetValue();
				negateBox.setSelected(value < 0);
				smoothSpinner.setValue(Math.abs(value));
				heightSpinner.setValue(Math.abs(getHeightValue()));
				enabledBox.setSelected(settings.heightEnabled);
			},
			() -> {
				Counter[] flags = FlagStore.getFlags();
				SmoothMode mode;
				if (smoothBox.isSelected()) {
					mode = SmoothMode.SMOOTH;
				}
				else {
					mode = SmoothMode.MANUAL;
				}
				// When FlagStore returns null, the mode is forced to MANUAL whatever the checkbox
				// shows.
				if (flags == null) {
					mode = SmoothMode.MANUAL;
				}
				
				SmoothingState.setMode(mode);
				
				SmoothingState.setOffset(getSignedValue());
				
				// The spinner holds an Integer because its model was built from int arguments, so
				// this cast unboxes it.
				int sliderSettings = (int) heightSpinner.getValue();
				
				getAppContext().setHeight(sliderSettings);
				
				// The height and its enabled flag are written both to the AppContext3 and to the
				// settings fields that the load action reads back.
				settings.height = sliderSettings;
				settings.heightEnabled = enabledBox.isSelected();
				getAppContext().setHeightEnabled(enabledBox.isSelected());
			}
		));
		panel.add(heightSpinner, strings[28]);
		return panel;
	}
	
	/**
	 * Create the timing panel.
	 * @return the created panel.
	 */
	public final JPanel createTimingPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(
			UIManager.getBorder(strings[31]), 
			SwingLocalizedMessage.getMarked(strings[40]),
			TitledBorder.LEADING, TitledBorder.TOP, null));
		
		panel.setLayout(new MigLayout("", strings[3], strings[22]));
		
		limitBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[37]));
		limitBox.addActionListener(e -> notifyChanged());
		panel.add(limitBox, strings[41]);
		
		JLabel label2 = new JLabel(SwingLocalizedMessage.getMarked(strings[16]));
		panel.add(label2, strings[36]);
		
		limitSpinner = new JSpinner();
		limitSpinner.setToolTipText(LocalizedMessage.format(strings[10], new Object[]{MIN_LEVEL, MAX_LEVEL}));
		limitSpinner.addChangeListener(e -> notifyChanged());
		limitSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		
		panel.add(limitSpinner, strings[4]);
		
		widthBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[23]));
		widthBox.setEnabled(true);
		widthBox.addActionListener(e -> notifyChanged());
		panel.add(widthBox, strings[42]);
		
		JLabel lineLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[6]));
		panel.add(lineLabel, strings[15]);
		
		widthSpinner = new JSpinner();
		widthSpinner.setToolTipText(LocalizedMessage.format(strings[7], new Object[]{MIN_LEVEL, MAX_LEVEL}));
		widthSpinner.setEnabled(true);
		widthSpinner.addChangeListener(e -> notifyChanged());
		widthSpinner.setModel(new SpinnerNumberModel(5, MIN_LEVEL, MAX_LEVEL, 1));
		panel.add(widthSpinner, strings[5]);
		
		
		JLabel zoomMinLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[44]));
		panel.add(zoomMinLabel, strings[18]);
		
		JSpinner zoomMin = new JSpinner();
		zoomMin.setToolTipText(LocalizedMessage.format(strings[24], new Object[]{MIN_LEVEL, MAX_LEVEL}));
		zoomMin.setEnabled(true);
		zoomMin.addChangeListener(e -> notifyChanged());
		// A double model from 0.001 to 40 in steps of 1.0. SpinnerNumberModel throws
		// IllegalArgumentException if the AppBase default falls outside that range.
		zoomMin.setModel(new SpinnerNumberModel(AppBase.getDefaultZoomMin(), 0.001, 40.0, 1.0));
		panel.add(zoomMin, strings[2]);
		
		JSpinner joinDistanceSpinner = new JSpinner();
		joinDistanceSpinner.setModel(new SpinnerNumberModel(
				AppBase.getDefaultJoinDistance(), 0.1, 10.0, 0.2));
		panel.add(new JLabel(SwingLocalizedMessage.getMarked(strings[19])
			), strings[45]);
		panel.add(joinDistanceSpinner, strings[21]);
		joinDistanceSpinner.setToolTipText(LocalizedMessage.format(strings[46]));
		joinDistanceSpinner.addChangeListener(e-> notifyChanged());
		
		bindings.add(new Binding2(
				() -> {
					// The sign of the stored limit carries the checkbox state: 7 loads as checked
					// with 7, and -7 loads as unchecked with 7.
					int i = getLimitValue();
					
					limitSpinner.setValue(Math.abs(i));
					
					limitBox.setSelected(i > 0);
					widthSpinner.setValue(Math.abs(getWidthValue()));
					widthBox.setSelected(settings.widthEnabled);
					zoomMin.setValue(SmoothingState.getZoomMin());
					// The stored float is widened to double so that the spinner's double model
					// receives a Double.
					joinDistanceSpinner.setValue((double) settings.joinDistance);
				},
				() -> {
					Counter[] flags = FlagStore.getFlags();
					
					int count = (int) limitSpinner.getValue();
					
					// A checked box stores +count and an unchecked box stores -count, so unchecked
					// 7 is saved as -7 and loads back the same way. When FlagStore returns null,
					// the positive value is overwritten at once with the negative one.
					if (limitBox.isSelected()) {
						ViewSettingsDialog.setFlags(count);
						if (flags == null) {
							ViewSettingsDialog.setFlags(-count);
						}
					}
					else {
						ViewSettingsDialog.setFlags(-count);
					}
					
					// The same spinner value goes to the settings field and to the AppContext3,
					// which keeps the two in step.
					settings.width = ((Integer) widthSpinner.getValue()).intValue();
					
					getAppContext().setWidth(((Integer) widthSpinner.getValue()).intValue());
					
					settings.widthEnabled = widthBox.isSelected();
					
					getAppContext().setWidthEnabled(widthBox.isSelected());
					
						SmoothingState.setZoomMin((((Double) zoomMin.getValue()).doubleValue()) );
						
							settings.joinDistance = (float) ((double) ((Double) joinDistanceSpinner.getValue()).doubleValue());
						
				}
			));
		
		return panel;
	}
	
	private JCheckBox smoothBox;
	private JCheckBox negateBox;
	private JSpinner smoothSpinner;
	private JCheckBox enabledBox;
	private JSpinner heightSpinner;
	private JCheckBox limitBox;
	private JSpinner limitSpinner;
	private JCheckBox widthBox;
	private JSpinner widthSpinner;
	@NonNull private AppContext5 settings;
	/**
	 * Holds the result of the latest totalCount run.
	 */
	private int errorCount;
	
	private int getWidthValue() {
		// Zero means "unset": a width of 0 falls back to the AppBase default, while 12 stays 12.
		if (settings.width != 0) {
			return settings.width;
		}
		return AppBase.getDefaultWidth();
	}

	private int getLimitValue() {
		// A flag value of 0 is treated as unset and replaced by the AppBase default limit.
		if (ViewSettingsDialog.getFlagValue() != 0) {
			return ViewSettingsDialog.getFlagValue();
		}
		return AppBase.getDefaultLimit();
	}
	
	// Spinner value, negated when the negate box is selected
	private int getSignedValue() {
		// For example, a spinner value of 4 with the negate box checked gives -4.
		int value = ((Integer) smoothSpinner.getValue()).intValue();
		if (negateBox.isSelected()) {
			value = -value;
		}
		return value;
	}

	private int getOffsetValue() {
		if (SmoothingState.getOffset() != 0.0) {
			// The cast truncates toward zero, so 2.7 becomes 2 and -0.5 becomes 0. A zero result
			// then loads with the negate box unchecked.
			return (int) SmoothingState.getOffset();
		}
		return AppBase.getDefaultOffset();
	}
	
	private int getHeightValue() {
		// As with width, a stored height of 0 falls back to the AppBase default height.
		if (settings.height != 0) {
			return settings.height;
		}
		return AppBase.getDefaultHeight();
	}

	private static final String[] strings;
	
}
