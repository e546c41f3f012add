/*
 * Shows a modal Swing form that collects a name, version and notes for an item, then creates or
 * reuses a matching GroupHandle and passes it to DocumentProcessor.runWithProgress. The
 * constructors read settings from the workflow configuration. buildLayout adds the widgets and
 * fills them through refreshFields. showAndGetResult blocks until the dialog closes and then
 * returns the SubmissionResult. The pending flag is set by the mode radio buttons and decides
 * whether processing starts a pending submission and whether removal is allowed; submit, cancel
 * and removeDocument are the actions that end the dialog through close.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Modal dialog whose result field is read back by showAndGetResult once the dialog is hidden;
 * dispatchKeyEvent answers true for every key event.
 */
public class SubmissionDialog extends JDialog implements KeyHandler {
	
	private static final long serialVersionUID = 1L;
	
	@NonNull
	private final AppBase profile;
	/**
	 * Bound to the Escape key in the private constructor, so Escape behaves like the cancel
	 * button.
	 */
	ActionListener cancelListener = event -> cancel();
	/**
	 * When true, cancel asks for confirmation before closing; refreshFields resets it to false.
	 */
	private boolean modified = false;
	private JButton submitButton;
	private JTextField filePathField;
	private JTextField nameField;
	@NonNull
	private final Document3 item;
	private JTextField versionField;
	private JTextField idField;
	@NonNull
	private SubmissionResult result = new SubmissionResult();
	private JTextArea notesArea;
	/**
	 * Filled by refreshFields from the item's PATH property; when it is non-empty, validateInput
	 * runs its store and process-code checks.
	 */
	private String baseName = "";
	private JButton removeButton;
	private JButton saveButton;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private ValidationMode mode = ValidationMode.DEFAULT;
	private WorkflowConfig context;
	private DocumentStore store;
	/**
	 * True when the save radio choice is active; it becomes the init flag for processing, selects
	 * the pending status text and disables the remove button.
	 */
	private boolean pending;
	private boolean validateOnly = false;
	@Nullable
	private GroupHandle document;

	/**
	 * Takes the profile from AppBase.getInstance(); the document must be looked up before
	 * buildLayout because refreshFields reads it to choose the title, name and notes.
	 */
	public SubmissionDialog(@Nullable Window parent, @NonNull AppContext context, @NonNull Document3 item) {
		this(parent, AppBase.getInstance(), false, item);
		this.document = findDocument(this.item);
		buildLayout(parent);
	}
	
	/**
	 * Unlike the other public constructor, this one does not call buildLayout, so the caller must
	 * call it before showing the dialog.
	 */
	public SubmissionDialog(@Nullable Window parent, @NonNull AppBase context, @NonNull GroupHandle document, boolean validateOnly) {
		this(parent, context, validateOnly, document.getItem(true));
		this.document = document;
	}
	
