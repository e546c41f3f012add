/*
 * Works out which licence a product runs under and keeps its licence files in step with it.
 * initPaths picks the config directory and the primary and backup file names, and may mark a
 * pending trial status through checkTrialFile. loadLicense then reads the trial, backup or primary
 * file, parses it with LicenseReader and settles currentStatus. validate runs both against a new
 * frame, shows dialogs for activation, expiry or other states and may open the welcome dialog.
 * Status changes go through setStatus, which forwards them to Features, and written files hold a
 * header line with a status code followed by the licence text.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager {
	/**
	 * Table of text constants filled once in the static block; every message, marker, pattern and
	 * file name in the class is looked up here by index, so each index depends on the order in
	 * which segments are decoded.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[64];
		// Both passes fill one table; the second starts at the count the first returns, so its
		// entries follow on without overwriting.
		int count = decodeStrings(strings, 0, "", 25, 25);
		decodeStrings(strings, count, "", 19, 69);
		STRINGS = strings;
	}

	public static final String PRODUCT_KEY_PREFIX = STRINGS[5];
	public static final String PRODUCT_NAME = STRINGS[24];
	public static final String PRODUCT_EDITION = STRINGS[23];
	public static final String PRODUCT_VENDOR = STRINGS[40];
	
	private static String TRIAL_SUFFIX = STRINGS[26];
	private static String DATE_PATTERN = STRINGS[19];
	/**
	 * Loaded once when the class initializes; it is the icon for the status mismatch dialogs in
	 * loadLicense.
	 */
	private static Icon DIALOG_ICON = IconLoader.loadIconFromFile(STRINGS[9], STRINGS[58], 24);
	
	private Component parentComponent = null;
	public boolean autoActivate = true;

	//The license object is populated within the loadLicense() method
	//from the class license4j.License
	private License license;
	private File licenseFile = null;
	private ProductType productType;
	
	/**
	 * Last status applied through setStatus; validate treats null or UNDEFINED as having no usable
	 * licence.
	 */
	EntryType status = EntryType.UNDEFINED;
	private boolean directoryReady = false;
	private File primaryFile = null;
	private File backupFile = null;
	private String trialPath = null;
	private String holderName = "";
	private String licensePath = "";
	private EntryType fileStatus = null; //The status as read from the file
	/**
	 * Set to UNDEFINED by initPaths and to EDFAVANCEE by checkTrialFile when the trial file
	 * exists; loadLicense reads the trial file only when this is a known status.
	 */
	private EntryType pendingStatus = null;
	/**
	 * The status loadLicense settles on from the file headers, replaced by the licence's own
	 * status when they differ and the licence was generated after the reference date.
	 */
	private EntryType currentStatus = null; 
	private boolean generationChecked = false; //Set once the generation time of the license has been checked
	private boolean generationMismatch = false; //Flags a license generated after the reference date
	
	//The license text of the primary file without its header
	private String licenseContent;
	private boolean dirty = false;
	private String productKey = null;
	private String holderCompany = null;
	private String lastError = null;
	private String errorDetail = null;
	private String message = null;
	/**
	 * Once setLicenseAndStatus sets this, writeLicenseFile returns true without touching the disk.
	 */
	private boolean licenseLoaded;

	//Decodes the length-prefixed segments of the data string into the table
	private static int decodeStrings(String[] table, int count, String data, int firstLength, int key) {
		// The first segment has firstLength chars, and after each segment the next char of data
		// gives the length of the following one. Each char is XORed with key ^ maskFor(index), and
		// index restarts at 0 for every segment; with key 25 the first char of a segment is XORed
		// with 25 ^ 43 = 50. Returns the table index after the last entry written.
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				chars[index] = (char) (chars[index] ^ (key ^ maskFor(index)));
			}
			table[count++] = new String(chars).intern();
			pos += length;
			// The loop ends only when pos reaches the end of data, so a length char that points
			// past the end makes substring throw.
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * The mask repeats every seven characters, so index 7 gets the same value as index 0.
	 */
	private static int maskFor(int index) {
		switch (index % 7) {
		case 0:
			return 43;
		case 1:
			return 63;
		case 2:
			return 40;
		case 3:
			return 12;
		case 4:
			return 38;
		case 5:
			return 54;
		default:
			return 101;
		}
	}
	
	public void setLicense(License license){
		this.license = license;
	}

	public License getLicense(){
		return this.license;
	}

	public void setLicenseFile(File licenseFile){
		this.licenseFile = licenseFile;
	}

	public File getLicenseFile(){
		return this.licenseFile;
	}

	public ProductType getProductType(){
		return this.productType;
	}

	public EntryType getStatus(){
		return this.status;
	}

	public void setStatus(EntryType status){
		// Routing through Features.applyStatus makes the new status take effect outside this
		// object; assigning the field directly would skip that.
		this.status = status;
		Features.applyStatus(this.status);
	}

	public boolean isDirectoryReady(){
		return this.directoryReady;
	}

	public File getPrimaryFile(){
		return this.primaryFile;
	}

	public File getBackupFile(){
		return this.backupFile;
	}

	public String getHolderName(){
		return this.holderName;
	}

	public String getLicensePath(){
		return this.licensePath;
	}

	public EntryType getPendingStatus(){
		return this.pendingStatus;
	}

	public EntryType getCurrentStatus(){
		return this.currentStatus;
	}

	public void setCurrentStatus(EntryType currentStatus){
		this.currentStatus = currentStatus;
	}

	public boolean isGenerationChecked(){
		return this.generationChecked;
	}

	public String getLicenseContent(){
		return this.licenseContent;
	}


	//Constructor
	public LicenseManager(ProductType productType, License license, File licenseFile) {
		this.productType = productType;
		this.license = license;
		this.licenseFile = licenseFile;
	}

	public LicenseManager(ProductType productType) {
		this.productType = productType;
	}


	/**
	 * Loads the licence, reports its validation state and shows the welcome
	 * dialog where needed.
	 * 
	 * @return whether a usable status has been set and the profile is enabled
	 */
	public boolean validate(AppContext context, boolean forceWelcome) {
		// The frame is the parent of every dialog here and is stored in parentComponent, so error
		// dialogs from writeLicenseFile share it.
		JFrame frame = new JFrame();
		parentComponent = frame;
		
		initPaths(frame, context);

		// When a file is read, loadLicense has already applied its status through setStatus.
		license = loadLicense(frame);
		boolean showWelcome = forceWelcome;
		
		if(license != null){
			String licenseText = license.getLicenseString();
			if(licenseText == null){
				licenseText = STRINGS[31];
			} else {
				if(licenseText.indexOf("") > -1)
					licenseText = licenseText.substring(0, licenseText.indexOf("") +1);
			}
			
			Log.logger.info(STRINGS[12] + licenseText);
			
			// Disallowed options end validation before any dialog or welcome screen appears.
			if(!Profile2.isAllowed(context.getOptions())){
				return false;
			}

			if(license.getValidationStatus() == ValidationStatus.LICENSE_VALID){
				// A valid licence still forces the welcome dialog when activation is required or
				// no activation days remain.
				if(license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0){
					showWelcome = true;
					Log.logger.info(STRINGS[1]);
					JOptionPane.showMessageDialog(frame, SwingLocalizedMessage.getMarked(STRINGS[35]), SwingLocalizedMessage.getMarked(STRINGS[29]), JOptionPane.WARNING_MESSAGE);

				}
			} else if(license.getValidationStatus() == null){
				Log.logger.info(STRINGS[16]);
				JOptionPane.showMessageDialog(frame, SwingLocalizedMessage.getMarked(STRINGS[11]), SwingLocalizedMessage.getMarked(STRINGS[14]), JOptionPane.ERROR_MESSAGE);
				showWelcome = true;
			} else {
				String messageText = "";
				String messageTitle = "";

				// Both expiry states show the formatted expiry date; any other non-null status
				// shows its enum name.
				if(license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED || license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED){
					String dateText = new SimpleDateFormat(STRINGS[37]).format(license.getLicenseText().getLicenseExpireDate());
					messageText = SwingLocalizedMessage.getMarked(STRINGS[8]) + " " + dateText + STRINGS[59];
					messageTitle = SwingLocalizedMessage.getMarked(STRINGS[43]);
					Log.logger.info(STRINGS[4] +dateText);
				} else {
					messageText = SwingLocalizedMessage.getMarked(STRINGS[32]) +license.getValidationStatus()+ "";
					messageTitle = SwingLocalizedMessage.getMarked(STRINGS[10]);
					Log.logger.info(messageText);
				}
				
				Log.logger.info(STRINGS[30]);
				JOptionPane.showMessageDialog(frame, messageText + SwingLocalizedMessage.getMarked(STRINGS[54]), messageTitle, JOptionPane.WARNING_MESSAGE);					
				showWelcome = true;
			}
		} else {
			// With no licence, the welcome dialog appears only on a first run or when forceWelcome
			// is set.
			if(context.isFirstRun()){
				showWelcome = true;	
			}
		}
		
		if(showWelcome)
			WelcomeDialog.show(frame, context);
		
		// The result depends only on the status set while loading or in the welcome dialog and on
		// whether the profile is enabled; the dialogs above do not change it.
		boolean valid = true;
		boolean enabled = context.getProfile().isEnabled();
		if(this.getStatus() == null || this.getStatus() == EntryType.UNDEFINED || enabled == false){
			valid = false;
			Log.logger.info(STRINGS[0]);
		}
	
		
		return valid;
	}

	

	public boolean initPaths(Component parent, AppContext context) {
		Path userPath = null;
		String licPrefix = "";
		
		this.parentComponent = parent;
		// Reset first, so a trial status from an earlier call does not carry over unless
		// checkTrialFile finds the file again.
		pendingStatus = EntryType.UNDEFINED;
		
		// Get the default system path for storing license files
		userPath = BasePaths.root;
		
		// Both branches replace BasePaths.root with the context's config path; only the file name
		// prefix differs.
		switch (getProductType()){
			case MYSURVEYADMIN:
				licPrefix = ProductType.MYSURVEYADMIN.getTitle();
				userPath = context.getConfigPath();
				break;
				
			default:
				// Other products name their files after the context label, and an existing trial
				// file adds a suffix, so trial licences get their own primary and backup files.
				licPrefix = context.getLabel();
				userPath = context.getConfigPath();
				
				//Check to see if a trial license exists for this survey
				if(checkTrialFile(context))
					licPrefix += STRINGS[42];
				
				break;
		}

		
		// Confirm that the directory exists
		File userDir = userPath.toFile();
		// Paths are set even when mkdirs fails; only the returned flag reports the failure.
		directoryReady = true;
		if (!userDir.exists()) {
			// Create directory
			if (!userDir.mkdirs()) {
				JOptionPane.showMessageDialog(parent, SwingLocalizedMessage.getMarked(STRINGS[20]) + userPath, SwingLocalizedMessage.getMarked(STRINGS[13]),
						JOptionPane.ERROR_MESSAGE);
				directoryReady = false;
			}
		}

		primaryFile = userPath.resolve(licPrefix + STRINGS[36]).toFile();
		backupFile = userPath.resolve(licPrefix + STRINGS[21]).toFile();

		return isDirectoryReady();
	}

	
	public boolean checkTrialFile(AppContext context){
		boolean fileExists = false;
		// trialPath is built even when the file is absent; loadLicense reads it only if
		// pendingStatus became known here.
		trialPath = context.getDataRoot() + TRIAL_SUFFIX;
		
		File file = new File (trialPath);
		if(file.exists()){
			fileExists = true;
			pendingStatus = EntryType.EDFAVANCEE;
		}
		
		return fileExists;
	}
	
	
	//Loads the license from the trial or backup file, otherwise from the primary file
	public License loadLicense(Component parent) {
		boolean loadFile = false;
		boolean pendingFile = false;
		String licenseString = "";
		// Cleared so a failed load does not report the previous path.
		licensePath = "";
		
		try {
			//----- Check if trial key needs to be used
			if(EntryType.isKnown(pendingStatus)){ //A file was found to exist earlier so use it
				pendingFile = true;
				loadFile = true;
				licensePath = trialPath;
				// Trial branch: the licence text comes from the trial file, but an existing backup
				// replaces currentStatus with its header status, and a backup without a header
				// also replaces the licence text.
				licenseString = FileUtils.readFileToString(new File(trialPath));
				currentStatus = this.pendingStatus;
			
				if(backupFile.exists()){
					String backupContent = FileUtils.readFileToString(backupFile);
					fileStatus = EntryType.EDFSTANDARD; //Default value
					if(backupContent.startsWith(STRINGS[27])) {//--- Backup is formatted correctly
						fileStatus = EntryType.parse(backupContent);
						// An unknown status in the backup header falls back to EDFSTANDARD.
						if(!EntryType.isKnown(fileStatus)){
							fileStatus = EntryType.EDFSTANDARD; //Set the default type if the backup file has a malformed key
						}
					} else {
						licenseString = backupContent;  //Assume null key
					}
					
					currentStatus = fileStatus;
					Log.logger.info(STRINGS[46] + currentStatus.getCode() + STRINGS[44] + licensePath);
				}
			} else {
			//------ Attempt to load from backup file
				fileStatus = EntryType.UNDEFINED;
				licensePath = backupFile.getAbsolutePath();
				
				if(backupFile.exists()){
					loadFile = true;
					String backupContent = FileUtils.readFileToString(backupFile);
					
					if(backupContent.startsWith(STRINGS[27])) {//--- Backup is formatted correctly
						fileStatus = EntryType.parse(backupContent);
						// The licence text starts four chars after the start of the last marker;
						// for a marker at index 10 in a 30-char file the text is chars 14 to 29,
						// and with nothing after it the text is empty and the licence becomes
						// null.
						int pos = backupContent.lastIndexOf(STRINGS[27]);
						if(backupContent.length() > (pos + 4))
							licenseString = backupContent.substring(pos + 4);
						else
							licenseString = "";
						
					} else {
						licenseString = backupContent;  //Assume null key
					}
					
					currentStatus = fileStatus;
					Log.logger.info(STRINGS[55] + currentStatus.getCode() + STRINGS[61] + licensePath);

				}
			}
			
			// False when neither a trial file nor a backup exists, so control falls through to the
			// primary file below.
			if(loadFile){
				if(licenseString.startsWith("")){
					String[] parts = licenseString.split(" ");
					// The holder name is set only when the string splits into more than four
					// space-separated parts and the second matches STRINGS[47]; it joins the third
					// and fourth parts.
					if(parts.length > 4){
						if(parts[1].equals(STRINGS[47])){
							holderName = parts[2] + " " + parts[3];
						}
					}
				}
					
				if(licenseString.equals("")){
					license = null;
				} else {
					license = new LicenseReader(licenseString, productType).read(false);
					
					// Only backup-loaded licences are checked against their header status; a trial
					// keeps the status from the trial or backup file.
					if (! pendingFile){
						EntryType actualStatus = LicenseReader.statusOf(license);
						if(actualStatus != currentStatus){
							if(actualStatus != null)
								Log.logger.error(STRINGS[63] + currentStatus.getCode() + STRINGS[28] + actualStatus.getCode() + "");
							else 
								Log.logger.error(STRINGS[52]);
							
							//Compare the generation time with the reference date
							if(license == null || license.getLicenseText() == null){
								Log.logger.error(STRINGS[60] + licenseString);
							} else {
								Long genTime = license.getLicenseText().getLicenseGenerationDateTime();
								if(genTime != null){
									Date genDate = new Date(genTime);
									Log.logger.error(STRINGS[57] + genDate);
									
									Date now = new Date();
									// The reference date is parsed from DATE_PATTERN; if parsing
									// fails, now stays the current time.
									try {
										now = DateFormats.getDateFormat().parse(DATE_PATTERN);
									} catch (ParseException e) {
										Log.logger.error(STRINGS[6] + DATE_PATTERN);
									}
									
									generationChecked = true;
									// Generation strictly after the reference date adopts the
									// licence's own status and rewrites the backup; otherwise only
									// an information dialog appears and currentStatus is kept.
									if(genDate.compareTo(now) > 0){
										generationMismatch = true;
									} else {
										generationMismatch = false;
									}
								}
								
								String title;
								if(generationMismatch){
									title = SwingLocalizedMessage.getMarked(STRINGS[49]);
									JOptionPane.showMessageDialog(parent, MessageFormat.format(SwingLocalizedMessage.getMarked(STRINGS[38]), 
											currentStatus, actualStatus), 
											title, 
											JOptionPane.WARNING_MESSAGE,
											DIALOG_ICON);
									
									Log.logger.error(MessageFormat.format(STRINGS[50],currentStatus, actualStatus));
									currentStatus = actualStatus;
									// Rewriting the backup header with the adopted status makes
									// the next load agree; this is skipped after
									// setLicenseAndStatus has run.
									writeLicenseFile(backupFile, currentStatus.getCode(), license.getLicenseString());

								} else {
									title = SwingLocalizedMessage.getMarked(STRINGS[41]);
									JOptionPane.showMessageDialog(parent, SwingLocalizedMessage.getMarked(STRINGS[45]), title, JOptionPane.INFORMATION_MESSAGE, DIALOG_ICON);
								}
							}
						}
					}
					
					//Read the primary file and set the license content
					if(primaryFile.exists()){
						String content = FileUtils.readFileToString(primaryFile);						
						licenseContent = stripHeader(content);
					}
				}
				
				if(license == null){
					setLicense(null);
					// A null licence under a pending trial status resets both pending and current
					// status, so UNDEFINED is applied.
					if(pendingStatus != EntryType.UNDEFINED){
						pendingStatus = EntryType.UNDEFINED;
						currentStatus = EntryType.UNDEFINED;
					}
					setStatus(currentStatus);
				} else {
					setStatus(currentStatus);
					//Apply the activation settings
					LicenseReader.applyActivation(license, autoActivate);
					setLicense(license);
				}
				
				return license;
			}
		} catch (IOException ex) {
			// An I/O failure in the trial or backup path is logged and loading falls back to the
			// primary file.
			Log.logger.warn(ex);
		}

		//---Read the standard license file
		try {
			// Primary path: the header status becomes the current status and the licence is parsed
			// from the text after the header. If the file is absent, the license field is returned
			// as it stands.
			if(primaryFile.exists())  {
				licenseString = FileUtils.readFileToString(primaryFile);
				fileStatus = EntryType.parse(licenseString);
				currentStatus = fileStatus;
				licenseContent = stripHeader(licenseString);
				Log.logger.info(STRINGS[48] + currentStatus.getCode() + STRINGS[61] + primaryFile);

				license = new LicenseReader(licenseContent, 3, LicenseReader.DEFAULT_FLAGS, getProductType()).read();
				setStatus(currentStatus);
			}
			
			return license;
		} catch (IOException ex) {
			Log.logger.error(ex);
			return null;
		}
	}
	
	/**
	 * Sets the license and its status; once called, writeLicenseFile no longer writes
	 * @param license
	 * @param type
	 */
	public void setLicenseAndStatus(License license, EntryType type){
		// Setting all three statuses to the same type means a later loadLicense takes the trial
		// branch whenever the type is a known status.
		this.license = license;
		
		pendingStatus = type;
		currentStatus = type;
		fileStatus = type;
		
		setStatus(type);
		licenseLoaded = true;
	}

	public boolean writeLicenseFile(File file, String code, String content) {
		// Returns true on success or when skipped, and false after showing an error dialog.
		if(licenseLoaded)
			return true;
		
		// Opening with append false truncates the file; the first line is the encoded status
		// header and the content follows without a trailing newline.
		try (FileWriter writer = new FileWriter(file, false);) {
			
			PrintWriter out = new PrintWriter(writer);
			out.println(LicenseManager.encodeLicense(code));
			out.print(content);
			// Closing the PrintWriter flushes it before try-with-resources closes the writer;
			// PrintWriter does not throw IOException, so the catch covers failures while opening
			// the file.
			out.close();
			Log.logger.info(STRINGS[56] + code + STRINGS[22] + file.getAbsolutePath());
		} catch (IOException ex) {
			Log.logger.error(STRINGS[7] + code + STRINGS[18] + file.getAbsolutePath());
			Log.logger.error(ex);
			
			String message = SwingLocalizedMessage.getMarked(STRINGS[3]) + "\n" + file.getAbsolutePath();
			String title = SwingLocalizedMessage.getMarked(STRINGS[62]);
			JOptionPane.showMessageDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/*
	 * Wraps the status code in the header markers
	 */
	public static String encodeLicense(String code){
		// The status code sits between an opening and a closing marker on the header line.
		return STRINGS[17] + code + STRINGS[51];
	}

	/*
	 * Extracts the status code that follows the opening header marker
	 */
	public static String decodeLicense(String text){
		String code ="";

		// The code runs from the end of the opening marker to the next closing marker; the text
		// must start with that marker, and a missing closing marker makes indexOf return -1, so
		// substring throws.
		int start = STRINGS[2].length();
		code = text.substring(start, text.indexOf(STRINGS[34], start));
		

		return code;
	}
	

	public String stripHeader(String keyed){
		String content = "";
		// Null gives an empty string; text without the header prefix is returned whole.
		if(keyed == null)
			return content;
		
		if(keyed.startsWith(STRINGS[25])) {//--- Backup is formatted correctly
			// The content starts four chars after the start of the last marker; if nothing
			// follows, the result stays empty.
			int pos = keyed.lastIndexOf(STRINGS[27]);
			if(keyed.length() > (pos + 4))
				content = keyed.substring(pos + 4);
		} else {
			content = keyed;  //Assume null key
		}
		
		return content;
	}

	public boolean isDirty(){
		return this.dirty;
	}


	public void setDirty(boolean dirty){
		this.dirty = dirty;
	}


	public String getLastError(){
		return this.lastError;
	}


	public void setLastError(String lastError){
		this.lastError = lastError;
	}


	public String getErrorDetail(){
		return this.errorDetail;
	}


	public void setErrorDetail(String errorDetail){
		this.errorDetail = errorDetail;
	}


	public String getMessage(){
		return this.message;
	}


	public void setMessage(String message){
		this.message = message;
	}


	public String getHolderCompany(){
		return this.holderCompany;
	}


	public void setHolderCompany(String holderCompany){
		this.holderCompany = holderCompany;
	}


	private String projectId;
	private boolean demo;
	private String hwid;
	private String dns;
	private String keyString;
	private String key;

	public void setProjectId(String projectId){
		this.projectId = projectId;
	}

	/** Marks the licence as a demonstration licence. */
	public void setFlag(boolean demo){
		this.demo = demo;
	}

	public void setHwid(String hwid){
		this.hwid = hwid;
	}

	public void setDns(String dns){
		this.dns = dns;
	}

	public void setKeyString(String keyString){
		this.keyString = keyString;
	}

	/** The install path the licence requires; null if it requires none. */
	public String getRequiredPath(){
		return LicenseReader.fieldValue(license, LicenseField.LICPATH.name());
	}

	/** Whether the licence carries a key that the user has to enter and has not entered yet. */
	public boolean requiresKey(){
		// key is set by setKey; a blank keyString never requires a key.
		return keyString != null && !keyString.trim().isEmpty() && key == null;
	}

	public void setKey(String key){
		this.key = key;
	}

	public String getProductKey(){
		return this.productKey;
	}


	public void setProductKey(String productKey){
		this.productKey = productKey;
	}

	public String getUserField(UserField field) {
		String text = "";

		// Returns an empty string when there is no licence or licence text, when the field value
		// is null, or for any other field.
		if (license == null)
			return text;

		LicenseText lt = license.getLicenseText();

		if (lt == null)
			return text;

		switch (field) {
		case USER_NAME:
			text = lt.getUserFullName() != null ? lt.getUserFullName() : "";
			break;
		case USER_MAIL:
			text = lt.getUserEMail() != null ? lt.getUserEMail() : "";
			break;
		case USER_COMPANY:
			text = lt.getUserCompany() != null ? lt.getUserCompany() : "";
			break;
		default:
			break;
		}

		return text;
	}
	
	public License parseLicense(String licenseString) {
		// Resetting these lets a later status check start fresh; the license field is untouched,
		// and the parsed licence is only returned.
		generationChecked = false;
		currentStatus = EntryType.UNDEFINED;

		String trimmedString = licenseString.trim();
		return new LicenseReader(trimmedString, 3, LicenseReader.DEFAULT_FLAGS, getProductType()).read();
	}
	
	
	/**
	 * Attempts to activate the current license using the auto-activate method.
	 * If activation fails the status of the license is left as it was
	 */
	public void autoActivateLicense()
    {
        License currentLicense = getLicense();
              
        if (currentLicense != null)
        {
            // The result is accepted only when activation completed or is not required; otherwise
            // the licence and status stay as they were.
            License activatedLicense = LicenseValidator.autoActivate(currentLicense);
            
            if (activatedLicense.isActivationCompleted() || !activatedLicense.isActivationRequired())
            {
                setLicense(activatedLicense);
                
    			//If the status of the activated license differs from the
    			//current status then use the status of the activated license
    			EntryType actualStatus = LicenseReader.statusOf(activatedLicense);
    			// When the activated licence reports a different status, that status replaces the
    			// current one before it is applied and written.
    			if(actualStatus != getCurrentStatus()){
    				Log.logger.error(STRINGS[39] + getCurrentStatus().getCode() + STRINGS[33] + actualStatus.getCode() + "");
    				Log.logger.error(STRINGS[15] + actualStatus.getCode());
    				setCurrentStatus(actualStatus);
    			}
    			
    			setStatus(getCurrentStatus());
    			// Used when activation was not required; after a completed activation the text is
    			// replaced by the licence string, and the license field already holds
    			// activatedLicense because setLicense ran above.
    			String licString = STRINGS[53]; 
    			
    			if(activatedLicense.isActivationCompleted()){
    				licString = license.getLicenseString();
    			}
    			
    			// The backup header is rewritten with the settled status so the next loadLicense
    			// agrees with it.
    			writeLicenseFile(getBackupFile(), getCurrentStatus().getCode(), licString);
    			
    			//Apply the activation settings
    			LicenseReader.applyActivation(license, autoActivate);
    			
            }
            
         
        }
    }
	


}
