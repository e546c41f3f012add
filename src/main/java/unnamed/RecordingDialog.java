/*
 * Swing dialog that lets the user pick a capture source and an output path, then start, pause and
 * finish a RecordingSession. The button listeners call startRecording, pauseRecording and
 * finishRecording, and applyState turns the single state field into the enabled and selected flags
 * of the controls. The session's progress callback drives the progress bar. When progress reaches
 * completion, the callback sends the dialog back to READY through REINITIALIZING. Labels,
 * tooltips, layout constraints and messages are read from a static string table that the static
 * initializer fills before any dialog is constructed.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordingDialog extends JDialog {
	private static final String EMPTY = "";

	/**
	 * These are assigned at the end of the static initializer from entries of the string table, so
	 * they hold values before any instance exists.
	 */
	protected static final String titleText;
	protected static final String errorText;
	protected static final String statusText;

	private final JPanel contentPanel = new JPanel();
	private PathField pathField;
	JComboBox<String> profileBox;
	/**
	 * Null when no session is open. A non-null value makes startRecording refuse to open a second
	 * session.
	 */
	private RecordingSession recorder;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private AbstractButton finishButton;
	private AbstractButton pauseButton;
	private AbstractButton recordButton;
	/**
	 * This changes through applyState, except in resetSession, which sets it directly without
	 * re-rendering the controls.
	 */
	private RecordingState state;
	/**
	 * A later source with a duplicate name replaces an earlier one. The combo box lists the keys
	 * in HashMap order, not in source order.
	 */
	Map<String, CaptureSource> profiles;
	private JProgressBar progressBar;

	public RecordingDialog(final Window owner) {
		super(owner);
		recordButton = new JToggleButton();
		pauseButton = new JToggleButton();
		finishButton = new JButton();
		state = RecordingState.READY;
		profiles = new HashMap<String, CaptureSource>();
		progressBar = new JProgressBar(0, 100);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(new Dimension(650, 530));
		// With a null owner, centring is skipped and the dialog keeps its default position.
		if (owner != null)
			setLocationRelativeTo(owner);
		getContentPane().setLayout(new MigLayout("", strings[30], strings[28]));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[37]);
		contentPanel.setLayout(new MigLayout("", strings[24], strings[41]));
		addWindowFocusListener(new FocusHandler(this));
		addComponentListener(new ResizeHandler(this));
		{
			final JPanel profilePanel = new JPanel();
			profilePanel.setBorder(new TitledBorder(null, strings[8], TitledBorder.LEADING, TitledBorder.TOP, null, null));
			contentPanel.add(profilePanel, strings[43]);
			profilePanel.setLayout(new MigLayout("", strings[45], strings[1]));
			final JLabel modeLabel = new JLabel(strings[31]);
			profilePanel.add(modeLabel, strings[4]);
			for (final CaptureSource profile : AppContext4.getInstance().getSources().toArray(new CaptureSource[0])) {
				profiles.put(profile.getName(), profile);
			}
			final DefaultComboBoxModel<String> picModel = new DefaultComboBoxModel<String>(profiles.keySet().toArray(new String[0]));
			profileBox = new JComboBox<String>(picModel);
			// The name is looked up in profiles again. The result matters only while a session
			// exists (see selectProfile).
			profileBox.addActionListener((event) -> selectProfile(profiles.get(profileBox.getSelectedItem())));
			profilePanel.add(profileBox, strings[22]);

			final Entity entity = AppContext4.getInstance().getCurrentEntity();
			// The default output location is a fixed subfolder of the current entity's directory.
			// It seeds both the chooser and the initial path.
			final String base_folder = AppBase.getInstance().getEntityDirectory(entity).resolve(strings[10]).toString();
			pathField = new PathField(this, null, null, strings[17], base_folder, strings[48], false, false, true);
			pathField.setLabelText(strings[15]);
			pathField.setPath(base_folder);
			contentPanel.add(pathField, strings[13]);
		}
		{
			final JPanel barPanel = new JPanel();
			barPanel.setLayout(new MigLayout("", strings[46], strings[29]));
			progressBar.setString(strings[16]);
			progressBar.setVisible(false);
			progressBar.setValue(0);
			barPanel.add(progressBar, strings[43]);
			contentPanel.add(barPanel, strings[38]);
		}
		{
			final JPanel actionPanel = new JPanel();
			final FlowLayout fl_actionPanel = (FlowLayout) actionPanel.getLayout();
			fl_actionPanel.setVgap(0);
			fl_actionPanel.setHgap(0);
			contentPanel.add(actionPanel, strings[32]);
			{
				final JPanel modePanel = new JPanel();
				modePanel.setBorder(new TitledBorder(null, strings[39], TitledBorder.LEADING, TitledBorder.TOP, null, null));
				actionPanel.add(modePanel);
				modeGroup.add(recordButton);
				recordButton.setBounds(new Rectangle(2, 2, 2, 2));
				modePanel.add(recordButton);
				recordButton.setPreferredSize(new Dimension(100, 100));
				recordButton.setToolTipText(strings[25]);
				recordButton.setIcon(IconLoader.loadIconFromFile(strings[40], strings[5], 100));
				recordButton.setSelectedIcon(IconLoader.loadIconFromFile(strings[27], strings[47], 100));
				recordButton.addActionListener((event) -> toggleRecording());
				modeGroup.add(pauseButton);
				pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
				modePanel.add(pauseButton);
				pauseButton.setPreferredSize(new Dimension(100, 100));
				pauseButton.setToolTipText(strings[34]);
				pauseButton.setIcon(IconLoader.loadIconFromFile(strings[27], strings[6], 100));
				pauseButton.setSelectedIcon(IconLoader.loadIconFromFile(strings[27], strings[7], 100));
				pauseButton.addActionListener((event) -> pauseRecording());
				modeGroup.add(finishButton);
				finishButton.setBounds(new Rectangle(2, 2, 2, 2));
				modePanel.add(finishButton);
				finishButton.setPreferredSize(new Dimension(100, 100));
				finishButton.setToolTipText(strings[9]);
				finishButton.setIcon(IconLoader.loadIconFromFile(strings[27], strings[33], 100));
				finishButton.setPressedIcon(IconLoader.loadIconFromFile(strings[27], strings[42], 100));
				finishButton.addActionListener((event) -> finishRecording());
			}
		}
		{
			final JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[23]);
			buttonPane.setLayout(new MigLayout("", strings[14], strings[26]));
			{
				final JButton closeButton = new JButton(strings[0]);
				closeButton.setActionCommand(strings[36]);
				closeButton.addActionListener((event) -> closeDialog());
				buttonPane.add(closeButton, strings[2]);
			}
		}
		addWindowListener(createWindowListener());
		// Null keeps the READY state set above and only renders it, so the buttons start in their
		// idle configuration.
		applyState(null);
		// The dialog is made visible by its own constructor.
		setVisible(true);
	}

	private WindowAdapter createWindowListener()
	{
		return new WindowCloseHandler(this);
	}

	private void selectProfile(final CaptureSource profile)
	{
		// With no session, the choice is only read later by startRecording. With a session, the
		// source is swapped only when it differs from the current one.
		if (recorder != null)
			if (!recorder.getSource().equals(profile))
				recorder.setSource(profile);
	}

	private void applyState(final RecordingState new_state)
	{
		// Null means re-render the current state without changing it.
		if (new_state != null)
			state = new_state;
		// The pause button is hidden on every render, whatever the state.
		pauseButton.setVisible(false);
		switch (state) {
			case REINITIALIZING:
				progressBar.setValue(0);
				progressBar.setVisible(false);
				recordButton.setEnabled(false);
				pauseButton.setEnabled(false);
				finishButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
				// After clearing everything, the method recurses once so that READY re-enables the
				// record button, the profile box and the path field.
				applyState(RecordingState.READY);
				break;
			case READY:
				profileBox.setEnabled(true);
				pathField.setEnabled(true);
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finishButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
				break;
			case PAUSED:
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				finishButton.setEnabled(true);
				recordButton.setSelected(false);
				pauseButton.setSelected(true);
				finishButton.setSelected(false);
				break;
			case RECORDING:
				recordButton.setEnabled(true);
				// This keeps the record button showing its active icon even when disabled, while
				// FINALIZING later swaps back to the normal icon.
				recordButton.setDisabledIcon(recordButton.getSelectedIcon());
				pauseButton.setEnabled(true);
				finishButton.setEnabled(true);
				recordButton.setSelected(true);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
				pathField.setEnabled(false);
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				break;
			case FINALIZING:
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				// This disables every button in modeGroup and the profile box. The path field
				// stays as RECORDING left it.
				setControlsEnabled(false);
				recordButton.setDisabledIcon(recordButton.getIcon());
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				finishButton.setSelected(false);
				break;
			default:
				// This is reached only for an enum constant without a case, and the controls keep
				// whatever flags they already had.
				Log.logger.error(strings[44]);
		}
		revalidate();
		repaint();
	}

	private void toggleRecording()
	{
		if (startRecording()) {
			applyState(RecordingState.RECORDING);
		} else {
			// This un-presses the record toggle so it does not look active when no session
			// started.
			modeGroup.clearSelection();
		}
	}

	private boolean startRecording()
	{
		Path aux = pathField.getPath();
		final String profileName = profileBox.getSelectedItem().toString();
		// For a directory, a file name is built from the profile name. The loop first tries no
		// suffix, then "1", "2" and so on, until the name is unused.
		if (aux.toFile().isDirectory()) {
			// build a file name inside the directory that does not exist yet
			int suffix = 0;
			String sufstr = "";
			File dir_file = null;
			do {
				dir_file = new File(aux.toString() + profileName + "" + strings[19] + sufstr + "" + strings[11].toLowerCase());
				suffix++;
				sufstr = String.valueOf(suffix);
			} while (dir_file.exists());
			aux = Paths.get(dir_file.toString());
		} else if (aux.toFile().exists()) {
			// add a numeric suffix until the name is free
			int suffix = 0;
			String sufstr = "";
			File elem_file = null;
			do {
				// For an existing file, the same counting suffix is added to its base name until
				// the result does not exist. For example, with base "a", it tries "a" and then
				// "a1".
				elem_file = new File(FilenameUtils.getFullPath(aux.toString()) + "" + FilenameUtils.getBaseName(aux.toString()) + sufstr + strings[3]);
				suffix++;
				sufstr = String.valueOf(suffix);
			} while (elem_file.exists());
			aux = Paths.get(elem_file.toString());
		} else if (!FilenameUtils.getExtension(aux.toString()).equalsIgnoreCase(strings[20])) {
			// A path with no extension at all is rejected with an error dialog, and no session
			// starts. Any other extension is replaced.
			if ("".equals(FilenameUtils.getExtension(aux.toString()))) {
				JOptionPane.showMessageDialog(this, strings[21], strings[18], JOptionPane.ERROR_MESSAGE);
				return false;
			}
			aux = Paths.get(FilenameUtils.getFullPath(aux.toString()) + FilenameUtils.getBaseName(aux.toString()) + strings[35]);
		}
		final Path outFile = aux;
		// A null progress means unknown progress and makes the bar indeterminate. Otherwise the
		// fraction is scaled to percent, for example 0.42 becomes 42.
		final ProgressListener recordProgress = ((prog, msg) -> {
			final boolean indef = (prog == null);
			progressBar.setIndeterminate(indef);
			if (!indef) {
				// Completion at 1.0 or more resets the controls through REINITIALIZING before the
				// value is written.
				if (prog >= 1f)
					applyState(RecordingState.REINITIALIZING);
				progressBar.setValue((int) (prog * 100));
			}
			if (msg != null) {
				progressBar.setString(msg);
			}
		});
		// When a session already exists, for example after pause, false is returned and
		// toggleRecording clears the selection.
		if (recorder == null) {
			recorder = new RecordingSession(profiles.get(profileName), recordProgress);
			if (recorder.start(outFile))
				return true;
			// A failed start discards the session so that the next attempt can create a fresh one.
			recorder = null;
		}
		return false;
	}

	private void finishRecording()
	{
		// The selection is cleared first so that no toggle stays pressed, whether or not stopping
		// succeeds.
		modeGroup.clearSelection();
		if (checkSessionDone())
			applyState(RecordingState.FINALIZING);
	}

	private boolean checkSessionDone()
	{
		// This needs recorder to be non-null. The finish button is enabled only in the PAUSED and
		// RECORDING states. The session is released only when stop reports success.
		if (recorder.stop()) {
			recorder = null;
			return true;
		}
		return false;
	}

   private void pauseRecording()
   {
      applyState(RecordingState.PAUSED);
      canResume();
   }

   private boolean canResume()
   {
	      return false;
   }

	private void closeDialog()
	{
		// The session is stopped before hiding, so closing never leaves a recording running.
		resetSession();
		setVisible(false);
	}

   final void resetSession()
   {
      if (recorder != null)
         recorder.stop();
      recorder = null;
      // Only the field changes here. The buttons keep their look until the next applyState call.
      state = RecordingState.READY;
   }

   private void setControlsEnabled(final boolean enabled)
   {
      // This walks the three buttons registered in modeGroup.
      Enumeration<AbstractButton> buttons = modeGroup.getElements();
      while (buttons.hasMoreElements()) {
         buttons.nextElement().setEnabled(enabled);
   	}
      profileBox.setEnabled(enabled);
	}

	/**
	 * The static initializer calls this with a fresh one-element array.
	 */
	public static void setSharedTables(final Counter[] tables)
	{
		sharedTables = tables;
	}

	public static Counter[] getSharedTables()
	{
		return sharedTables;
	}

	/**
	 * The array has 49 entries, and the constructor and messages read them by index.
	 */
	private static final String[] strings;
	// Decodes the string table: chunks of the encoded data are XOR-ed with a per-block key.
	static {
		// The array size must cover every index read from strings elsewhere in the class.
		final String[] decoded = new String[49];
		int decodedIdx = 0;
		final Counter[] counters = new Counter[1];
		String strRaw = "";
		int strLen = strRaw.length();
		// This is the length of the first chunk. After each chunk, the next character of the data
		// gives the next chunk's length.
		char blockSize = 6;
		setSharedTables(counters);
		int i = -1;
		// This is the per-block seed. Each character is XOR-ed with this seed combined with one of
		// seven masks, cycling by position within the chunk.
		int sti = 52;
		boolean secondBlock = false;
		while (true) {
			i++;
			final char[] charArray = strRaw.substring(i, i + blockSize).toCharArray();
			int keyIdx = 0;
			do {
				final int mask;
				switch (keyIdx % 7)
				{
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 10;
						break;
					case 4:
						mask = 74;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 95;
				}
				// XOR with the same value twice restores a character, so the same key sequence
				// both encodes and decodes.
				charArray[keyIdx] = (char) (charArray[keyIdx] ^ (sti ^ mask));
				keyIdx++;
			} while (keyIdx < charArray.length);
			decoded[decodedIdx++] = new String(charArray).intern();
			i += blockSize;
			// More data remains, so the character just past the chunk is read as the next length
			// and skipped by the next i++.
			if (i < strLen) {
				blockSize = strRaw.charAt(i);
				continue;
			}
			// After the second block, the loop ends. The first time through, it switches to the
			// second data block with a new seed and starting length.
			if (secondBlock)
				break;
			strRaw = "";
			strLen = strRaw.length();
			blockSize = 13;
			i = -1;
			sti = 98;
			secondBlock = true;
		}
		strings = decoded;
		titleText = strings[12];
		statusText = strings[35];
		errorText = strings[20];
	}

	/**
	 * This declaration has no initializer, so the value set during the static initializer above is
	 * kept. Adding one would overwrite it after the initializer runs.
	 */
	private static Counter[] sharedTables;
}
