/*
 * Shows a modal Swing dialog that displays the license held by the Profile2 from the AppContext
 * and lets the user check, activate, deactivate or load a license. The constructor builds the
 * panels through initLayout, then either packs the dialog or closes it, depending on
 * shouldShowDialog. After a check that changed the license, a load, a file drop or the activation
 * sub-dialog, refresh rereads the license manager and rewrites the fields, button labels and
 * action commands, colours and dialog height. UI texts and layout constraints are read by fixed
 * index from one static array, filled once in the static initializer.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

/**
 * The dialog is application-modal. The close button and Escape only hide it, while dispose ends
 * the process when no valid license exists.
 */
public class LicenseDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and filled once by the static initializer. The highest index read in
	 * this class is 117, which matches the array size of 118.
	 */
	private static final String[] strings;

	/**
	 * Accepted license file types. The same list builds the file chooser filter and decides
	 * whether a dropped file is accepted. List.of makes it unmodifiable.
	 */
	private static List<FileNames> fileTypes;
	static {
		String[] decoded = new String[118];
		int count = 0;
		// decodeBlock returns the next free slot, so the second block is appended right after the
		// first in the same array.
		count = decodeBlock("", (char) 34, 54, decoded, count);
		decodeBlock("", (char) 20, 84, decoded, count);
		strings = decoded;
		fileTypes = List.of(//
				new FileNames(strings[92]), //
				new FileNames(strings[84]), //
				new FileNames(strings[60]));
	}
	private Icon icon;
	AppContext owner;
	/**
	 * Source of every status, message, colour decision and capability flag the dialog shows. It is
	 * set in the constructor before close can run, because close reads it.
	 */
	Profile2 licenseManager;
	/**
	 * Bound to Escape in the constructor. It calls close, which hides the dialog without disposing
	 * it, so the exit check in dispose is not reached this way.
	 */
	ActionListener escapeAction = event -> close();
	/**
	 * Its action command, a ButtonAction name, decides in onActivateClicked whether a click
	 * activates or deactivates. updateButtons sets the label and the command together.
	 */
	private JButton primaryButton;
	JButton checkButton;
	private JTextField companyField;
	private JTextField mailField;
	private JPanel infoPanel;
	private JPanel userPanel;
	private JTextField stateField;
	private JTextField messageField;
	private JTextField nameField;
	/**
	 * Receives the progress text when an activation or deactivation worker starts. It starts as a
	 * single space, so the label keeps a line of height.
	 */
	JLabel errorLabel;
	private JPanel buttonPanel;
	private JLabel titleLabel;
	private JPanel detailPanel;
	private JButton closeButton;
	private JTextField keyField;
	private JTextField infoField;
	/**
	 * Its action command decides in activateLicense whether the sub-dialog runs in activation
	 * mode. Any other command deletes the license file first.
	 */
	JButton activateButton;
	private JTextField machineIdField;
	private JButton loadButton;

	/**
	 * Static, so it outlives any one dialog instance. Only onCheckClicked sets it, after a check
	 * changed the license, and nothing in this class resets it.
	 */
	static boolean licenseChanged = false;

	public static boolean isLicenseChanged() {
		return licenseChanged;
	}

	public LicenseDialog(Window parent, AppContext appContext) {
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// visible.
		super(parent, ModalityType.APPLICATION_MODAL);
		String[] strings = compiled();
		this.icon = IconLoader.loadIconFromFile(strings[110], strings[36],24);

		owner = appContext;
		licenseManager = owner.getProfile();
		BufferedImage windowIcon = IconLoader.readImage(strings[96]);
		if (windowIcon != null) {
			setIconImage(windowIcon);
		}
		setResizable(false);
		addComponentListener(new LicenseDialogComponentHandler(this));
		addWindowListener(new LicenseDialogWindowHandler(this));
		// Every panel, field and button must exist before refresh or updateButtons can run, so the
		// layout is built here, before anything else touches the widgets.
		initLayout();
		var escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// When no dialog is needed, close runs straight from the constructor: it hides the dialog
		// before it was ever shown and may open the WelcomeDialog. Otherwise the dialog is sized
		// and centred on parent but not yet shown.
		if (licenseManager.shouldShowDialog()) {
			pack();
			setLocationRelativeTo(parent);
		} else {
			close();
		}
	}

	/**
	 * Falls back to MYSURVEYAPPLICATION when either the product info or its product type is null.
	 */
	private ProductType getApplicationType() {
		ProductInfo productInfo = licenseManager.getProductInfo();
		if (productInfo != null && productInfo.getProductType() != null) {
			return productInfo.getProductType();
		}
		return ProductType.MYSURVEYAPPLICATION;
	}

	/**
	 * Because the dialog is modal, setVisible(true) returns only after the dialog is hidden again.
	 */
	public void showCentered(JFrame parent) {
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	@Override
	public void dispose() {
		// With no valid license, disposing ends the whole JVM with status -1 instead of returning.
		// Through setDefaultCloseOperation(2), closing the window frame leads here.
		if (!licenseManager.isLicenseValid()) {
			System.exit(-1);
		}
		super.dispose();
	}

	final void refresh() {
		String[] strings = compiled();
		detailPanel.setVisible(true);
		userPanel.setVisible(true);
		machineIdField.setText(licenseManager.getMachineId());
		// Without a license, the user fields are cleared, the message is shown in red and the
		// action buttons are disabled. updateMessages then still overwrites the message and the
		// user fields from the license manager.
		if (!licenseManager.hasLicense()) {
			titleLabel.setText(strings[70]);
			setButtonsEnabled(false);
			messageField.setText(Strings2.getMarked(strings[79]));
			messageField.setForeground(Color.red);
			nameField.setText("");
			mailField.setText("");
			companyField.setText("");
			setCheckButtonState(false);
			updateMessages();
			// The height comes from the current panel bounds first. pack then resizes the dialog
			// to the layout's preferred size for the new texts.
			setSize(getWidth(), computeHeight());
			pack();
		} else {
			setButtonsEnabled(true);
			setCheckButtonState(true);
			titleLabel.setText(licenseManager.getLicenseTitle());
			machineIdField.setText(licenseManager.getMachineId());
			keyField.setText(licenseManager.getLicenseKey());
			keyField.setToolTipText(licenseManager.getLicenseKey());
			updateMessages();
			setSize(getWidth(), computeHeight());
			pack();
		}
	}

	/**
	 * Adds a fixed 50 pixels, the bottom edge of the user panel (or of the info panel when the
	 * user panel is hidden) and the button panel height. Example: a user panel ending at y = 300
	 * and a 40-pixel button panel give 50 + 300 + 40 = 390.
	 */
	private int computeHeight() {
		var newHeight = 50;
		if (userPanel.isVisible())
			newHeight += (int) userPanel.getBounds().getMaxY();
		else
			newHeight += (int) infoPanel.getBounds().getMaxY();

		newHeight += buttonPanel.getHeight();
		return newHeight;
	}

	private void updateMessages() {
		String[] strings = compiled();
		// The status message is written first. It is replaced by the error message when the
		// license is invalid; otherwise updateActivationState may replace it.
		messageField.setText(licenseManager.getStatusMessage());
		if (!licenseManager.isLicenseValid()) {
			String message = licenseManager.getErrorMessage();
			messageField.setText(message);
			Log.logger.error(new StringBuilder(strings[63]).append(message).toString());
			messageField.setForeground(Color.red);
			updateButtons(ButtonAction.NONE);
			setCheckButtonState(false);
		} else {
			updateActivationState();
		}
		// A notice is appended after a space to whatever message the earlier steps left.
		if (licenseManager.hasNotice())
			messageField.setText(new StringBuilder(String.valueOf(messageField.getText())).append(" ")
					.append(Strings2.getMarked(strings[58])).toString());

		// This runs after updateActivationState, so its state text and colour replace any that
		// method wrote to stateField.
		updateStatusField();

		infoField.setText(licenseManager.getDetailText());
		nameField.setText(licenseManager.getUserValue(UserField.USER_NAME));
		mailField.setText(licenseManager.getUserValue(UserField.USER_MAIL));
		companyField.setText(licenseManager.getUserValue(UserField.USER_COMPANY));
	}

	/**
	 * A critical state turns the text red and calls setCheckButtonState(false), which changes only
	 * the close button's label and icon.
	 */
	private void updateStatusField() {
		stateField.setText(licenseManager.getStateText());
		if (licenseManager.isStateCritical()) {
			stateField.setForeground(Color.RED);
			setCheckButtonState(false);
		} else {
			stateField.setForeground(Color.BLUE);
		}
	}

	/**
	 * Chooses one of three cases: activated, activation not required, or activation still pending.
	 * In CRYPTLEX mode the message text is left as it was and only colours, state text and buttons
	 * change.
	 */
	private void updateActivationState() {
		String[] strings = compiled();
		if (licenseManager.isActivated()) {
			if (licenseManager.getActivationMode() != ActivationMode.CRYPTLEX)
				messageField.setText(Strings2.getMarked(strings[113]));
			messageField.setForeground(new Color(0, 130, 0));
			setCheckButtonState(true);
			// Activated licenses switch the action buttons to their deactivate set.
			updateButtons(ButtonAction.DEACTIVATE_LICENSE);
			closeButton.setEnabled(true);
		} else if (licenseManager.isActivationNotRequired()) {
			if (licenseManager.getActivationMode() != ActivationMode.CRYPTLEX)
				messageField.setText(Strings2.getMarked(strings[31]));
			messageField.setForeground(new Color(0, 130, 0));
			stateField.setText(Strings2.getMarked(strings[35]));
			messageField.setForeground(Color.blue);
			stateField.setForeground(Color.blue);
			updateButtons(ButtonAction.NONE);
			setCheckButtonState(true);
			closeButton.setEnabled(true);
		} else {
			if (licenseManager.getActivationMode() != ActivationMode.CRYPTLEX)
				messageField.setText(Strings2.getMarked(strings[1]));
			stateField
					.setText(new StringBuilder(String.valueOf(Strings2.getMarked(strings[53])))
							.append(licenseManager.formatDate(null)).toString());
			messageField.setForeground(Color.blue);
			stateField.setForeground(Color.blue);
			// A pending activation shows the activate set of buttons.
			updateButtons(ButtonAction.ACTIVATE_LICENSE);
			setCheckButtonState(false);
		}
	}

	/**
	 * Sets label, action command, enabled state and visibility of the three action buttons as one
	 * group, so a click handler can trust the command it reads.
	 */
	private void updateButtons(ButtonAction buttons) {
		String[] strings = compiled();
		switch (buttons) {
		case ACTIVATE_LICENSE: {
			// With fixed button labels the raw string is used; otherwise the text goes through
			// Strings2.getMarked.
			primaryButton.setText(!licenseManager.hasFixedButtonLabels() ? Strings2.getMarked(strings[89]) : strings[46]);
			// The enum name is stored as the command, and onActivateClicked parses it back with
			// ButtonAction.fromCommand.
			primaryButton.setActionCommand(buttons.name());
			primaryButton.setVisible(true);
			primaryButton.setEnabled(true);

			activateButton.setEnabled(licenseManager.canActivate());
			activateButton.setVisible(true);
			activateButton.setActionCommand(buttons.name());
			activateButton.setText(Strings2.getMarked(strings[100]));

			loadButton.setText(Strings2.getMarked(strings[9]));
			loadButton.setEnabled(licenseManager.canActivate());
			loadButton.setVisible(true);
			break;
		}
		case DEACTIVATE_LICENSE: {
			primaryButton.setActionCommand(buttons.name());
			primaryButton.setText(Strings2.getMarked(strings[40]));
			primaryButton.setText(licenseManager.hasFixedButtonLabels() ? strings[82] : Strings2.getMarked(strings[95]));
			primaryButton.setEnabled(true);
			primaryButton.setVisible(true);

			activateButton.setActionCommand(buttons.name());
			activateButton.setText(Strings2.getMarked(strings[34]));
			activateButton.setEnabled(licenseManager.canDeactivate());
			activateButton.setVisible(true);

			loadButton.setActionCommand(buttons.name());
			loadButton.setText(Strings2.getMarked(strings[108]));
			loadButton.setEnabled(licenseManager.canLoadFile());
			loadButton.setVisible(true);
			break;
		}
		// NONE, and any other value, hides and disables all three buttons and sets their commands
		// to NONE, which onActivateClicked ignores.
		default: {
			primaryButton.setActionCommand(ButtonAction.NONE.name());
			primaryButton.setVisible(false);
			primaryButton.setEnabled(false);

			activateButton.setActionCommand(ButtonAction.NONE.name());
			activateButton.setVisible(false);
			activateButton.setEnabled(false);

			loadButton.setActionCommand(ButtonAction.NONE.name());
			loadButton.setVisible(false);
			loadButton.setEnabled(false);
		}
		}
	}

	/**
	 * Online mode opens the online dialog, anything else the offline certificate dialog.
	 * licenseChanged is set and the view refreshed only when the chosen dialog reports a change.
	 */
	private void onCheckClicked(ActionEvent e) {
		var licenseChange = false;
		if (licenseManager.isOnlineActivation()) {
			licenseChange = showOnlineActivation();
		} else {
			licenseChange = showActivationDialog();
		}

		if (licenseChange) {
			licenseChanged = true;
			refresh();
		}
	}

	private boolean showOnlineActivation() {
		var status = licenseManager.getLicenseStatus();
		var dialog = new OnlineActivationDialog(this, status);
		dialog.setVisible(true);
		// Only OK applies the dialog's result. Any other option leaves the license untouched and
		// returns false.
		if (dialog.getOption() == JOptionPane.OK_OPTION) {
			licenseManager.applyActivationResult(dialog.getResult());
			return true;
		}
		return false;
	}

	/**
	 * @return true wenn lizenz geändert wurde
	 */
	private boolean showActivationDialog() {
		String[] strings = compiled();
		var dlg = new OfflineActivationDialog(this);
		dlg.setVisible(true);
		// OK counts as a change even when no certificate was returned or applying it failed, in
		// which case an error box is shown first. Only other options return false.
		if (dlg.getOption() == JOptionPane.OK_OPTION) {

			var cert = dlg.getCertificate();
			if (cert != null) {
				if (licenseManager.applyCertificate(cert) == false) {
					JOptionPane.showMessageDialog(this,
							new StringBuilder(strings[22]).append(licenseManager.getErrorMessage()).toString(),
							strings[78], JOptionPane.ERROR_MESSAGE);
				}
			}
			return true;
		}
		return false;
	}

	private void onActivateClicked(ActionEvent e) {
		// This first switches the close button to its unchecked label and icon, then dispatches on
		// the primary button's command. NONE or an unknown command does nothing more.
		setCheckButtonState(false);
		var buttonAction = ButtonAction.fromCommand(primaryButton.getActionCommand());
		switch (buttonAction) {
			case ACTIVATE_LICENSE: {
				startActivationTask(e);
				break;
			}
			case DEACTIVATE_LICENSE: {
				startDeactivationTask(e);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Disables the action buttons and the check button and shows a progress text in errorLabel.
	 * Nothing in this method enables them again.
	 */
	private void startActivationTask(ActionEvent e) {
		String[] strings = compiled();
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
		new ActivationWorker(this).execute();
		errorLabel.setText(Strings2.getMarked(strings[41]));
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
	}

	/**
	 * Passing true does not force the activate and load buttons on: they also need canActivate and
	 * canLoadFile respectively.
	 */
	private void setButtonsEnabled(boolean enabled) {
		primaryButton.setEnabled(enabled);
		activateButton.setEnabled(enabled && licenseManager.canActivate());
		loadButton.setEnabled(enabled && licenseManager.canLoadFile());
	}

	private void startDeactivationTask(ActionEvent e) {
		String[] strings = compiled();
		new DeactivationWorker(this).execute();
		errorLabel.setText(Strings2.getMarked(strings[77]));
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
	}

	/**
	 * Despite its name, this changes only the close button. Both states load a 24-pixel icon from
	 * the same base path and differ in label and icon name.
	 */
	private void setCheckButtonState(boolean check) {
		String[] strings = compiled();
		var iconPath = strings[39];
		if (check) {
			closeButton.setText(Strings2.getMarked(strings[105]));
			closeButton.setIcon(IconLoader.loadIconFromFile(iconPath, strings[14],24));
		} else {
			closeButton.setText(Strings2.getMarked(strings[19]));
			closeButton.setIcon(IconLoader.loadIconFromFile(iconPath, strings[106],24));
		}
	}

	/**
	 * Hides the dialog without disposing it. The current RenderContext, if any, is updated first,
	 * and an UNDEFINED license status opens the WelcomeDialog with this dialog as its parent.
	 */
	final void close() {
		if (RenderContext.getCurrent() != null) {
			RenderContext.getCurrent().update();
		}

		if (licenseManager.getLicenseStatus() == LicenseStatus.UNDEFINED) {
			WelcomeDialog.open(this);
		}
		setVisible(false);
	}

	private void confirmExit() {
		var closeProject = true;
		String[] strings = compiled();
		// Returns at once unless a check changed the license during this run.
		if (!isLicenseChanged())
			return;
		if (closeProject) {
			JOptionPane.showMessageDialog(this,
					Strings2.getMarked(strings[117]),
					Strings2.getMarked(strings[111]), JOptionPane.INFORMATION_MESSAGE);
		} else {
			int response = JOptionPane.showOptionDialog(this,
					Strings2.getMarked(strings[68]),
					Strings2.getMarked(strings[66]), JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, null, null);
			if (response != JOptionPane.NO_OPTION)
				return;
		}
		var app = Application.getInstance();
		// Each step of the chain is checked for null, so a missing application or main panel skips
		// closing the project.
		var panel = app == null ? null : app.getMainPanel();
		if (panel != null) {
			panel.closeProject();
		}

	}

	private void initLayout() {
		String[] strings = compiled();
		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window through its frame goes
		// through dispose and its license check.
		setDefaultCloseOperation(2);
		setTitle(Strings2.getMarked(strings[15]));
		getContentPane().setLayout(new MigLayout("", strings[32], strings[103]));

		JPanel panel = new JPanel();
		// BevelBorder type 0 is RAISED.
		panel.setBorder(new BevelBorder(0, null, null, null, null));
		panel.setLayout(new MigLayout(strings[83], strings[86], strings[2]));
		JLabel label = new JLabel("");
		BufferedImage logo = IconLoader.readImage(strings[62]);
		if (logo != null)
			label.setIcon(new ImageIcon(logo));
		panel.add(label, strings[61]);
		getContentPane().add(panel, strings[54]);

		var sharedCertsCheckbox = new JCheckBox(Strings2.getMarked(strings[90]));
		getContentPane().add(sharedCertsCheckbox, strings[64]);
		sharedCertsCheckbox.setVisible(false);
		// initInfoPanel also builds the detail panel and the three action buttons, and
		// initActionPanel builds the check and close buttons. All of them must exist before
		// refresh or updateButtons runs.
		initInfoPanel();
		initUserPanel();
		initActionPanel();
	}

	private void initInfoPanel() {
		String[] strings = compiled();
		infoPanel = new JPanel();
		infoPanel.setBorder(
				new TitledBorder(UIManager.getBorder(strings[23]), Strings2.getMarked(strings[69]), 4, 2, null));
		infoPanel.setLayout(new MigLayout("", strings[67], strings[55]));

		JLabel licenseLabel = new JLabel(Strings2.getMarked(strings[107]));
		infoPanel.add(licenseLabel, strings[17]);

		titleLabel = new JLabel();
		// Style 1 is Font.BOLD. In the detail panel, 0 is PLAIN and 2 is ITALIC.
		titleLabel.setFont(new Font(strings[98], 1, 14));
		infoPanel.add(titleLabel, strings[16]);

		JLabel lblMachineID = new JLabel(Strings2.getMarked(strings[45]));
		infoPanel.add(lblMachineID, strings[38]);

		machineIdField = new JTextField();
		// Disabled and read-only; the text is still set by refresh.
		machineIdField.setEnabled(false);
		machineIdField.setEditable(false);
		machineIdField.setColumns(10);
		infoPanel.add(machineIdField, strings[6]);
		initDetailPanel();
		getContentPane().add(infoPanel, strings[99]);
	}

	private void initDetailPanel() {
		String[] strings = compiled();
		detailPanel = new JPanel();
		detailPanel.setLayout(new MigLayout(strings[4], strings[72], strings[5]));

		JLabel lblStatus = new JLabel();
		lblStatus.setText(Strings2.getMarked(strings[42]));
		detailPanel.add(lblStatus, strings[101]);

		messageField = new JTextField();
		messageField.setEditable(false);
		detailPanel.add(messageField, strings[13]);

		JLabel lblNextUpdatecheck = new JLabel();
		lblNextUpdatecheck.setText(Strings2.getMarked(strings[37]));
		detailPanel.add(lblNextUpdatecheck, strings[112]);

		stateField = new JTextField();
		stateField.setEditable(false);
		detailPanel.add(stateField, strings[93]);

		JLabel lblDetail = new JLabel();
		lblDetail.setText(Strings2.getMarked(strings[115]));
		detailPanel.add(lblDetail, strings[8]);

		infoField = new JTextField();
		infoField.setFont(new Font(strings[98], 0, 11));
		infoField.setEditable(false);
		detailPanel.add(infoField, strings[65]);

		JLabel label = new JLabel();
		label.setText(Strings2.getMarked(strings[43]));
		detailPanel.add(label, strings[48]);

		keyField = new JTextField();
		keyField.setFont(new Font(strings[98], 2, 10));
		keyField.setEditable(false);
		detailPanel.add(keyField, strings[88]);
		// initButtons adds the buttons into detailPanel, so it can only run after detailPanel has
		// been created above.
		initButtons();
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[4], strings[26], strings[104]));
		errorLabel = new JLabel();
		errorLabel.setForeground(Color.red);
		errorLabel.setText(" ");
		panel.add(errorLabel, strings[20]);
		detailPanel.add(panel, strings[33]);
		// The detail panel is nested inside the info panel, so hiding the info panel also hides
		// the status fields and buttons.
		infoPanel.add(detailPanel, strings[56]);
	}

	private void initButtons() {
		String[] strings = compiled();
		primaryButton = new JButton(Strings2.getMarked(strings[74]));
		primaryButton.setFont(new Font(strings[91], 1, 11));
		detailPanel.add(primaryButton, strings[10]);
		primaryButton.addActionListener(event -> onActivateClicked(event));
		// All three buttons start with the ACTIVATE_LICENSE command until updateButtons sets the
		// real one.
		primaryButton.setActionCommand(ButtonAction.ACTIVATE_LICENSE.name());

		activateButton = new JButton(Strings2.getMarked(strings[27]));
		activateButton.addActionListener(event -> activateLicense());
		activateButton.setFont(new Font(strings[98], 1, 11));
		activateButton.setActionCommand(ButtonAction.ACTIVATE_LICENSE.name());
		detailPanel.add(activateButton, strings[47]);

		loadButton = new JButton(Strings2.getMarked(strings[30]));
		loadButton.addActionListener(event -> loadLicenseFile());
		loadButton.setFont(new Font(strings[98], 1, 11));
		loadButton.setActionCommand(ButtonAction.ACTIVATE_LICENSE.name());
		// ActionBinder is given the load button and onFilesDropped, which receives the files as an
		// array.
		new ActionBinder(loadButton, this::onFilesDropped);
		detailPanel.add(loadButton, strings[51]);
	}

	private void activateLicense() {
		var dialogTitle = "";
		// true when the activate button carries the ACTIVATE_LICENSE command. Otherwise, for
		// deactivation, the license file is removed first, and FileUtils.deleteQuietly does not
		// throw if that fails.
		final var edition = (boolean) (activateButton.getActionCommand().equals(ButtonAction.ACTIVATE_LICENSE.name()));
		var name = owner.getProductName();
		var machineID = HardwareID.getHardwareIDFromHostName();
		if (!edition) {
			FileUtils.deleteQuietly(licenseManager.getLicenseFile(false));
		}
		ActivationDialog activationDialog = null;
		// CRYPTLEX mode uses its own dialog subclass; every other mode uses the plain
		// ActivationDialog with the same arguments.
		if (licenseManager.getActivationMode() == ActivationMode.CRYPTLEX)
			activationDialog = new CryptlexActivationDialog(this, edition, name, machineID, licenseManager);
		else
			activationDialog = new ActivationDialog(this, edition, name, machineID, licenseManager);
		activationDialog.setVisible(true);
		// Runs once setVisible returns, so the view shows whatever the sub-dialog changed.
		refresh();
	}

	private void loadLicenseFile() {
		String[] strings = compiled();
		var fileChooser = new FileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(Strings2.getMarked(strings[50]));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		var userSelection = -1;
		var exit = false;
		fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		// Only this one extension filter is offered, because the accept-all filter was turned off
		// above.
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(Strings2.getMarked(strings[18]), FileNames.toExtensions(fileTypes)));
		File file = null;
		// Shows the chooser again if it was approved with no file selected. Cancelling or closing
		// the chooser sets exit and ends the loop.
		while (!exit && file == null) {
			userSelection = fileChooser.showOpenDialog(this);
			if (userSelection == JFileChooser.APPROVE_OPTION) {
				file = fileChooser.getSelectedFile();
			} else {
				exit = true;
			}
		}
		if (!exit) {
			var cert = fileChooser.getSelectedFile();
			// load the license from the selected file
			licenseManager.loadLicense(cert);
			refresh();
			// The view is refreshed before the error box, so the dialog already shows the state
			// after loading. The error text combines a fixed prefix, the load error and a fixed
			// suffix.
			if (!licenseManager.isActivated()) {
				JOptionPane.showMessageDialog(this,
						new StringBuilder(String.valueOf(Strings2.getMarked(strings[24])))
								.append(licenseManager.getLoadErrorMessage()).append(strings[97]).toString(),
						Strings2.getMarked(strings[71]), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Builds the bottom row: the check button opens the online or offline check, and the close
	 * button only hides the dialog.
	 */
	private void initActionPanel() {
		String[] strings = compiled();
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout(strings[4], strings[102], strings[7]));

		checkButton = new JButton();
		checkButton.setIcon(IconLoader.loadIconFromFile(strings[39], strings[80],24));
		checkButton.setText(Strings2.getMarked(strings[25]));
		checkButton.addActionListener(event -> onCheckClicked(event));
		buttonPanel.add(checkButton, strings[75]);

		closeButton = new JButton(Strings2.getMarked(strings[73]));
		closeButton.addActionListener(event -> close());
		closeButton.setIcon(IconLoader.loadIconFromFile(strings[39], strings[29],24));
		buttonPanel.add(closeButton, strings[21]);

		getContentPane().add(buttonPanel, strings[59]);
	}

	/**
	 * All three user fields are read-only and filled from the license manager by updateMessages.
	 */
	private void initUserPanel() {
		String[] strings = compiled();
		userPanel = new JPanel();
		userPanel.setBorder(
				new TitledBorder(UIManager.getBorder(strings[57]), Strings2.getMarked(strings[109]), 4, 2, null));
		userPanel.setLayout(new MigLayout("", strings[76], strings[49]));

		JLabel lblName = new JLabel();
		lblName.setText(Strings2.getMarked(strings[28]));
		nameField = new JTextField();
		nameField.setEditable(false);
		userPanel.add(lblName, strings[11]);
		userPanel.add(nameField, strings[52]);

		JLabel lblMail = new JLabel();
		lblMail.setText(Strings2.getMarked(strings[116]));
		mailField = new JTextField();
		mailField.setEditable(false);
		userPanel.add(lblMail, strings[0]);
		userPanel.add(mailField, strings[114]);

		JLabel lblCompany = new JLabel();
		lblCompany.setText(Strings2.getMarked(strings[87]));
		companyField = new JTextField();
		companyField.setEditable(false);
		userPanel.add(lblCompany, strings[44]);
		userPanel.add(companyField, strings[85]);

		getContentPane().add(userPanel, strings[3]);
	}

	private void onFilesDropped(File[] files) {
		String[] strings = compiled();
		// Returns without action when CollectionUtils reports the array empty. Only the first file
		// is used.
		if (CollectionUtils.isEmpty(files))
			return;
		var firstFile = files[0];
		var extension = FileNames.fromFile(firstFile);
		// A file whose FileNames value is not in fileTypes is ignored silently, without any
		// message.
		if (!fileTypes.contains(extension))
			return;
		// Loading, refreshing and the error box follow the same steps as loadLicenseFile.
		licenseManager.loadLicense(firstFile);
		refresh();
		if (!licenseManager.isActivated()) {
			JOptionPane.showMessageDialog(this,
					new StringBuilder(String.valueOf(Strings2.getMarked(strings[81])))
							.append(licenseManager.getLoadErrorMessage()).append(strings[94]).toString(),
					Strings2.getMarked(strings[12]), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Decodes a block of length-prefixed parts; the length of the first part is
	 * given separately.
	 */
	private static int decodeBlock(String block, char firstLength, int key, String[] target, int count) {
		// pos marks the start of the next part, and each pass stores one decoded part. Example:
		// with firstLength 2 and a 7-char block, chars 0 to 1 form part one. The char at 2 gives
		// the next length, say 4, so chars 3 to 6 form part two. pos then reaches 7 and the method
		// returns count + 2.
		int pos = 0;
		int length = firstLength;
		while (true) {
			target[count++] = decodePart(block.substring(pos, pos + length), key);
			pos += length;
			// The block must end exactly on a part boundary; otherwise a later length char or
			// substring would read past the end.
			if (pos >= block.length()) {
				return count;
			}
			// The length is the char's numeric code, not a digit. pos then skips that char.
			length = block.charAt(pos);
			pos++;
		}
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven fixed values by index %
	 * 7. For example, index 9 uses the mask of case 2. Applying the same function again with the
	 * same key gives back the input.
	 */
	private static String decodePart(String part, int key) {
		char[] value = part.toCharArray();
		int index = 0;
		// The body runs before the test, so a part must have at least one char.
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 121;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 24;
					break;
			}
			value[index] = (char) (value[index] ^ (key ^ mask));
			index++;
		} while (index < value.length);
		// Interning makes equal decoded texts share one instance.
		return new String(value).intern();
	}

	/**
	 * Each method keeps a local alias named strings that shadows the static field but refers to
	 * the same array.
	 */
	private static String[] compiled() {
		return strings;
	}
}