	/**
	 * Shared setup: requireNonNull throws NullPointerException for a null item or profile, and the
	 * validation mode and document store come from the workflow configuration read here.
	 */
	private SubmissionDialog(@Nullable Window parent, @NonNull AppBase context, boolean validateOnly, @NonNull Document3 item) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.item = Objects.requireNonNull(item);
		this.profile = Objects.requireNonNull(context);
		setIconImage(Toolkit.getDefaultToolkit().getImage(SubmissionDialog.class.getResource(strings[33])));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.context = AppContext3.getInstance().getWorkflowConfig();
		this.mode = this.context.getValidationMode();
		this.store = this.context.getDocumentStore();
		this.validateOnly = validateOnly;
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this.cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.addWindowListener(new DialogWindowListener(this));
	}
	
	/**
	 * Returns null for a null item or an item without a PATH property; otherwise converts the
	 * property text to a Path and asks the document registry for a match, which may also be null.
	 */
	protected static GroupHandle findDocument(Document3 item) {
		if (item == null)
			return null;
		GroupHandle document = null;
		Object path = item.getProperty(PropertyKeys.PATH);
		if (path != null) {
			Path filePath = Paths.get(path.toString());
			document = AppContext3.getInstance().getDocumentRegistry().find(filePath);
		}
		return document;
	}
	
	/**
	 * Any exception while building is caught and logged, which can leave the dialog only partly
	 * built.
	 */
	public final void buildLayout(Window parent) {
		String[] args = ImportController.getArguments();
		try {
			setBounds(100, 100, 550, 400);
			FormLayoutBuilder layout = new FormLayoutBuilder(strings[87], strings[15], strings[82]);
			getContentPane().setLayout(layout.build());
			JPanel selectionInformations = new JPanel();
			selectionInformations.setFocusTraversalKeysEnabled(false);
			selectionInformations.setBorder(new EtchedBorder(1, null, null));
			getContentPane().add(selectionInformations, strings[92]);
			selectionInformations.setLayout(new MigLayout("", strings[2], strings[26]));
			JLabel lblModePrompt = new JLabel(SwingLocalizedMessage.getMarked(strings[3]));
			selectionInformations.add(lblModePrompt, strings[0]);
			JRadioButton rdbtnSave = new JRadioButton(SwingLocalizedMessage.getMarked(strings[80]));
			JRadioButton rdbtnValidate = new JRadioButton(SwingLocalizedMessage.getMarked(strings[19]));
			filePathField = new JTextField();
			filePathField.setEnabled(false);
			filePathField.setEditable(false);
			// Shared by both radio buttons: save sets pending to true and validate sets it to
			// false; the path field stays disabled either way.
			ActionListener selectMode = event -> {
				if (rdbtnSave.isSelected()) {
					pending = true;
					filePathField.setEnabled(false);
				}
				if (rdbtnValidate.isSelected()) {
					pending = false;
					filePathField.setEnabled(false);
				}
			};
			buttonGroup.add(rdbtnSave);
			selectionInformations.add(rdbtnSave, strings[64]);
			rdbtnSave.addActionListener(selectMode);
			// Validate is selected before the mode switch, so DEFAULT only needs to confirm that
			// selection.
			rdbtnValidate.setSelected(true);
			buttonGroup.add(rdbtnValidate);
			selectionInformations.add(rdbtnValidate, strings[72]);
			rdbtnValidate.addActionListener(selectMode);
			// With no import arguments each case stops at its own break. DEFAULT offers only
			// validate, with pending false. MANDATORYVALIDATION forces save, with pending true.
			// VALIDATION enables both, but when isPendingStatus holds, doClick on save runs
			// selectMode, so pending ends up true.
			switch (mode) {
			case DEFAULT:
				if (rdbtnValidate.isSelected() == false)
					rdbtnValidate.setSelected(true);
				rdbtnValidate.setEnabled(true);
				rdbtnSave.setEnabled(false);
				pending = false;
				if (args == null)
					break;
			case MANDATORYVALIDATION:
				if (rdbtnSave.isSelected() == false)
					rdbtnSave.setSelected(true);
				rdbtnValidate.setEnabled(false);
				pending = true;
				if (args == null)
					break;
			case VALIDATION:
				rdbtnValidate.setEnabled(true);
				rdbtnSave.setEnabled(true);
				pending = false;
				if (isPendingStatus(item)) {
					rdbtnValidate.setEnabled(false);
					rdbtnValidate.setSelected(false);
					rdbtnSave.doClick();
					if (args == null)
						break;
				} else
					break;
			default:
				if (Log.logger != null)
					Log.logger.error(strings[75]);
				break;
			}
			// doClick fires selectMode, so validate-only dialogs always end with pending true,
			// whatever the mode switch chose; the radios are then hidden.
			if (validateOnly) {
				rdbtnSave.doClick();
				rdbtnSave.setVisible(false);
				rdbtnValidate.setVisible(false);
				lblModePrompt.setText(strings[57]);
			}
			JPanel fileChoice = new JPanel();
			getContentPane().add(fileChoice, strings[21]);
			fileChoice.setLayout(new MigLayout("", strings[44], strings[49]));
			JLabel lblFileFormatIcon = new JLabel("");
			lblFileFormatIcon.setIcon(IconLoader.loadIconFromFile(strings[20], strings[88], 18));
			fileChoice.add(lblFileFormatIcon, strings[66]);
			fileChoice.add(filePathField, strings[79]);
			JPanel nameChoice = new JPanel();
			getContentPane().add(nameChoice, strings[74]);
			nameChoice.setLayout(new MigLayout("", strings[23], strings[90]));
			JLabel lblDocumentName = new JLabel(SwingLocalizedMessage.getMarked(strings[53]));
			nameChoice.add(lblDocumentName, strings[83]);
			nameField = new JTextField();
			nameChoice.add(nameField, strings[56]);
			JLabel lblDocumentId = new JLabel(SwingLocalizedMessage.getMarked(strings[6]));
			nameChoice.add(lblDocumentId, strings[73]);
			JLabel lblDocumentVersion = new JLabel(SwingLocalizedMessage.getMarked(strings[25]));
			nameChoice.add(lblDocumentVersion, strings[32]);
			idField = new JTextField();
			idField.setEditable(false);
			nameChoice.add(idField, strings[42]);
			versionField = new JTextField();
			nameChoice.add(versionField, strings[67]);
			JPanel notesPanel = new JPanel();
			notesPanel.setBorder(new TitledBorder(null, SwingLocalizedMessage.getMarked(strings[47]),
					4, 2, null, null));
			getContentPane().add(notesPanel, strings[61]);
			notesPanel.setLayout(new MigLayout(strings[24], strings[1], strings[1]));
			notesArea = new JTextArea();
			// Keeps the save button's enabled state in step with whether the notes are empty.
			EventDispatch.addChangeListener(notesArea, change -> {
				updateSaveButton();
			});
			notesPanel.add(notesArea, strings[79]);
			JPanel confirmationPanel = new JPanel();
			getContentPane().add(confirmationPanel, strings[54]);
			confirmationPanel.setLayout(new MigLayout("", strings[35], strings[28]));
			JCheckBox chckbxValidiate = new JCheckBox(SwingLocalizedMessage.getMarked(strings[78]));
			chckbxValidiate.setEnabled(false);
			confirmationPanel.add(chckbxValidiate, strings[83]);
			JPanel buttonsPanel = new JPanel();
			getContentPane().add(buttonsPanel, strings[58]);
			buttonsPanel.setLayout(new MigLayout(strings[9], strings[4], strings[1]));
			// Exactly one of validateOnly and !validateOnly holds, so submitButton is always
			// assigned before it is configured below.
			if (!validateOnly) {
				submitButton = new JButton(SwingLocalizedMessage.getMarked(strings[89]));
				submitButton.setIcon(IconLoader.loadIconFromFile(strings[62], strings[8], 16));
			}
			if (validateOnly || args != null) {
				submitButton = new JButton(SwingLocalizedMessage.getMarked(strings[93]));
				submitButton.setIcon(IconLoader.loadIconFromFile(strings[37], strings[14], 16));
			}
			submitButton.setToolTipText(strings[48]);
			submitButton.setActionCommand(strings[13]);
			submitButton.setEnabled(true);
			// An empty name field skips submit and shows the error dialog instead.
			submitButton.addActionListener(event -> {
				String[] clickArgs = ImportController.getArguments();
				if (!nameField.getText().isEmpty()) {
					submit();
					if (clickArgs == null)
						return;
				}
				JOptionPane.showMessageDialog(SubmissionDialog.this, strings[41], strings[81],
						JOptionPane.ERROR_MESSAGE);
			});
			buttonsPanel.add(submitButton, strings[46]);
			JButton cancelButton = new JButton(SwingLocalizedMessage.getMarked(strings[39]));
			cancelButton.setIcon(IconLoader.loadIconFromFile(strings[62], strings[22], 16));
			cancelButton.setActionCommand(strings[17]);
			cancelButton.addActionListener(event -> {
				cancel();
			});
			cancelButton.setToolTipText(strings[68]);
			buttonsPanel.add(cancelButton, strings[79]);
			// The remove button exists only outside validate-only mode, which is why later code
			// checks removeButton for null.
			if (!validateOnly) {
				removeButton = new JButton(SwingLocalizedMessage.getMarked(strings[76]));
				removeButton.setIcon(IconLoader.loadIconFromFile(strings[62], strings[36], 24));
				removeButton.setRolloverIcon(IconLoader.loadIconFromFile(strings[62], strings[63], 24));
				removeButton.setActionCommand(strings[29]);
				removeButton.addActionListener(event -> {
					removeDocument();
				});
				buttonsPanel.add(removeButton, strings[45]);
			}
			// The save button saves only the notes, and starts enabled only when the notes are
			// non-empty.
			if (validateOnly || args != null) {
				saveButton = new JButton(SwingLocalizedMessage.getMarked(strings[94]));
				saveButton.setEnabled(!notesArea.getText().isEmpty());
				saveButton.setIcon(IconLoader.loadIconFromFile(strings[30], strings[11], 24));
				saveButton.setRolloverIcon(IconLoader.loadIconFromFile(strings[30], strings[65], 24));
				saveButton.setActionCommand(strings[71]);
				// Writes the notes to the document, the store and the registry in that order, then
				// closes; with no document it only logs an error.
				saveButton.addActionListener(event -> {
					String[] clickArgs = ImportController.getArguments();
					if (document != null) {
						document.setNotes(notesArea.getText());
						store.updateNotes(document);
						AppContext3.getInstance().getDocumentRegistry().update(document);
						close();
						if (clickArgs == null)
							return;
					}
					if (Log.logger != null)
						Log.logger.error(strings[12]);
				});
				buttonsPanel.add(saveButton, strings[55]);
			}
			// Removal is blocked while the save choice (pending) is active.
			if (removeButton != null && pending) {
				removeButton.setEnabled(false);
			}
			setLocationRelativeTo(parent);
			// Called last because it writes into the fields created above.
			refreshFields();
		} catch (Exception ex) {
			Log.logger.error(Log.describe(ex));
		}
	}

	/**
	 * saveButton exists only in validate-only mode or when import arguments are present, hence the
	 * null check.
	 */
	private void updateSaveButton() {
		if (saveButton != null)
			saveButton.setEnabled(!notesArea.getText().isEmpty());
	}

	/**
	 * Fills the form from either the existing document or defaults. The labelled block lets the
	 * document branch skip the defaults with break defaults.
	 */
	private void refreshFields() {
		String[] args = ImportController.getArguments();
		try {
			modified = false;
			if (removeButton != null)
				removeButton.setVisible(false);
			Path currentDirectory = profile.getWorkingDirectory();
			String strId = String.valueOf(item.getId());
			String strVersion;
			String strName;
			defaults: {
				if (document != null) {
					setTitle(SwingLocalizedMessage.getMarked(strings[60]));
					strVersion = document.getVersion();
					// The document's file name without its extension becomes the proposed name.
					strName = BasePaths.stripExtension(document.getPath().getFileName().toString());
					if (removeButton == null || !item.isRemovable())
						break defaults;
					removeButton.setVisible(true);
					if (args == null)
						break defaults;
				}
				setTitle(SwingLocalizedMessage.getMarked(strings[43]));
				// Default name example: for item id 42, selected version 2.1 and catalog version
				// 2.0, the name is 42 + strings[7] + 2.1 + strings[97] + 2.0; when both versions
				// match, the catalog suffix is left out.
				strVersion = currentVersion();
				String catalogVersion = profile.getVersion();
				String strIdPart = strings[7] + strVersion;
				if (!strVersion.equals(catalogVersion))
					strIdPart += strings[97] + catalogVersion + "";
				strName = item.getId() + strIdPart;
				String statLabel = item.getPropertyText(PropertyKeys.PATH);
				// When the item has a path, its base name replaces the default (a path ending in
				// report.xml gives report). Outside validate-only mode the stored VERSION property
				// also replaces the version.
				if (!Checks.isNullOrEmpty(statLabel)) {
					baseName = FilenameUtils.getBaseName(statLabel);
					strName = baseName;
					if (!validateOnly)
						strVersion = item.getPropertyText(PropertyKeys.VERSION);
					if (removeButton != null)
						removeButton.setVisible(true);
					submitButton.setText(SwingLocalizedMessage.getMarked(strings[5]));
				}
			}
			idField.setText(strId);
			idField.setToolTipText(strings[70]);

			versionField.setText(strVersion);
			versionField.setToolTipText(strings[10]);

			nameField.setText(strName);
			nameField.setToolTipText(strings[31]);

			// Without a document the notes start empty.
			notesArea.setText(document != null ? document.getNotes() : "");
			notesArea.setToolTipText(strings[38]);

			filePathField.setText(currentDirectory.toString());
			filePathField.setToolTipText(strings[96]);
		} catch (Exception ex) {
			Log.logger.error(strings[50] + Log.describe(ex));
		}
	}
	
	/**
	 * Falls back to the profile's version when no version is selected or the selected one is
	 * empty.
	 */
	private String currentVersion() {
		String version = profile.getSelectedVersion();
		if (Checks.isNullOrEmpty(version))
			version = profile.getVersion();
		return version;
	}

	/**
	 * Looks up the document at working directory + name + strings[52] and creates it at that same
	 * path when missing. markUpToDate runs before validateInput, so the dates and notes are
	 * updated even when validation then stops the submit.
	 */
	public void submit() {
		Path currentDirectory = profile.getWorkingDirectory();
		String strName = nameField.getText();
		Path filepath = currentDirectory.resolve(strName + strings[52]);
		document = AppContext3.getInstance().getDocumentRegistry().find(filepath);
		if (document == null)
			createDocument(currentDirectory, strName);
		markUpToDate();
		boolean valid = validateInput();
		if (valid == false) return;
		
		String initialStatus = buildStatusText();
		String strVersion = versionField.getText();
		String strId = "";
		// Processing starts a pending submission when the save choice is active or the dialog is
		// validate-only.
		boolean init = pending || validateOnly;
		SubmissionResult result = DocumentProcessor.runWithProgress(this, item, profile, strName, currentDirectory,
				strVersion, strId, notesArea.getText(), document, init, initialStatus);
		
		// document is non-null here because createDocument assigns it. An ERROR state is cleared,
		// and first reset with setState(null, true) when the file exists on disk.
		if (document.getState() != null && document.getState().equals(Scope2.ERROR)) {
			if (BasePaths.exists(filepath))
				document.setState(null, true);
			document.clearState();
		}
		handleResult(result);
		close();
	}
	
	/**
	 * setVisible(false) goes through the override below, which unregisters the dialog from the
	 * EventBus before dispose.
	 */
	public void close() {
		setVisible(false);
		dispose();
	}
	
	/**
	 * The new handle uses the same path submit looked up, and records the running application
	 * version as both its created and updated version.
	 */
	public void createDocument(Path currentDirectory, String strDocumentName) {
		ConnectionSettings c = item.getConnectionSettings();
		document = GroupHandle.create(currentDirectory.resolve(
				strDocumentName + strings[52]), Charset2.Subscriptions, c);
		
		if (validateOnly)
			document.setState(Scope2.PENDING, true);
		document.setName(strDocumentName);
		document.setModifiedDate(item.getModifiedDate());
		document.setCreatedVersion(AppBase.getInstance().getVersion());
		document.setUpdatedVersion(AppBase.getInstance().getVersion());
		document.setAuthor(profile.getAuthor());
		document.setFooterTitle(ScanSettings.getFooterTitle());
	}
	
	/**
	 * Needs a non-null document. The item's date is set first and then copied, so item and
	 * document carry the same timestamp.
	 */
	private void markUpToDate() {
		item.setModifiedDate(new Date(), false);
		document.setModifiedDate(item.getModifiedDate());
		document.setNotes(notesArea.getText());
		document.setRowStatus(RowStatus.UP_TO_DATE);
	}
	
	/**
	 * Returns the result of GroupHandle.delete, or false when there is no document; removeDocument
	 * and validateInput rely on this to delete.
	 */
	public boolean isSaved() {
		if (document != null)
			return document.delete();
		return false;
	}
	
	/**
	 * With no base name, input is accepted at once. With a base name and no store, the document is
	 * deleted and the input accepted. A pending submission whose workflow process code equals the
	 * ValidationProcess code is refused: the submit button is disabled and false is returned.
	 */
	private boolean validateInput() {
		String[] args = ImportController.getArguments();
		if (!baseName.isEmpty()) {
			if (store == null) {
				isSaved();
				if (args == null)
					return true;
			}
				
			if (pending && item.getWorkflow().getProcessCode() == Charset2.ValidationProcess.getCode()) {
				submitButton.setEnabled(false);
				JOptionPane.showMessageDialog(SubmissionDialog.this, strings[86], strings[77],
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else
			return true;
		return true;
	}
	
	/**
	 * Validate-only text overrides the pending text. The registry update inside means the document
	 * must already exist when this runs.
	 */
	private String buildStatusText() {
		String initialStatus = "";
		
		if (pending)
			initialStatus = strings[91] + ValidationState.Pending;
		if (validateOnly) {
			initialStatus = strings[59] + ValidationState.Validated + strings[51] + strings[34] + document.getReference();
			AppContext3.getInstance().getDocumentRegistry().update(document);
		}
		return initialStatus;
	}
	
	/**
	 * On FILEOK the result is kept and the document added to the registry; in validate-only mode
	 * the document is also submitted for validation. Any other status gets a message and an error
	 * dialog.
	 */
	private void handleResult(@NonNull SubmissionResult result) {
		String[] args = ImportController.getArguments();
		if (result.getStatus() == SubmissionStatus.FILEOK) {
			this.result = result;
			AppContext3.getInstance().getDocumentRegistry().add(document);
			if (!validateOnly)
				return;
			this.store.submitValidation(document);
			if (args == null)
				return;
		}
		result.getDetails().setMessage(SwingLocalizedMessage.getMarked(strings[85]));
		JOptionPane.showMessageDialog(SubmissionDialog.this, SwingLocalizedMessage.getMarked(strings[40]),
				SwingLocalizedMessage.getMarked(strings[16]), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * value starts at 0, the JOptionPane OK answer, so an unmodified dialog closes without asking;
	 * choosing Cancel in the confirmation leaves it open.
	 */
	final void cancel() {
		int value = 0;
		if (modified)
			value = JOptionPane.showConfirmDialog(this, SwingLocalizedMessage.getMarked(strings[95]),
					SwingLocalizedMessage.getMarked(""), JOptionPane.OK_CANCEL_OPTION);

		if (value == 0) {
			result.setStatus(SubmissionStatus.CANCELED);
			close();
		}
	}
	
	/**
	 * Returns SKIP when the user declines, SUCCESS after a successful delete (the dialog closes),
	 * or FAIL with a warning while the dialog stays open.
	 */
	private ActionOutcome removeDocument() {
		if (JOptionPane.showConfirmDialog(this, SwingLocalizedMessage.getMarked(strings[69]),
				SwingLocalizedMessage.getMarked(strings[27]), JOptionPane.OK_CANCEL_OPTION) == 0) {
			if (this.isSaved()) {
				result.setStatus(SubmissionStatus.REMOVED);
				close();
				return ActionOutcome.SUCCESS;
			} else {
				JOptionPane.showMessageDialog(this, strings[84], strings[18],
						JOptionPane.WARNING_MESSAGE);
				
				return ActionOutcome.FAIL;
			}
		}
		return ActionOutcome.SKIP;
	}
	
	/**
	 * True when the upper-cased status text contains any of the six listed status names. For
	 * example, "inPending review" becomes "INPENDING REVIEW", which contains INPENDING. A null
	 * text gives false.
	 */
	private static boolean isPendingStatus(Document3 item) {
		if (item.getStatusText() == null) return false;
		else if (!item.getStatusText().toUpperCase().contains(SubmissionStatus.INPENDING.name()) && !item.getStatusText().toUpperCase()
				.contains(SubmissionStatus.INREFUSED.name()) && !item.getStatusText().toUpperCase().contains(SubmissionStatus.INVALIDATED.name())
				&& !item.getStatusText().toUpperCase().contains(SubmissionStatus.OUTPENDING.name()) && !item.getStatusText().toUpperCase()
						.contains(SubmissionStatus.OUTREFUSED.name())
				&& !item.getStatusText().toUpperCase().contains(SubmissionStatus.OUTVALIDATED.name())) return false;
		return true;
	}
	
	/**
	 * The dialog is application-modal, so setVisible(true) returns only after close; the result
	 * read afterwards reflects the action taken.
	 */
	public SubmissionResult showAndGetResult() {
		setVisible(true);
		return result;
	}
	
	/**
	 * Keeps the dialog registered with the EventBus only while shown; close unregisters it through
	 * this override.
	 */
	@Override
	public void setVisible(boolean visible) {
		String[] args = ImportController.getArguments();
		if (visible) {
			EventBus.getInstance().register(this);
			if (args != null)
				EventBus.getInstance().unregister(this);
		} else
			EventBus.getInstance().unregister(this);
		super.setVisible(visible);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ke) {
		return true;
	}
	
	/**
	 * Table of 98 entries filled by the static initializer; labels, resource paths, layout
	 * constraints and messages in this class are read from it by index.
	 */
	private static final String[] strings;
	// Decodes the string table: each chunk is XOR-ed with a key and a rotating mask.
	static {
		String[] decoded = new String[98];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '\b';
		int position = -1;
		int key = 123;
		boolean secondPart = false;
		while (true) {
			char[] chars = data.substring(++position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 118;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 56;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 65;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// After each chunk, the character at the next position gives the next chunk's length.
			// When the first data string runs out, the loop switches once to a second string with
			// its own key and first length, and stops when that one runs out too.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			secondPart = true;
			data = "";
			dataLength = "".length();
			chunkLength = ')';
			position = -1;
			key = 116;
		}
		strings = decoded;
	}
}
