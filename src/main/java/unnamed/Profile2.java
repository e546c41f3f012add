package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

/**
 * The licence profile of the running program: the licence it runs under, read from an embedded licence
 * text, a licence file or the default licence of the configuration folder, and validated through license4j.
 * Without a valid licence the profile is not licensed; online activation goes to the activation server,
 * which refuses it here.
 */
public class Profile2 {

    /** Days before the licence's end from which the profile warns. */
    static final int NOTICE_DAYS = 10;

    /** The entries of the loaded licence profile; null while no licence is loaded. */
    private static volatile ProfileEntry[] entries;

    /** The shared counters of the licence checks; null until they are set up. */
    public static Counter[] getCounters() {
        return CounterStore.getCounters();
    }

    public static ProfileEntry[] getEntries() {
        // Returns the array itself, and null while no licence is loaded.
        return entries;
    }

    private final AppContext context;
    private final ProductType type;
    private final ActivationMode mode;
    private License license;
    private File licenseFile;
    private String errorMessage = "";
    private String loadError = "";

    /** The profile of an embedded licence text. */
    public Profile2(AppContext context, String licenseText) {
        // An embedded text is always for the application product, in standard mode.
        this(context, ProductType.MYSURVEYAPPLICATION, ActivationMode.STANDARD);
        readText(licenseText);
    }

    /** The default profile: its licence is the one found in the configuration folder on activation. */
    public Profile2(AppContext context, ProductType type) {
        // No licence is read here; activate looks for one.
        this(context, type, ActivationMode.CRYPTLEX);
    }

    /** The profile of a licence file (a key file when keyFile is set). */
    public Profile2(AppContext context, ProductType type, String path, boolean keyFile) {
        // keyFile is not used. The file is read at once.
        this(context, type, ActivationMode.STANDARD);
        loadLicense(new File(path));
    }

    private Profile2(AppContext context, ProductType type, ActivationMode mode) {
        this.context = context;
        // A null type falls back to the application product.
        this.type = type == null ? ProductType.MYSURVEYAPPLICATION : type;
        this.mode = mode;
    }

    /** Whether the administrator's options allow licences to be used here. */
    public static boolean isAllowed(java.util.Properties options) {
        // Only "true" in any case disables. Missing options or a missing property allow licences.
        return options == null || !Boolean.parseBoolean(options.getProperty("licence.disabled"));
    }

    private void readText(String text) {
        license = new LicenseReader(text, type).read(false);
        // The message holds the validation status name when the text is not valid. errorMessage is
        // overwritten, so an earlier error goes.
        if (license == null) {
            loadError = "no licence text";
        } else if (license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
            loadError = String.valueOf(license.getValidationStatus());
        } else {
            loadError = "";
        }
        errorMessage = loadError;
    }

    /** Reads a licence file; a missing or unreadable file leaves the profile without a licence. */
    public void loadLicense(File file) {
        licenseFile = file;
        // Cleared first, so a failed read never leaves an earlier licence behind.
        license = null;
        try {
            // The file is read as UTF-8.
            readText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // readText is not reached, so the profile has no licence.
            loadError = "cannot read " + file + ": " + e.getMessage();
            errorMessage = loadError;
        }
    }

    /**
     * Activates the profile: without a licence yet, the licence manager reads the licence files of the
     * configuration folder (trial, backup, then primary file); with online set, a licence that asks for
     * activation is sent to the activation server.
     */
    public void activate(boolean online) {
        // A licence already held is kept. Without a context nothing is looked up.
        if (license == null && context != null) {
            LicenseManager manager = new LicenseManager(type);
            if (manager.initPaths(null, context)) {
                license = manager.loadLicense(null);
                // The primary file is recorded as the licence file.
                licenseFile = manager.getPrimaryFile();
            }
            if (license == null) {
                // Also set when initPaths fails.
                errorMessage = "no licence in " + context.getConfigPath();
            }
        }
        // Online activation needs a licence to send.
        if (online && license != null) {
            LicenseReader.applyActivation(license, true);
        }
    }

    /** Activates with a product key online: the activation server decides. */
    public boolean activateKey(String key) {
        // Success leaves errorMessage as it was.
        if (ActivationServer.activate(key, getMachineId())) {
            return true;
        }
        errorMessage = ActivationServer.lastAnswer();
        return false;
    }

    /** Gives the licence up at the end of a run. */
    public void release() {
        // Only floating licences are handed back through license4j. The licence is dropped in
        // every case.
        if (license != null && license.getLicenseText() != null
                && license.getLicenseText().getLicenseFileType() == LicenseText.TYPE_FLOATING_LICENSE_FILE) {
            license.releaseFloatingLicense();
        }
        license = null;
    }

    public ActivationMode getActivationMode() {
        return mode;
    }

    public boolean isOnlineActivation() {
        return mode == ActivationMode.CRYPTLEX;
    }

    /** Whether license4j found the licence valid. */
    public boolean isValid() {
        return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
    }

    public boolean isLicenseValid() {
        return isValid();
    }

    /** Whether the program may run: the licence is valid and activated (or needs no activation). */
    public boolean isLicensed() {
        // Valid alone is not enough: the licence must also be activated or need no activation.
        return isValid() && (isActivated() || isActivationNotRequired());
    }

    /** Whether the profile lets the program run (the same as licensed). */
    public boolean isEnabled() {
        return isLicensed();
    }

    public boolean isActivated() {
        return license != null && license.isActivationCompleted();
    }

    public boolean isActivationNotRequired() {
        return license != null && !license.isActivationRequired();
    }

    public boolean hasLicense() {
        return license != null && license.getLicenseText() != null;
    }

    public License getLicense() {
        return license;
    }

    /** The licence file the profile was read from; null if it was not read from a file. */
    public File getLicenseFile(boolean create) {
        // create is not used.
        return licenseFile;
    }

    public ProductInfo getProductInfo() {
        return new ProductInfo(type, getDisplayName());
    }

    /** The product's name as the licence gives it, else the product type's title. */
    public String getDisplayName() {
        LicenseText text = license == null ? null : license.getLicenseText();
        String name = text == null ? null : text.getLicenseProductName();
        // An empty name counts as none.
        return name == null || name.isEmpty() ? type.getTitle() : name;
    }

    public String getMachineId() {
        return HardwareID.getHardwareIDFromHostName();
    }

    public String getLicenseTitle() {
        LicenseText text = license == null ? null : license.getLicenseText();
        String edition = text == null ? null : text.getLicenseValidProductEdition();
        // A non-empty edition is appended after a space: "Name Edition".
        return edition == null || edition.isEmpty() ? getDisplayName() : getDisplayName() + " " + edition;
    }

    public String getLicenseKey() {
        LicenseText text = license == null ? null : license.getLicenseText();
        if (text == null) {
            return "";
        }
        String key = text.getLicenseProperties() == null ? null
                : text.getLicenseProperties().getProperty(LicenseField.KEYSTRING.name());
        // The licence id stands in when no key string is set.
        return key != null ? key : String.valueOf(text.getLicenseID());
    }

    public LicenseStatus getLicenseStatus() {
        if (license == null) {
            return LicenseStatus.UNDEFINED;
        }
        ValidationStatus status = license.getValidationStatus();
        // An expired maintenance period counts as expired too.
        if (status == ValidationStatus.LICENSE_EXPIRED || status == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
            return LicenseStatus.EXPIRED;
        }
        if (status != ValidationStatus.LICENSE_VALID) {
            return LicenseStatus.INVALID;
        }
        // Valid but not activated gives NOT_ACTIVATED.
        return isLicensed() ? LicenseStatus.VALID : LicenseStatus.NOT_ACTIVATED;
    }

    public String getStatusMessage() {
        return license == null ? "" : String.valueOf(license.getValidationStatus());
    }

    public String getErrorMessage() {
        // A non-empty error takes precedence over the validation status.
        return errorMessage.isEmpty() ? getStatusMessage() : errorMessage;
    }

    public String getLoadErrorMessage() {
        return loadError;
    }

    /** Days until the licence ends; null for a licence without an end. */
    Integer daysLeft() {
        LicenseText text = license == null ? null : license.getLicenseText();
        // Counted from now.
        return text == null || text.getLicenseExpireDate() == null ? null
                : text.getLicenseExpireDaysRemaining(new Date());
    }

    /** Whether the licence ends soon. */
    public boolean hasNotice() {
        Integer days = daysLeft();
        // 0 to 10 inclusive: 10 days left warns and 11 does not. Negative days count as critical
        // instead.
        return days != null && days >= 0 && days <= NOTICE_DAYS;
    }

    /** Whether the licence has ended. */
    public boolean isStateCritical() {
        Integer days = daysLeft();
        // Either an EXPIRED status or an end date already passed.
        return getLicenseStatus() == LicenseStatus.EXPIRED || days != null && days < 0;
    }

    public String getStateText() {
        Integer days = daysLeft();
        // For example "7 d".
        return days == null ? getStatusMessage() : days + " d";
    }

    public String getDetailText() {
        LicenseText text = license == null ? null : license.getLicenseText();
        return text == null || text.getLicenseExpireDate() == null ? "" : formatDate(text.getLicenseExpireDate());
    }

    /** A date as the dialogs show it; without a date, the end of the licence's activation period. */
    public String formatDate(Date date) {
        Date shown = date;
        if (shown == null) {
            // Without a licence the date is today.
            int days = license == null ? 0 : license.getLicenseActivationDaysRemaining(new Date());
            // long arithmetic: 30 days is 2,592,000,000 ms, beyond the int range.
            shown = new Date(System.currentTimeMillis() + days * 86_400_000L);
        }
        // Uses the default time zone. A new formatter each call shares no state between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(shown);
    }

    public String getUserValue(UserField field) {
        LicenseText text = license == null ? null : license.getLicenseText();
        if (text == null || field == null) {
            return "";
        }
        String value;
        switch (field) {
            case USER_NAME:
                value = text.getUserFullName();
                break;
            case USER_MAIL:
                value = text.getUserEMail();
                break;
            default:
                // Any other field gives the company.
                value = text.getUserCompany();
                break;
        }
        return value == null ? "" : value;
    }

    /** Whether the licence dialog is worth showing: the program is not licensed, or the licence ends soon. */
    public boolean shouldShowDialog() {
        return !isLicensed() || hasNotice();
    }

    /** The product-key activation names its buttons the same in every language. */
    public boolean hasFixedButtonLabels() {
        // The same test as isOnlineActivation.
        return mode == ActivationMode.CRYPTLEX;
    }

    public boolean canActivate() {
        // Only a licence that needs activation and is not yet activated.
        return hasLicense() && license.isActivationRequired() && !isActivated();
    }

    public boolean canDeactivate() {
        return isActivated();
    }

    public boolean canLoadFile() {
        // Once activated, no other licence file can be loaded.
        return !isActivated();
    }

    /** Takes the licence that an online activation gave back, if it is activated. */
    public void applyActivationResult(License activated) {
        // A failed activation keeps the current licence.
        if (activated != null && activated.isActivationCompleted()) {
            license = activated;
        } else {
            errorMessage = ActivationServer.lastAnswer();
        }
    }

    /**
     * Takes an activation certificate (an activated licence text, for offline activation): it is checked
     * through license4j and taken only if valid and activated.
     */
    public boolean applyCertificate(String certificate) {
        // The certificate must be both valid and activated. Otherwise the current licence is kept.
        License activated = new LicenseReader(certificate, type).read(false);
        if (activated != null && activated.getValidationStatus() == ValidationStatus.LICENSE_VALID
                && activated.isActivationCompleted()) {
            license = activated;
            return true;
        }
        errorMessage = activated == null ? "no certificate" : String.valueOf(activated.getValidationStatus());
        return false;
    }

    /** The support page: the licence's support address; null if it names none. */
    public URL getSupportUrl(boolean server) {
        // server is not used.
        String address = LicenseReader.fieldValue(license, LicenseField.SUPPORTURL.name());
        try {
            return address == null ? null : new URL(address);
        } catch (MalformedURLException e) {
            // A malformed address is logged and treated as none.
            Log.logger.warn(Log.stackTrace(e));
            return null;
        }
    }

    /** The text put on the clipboard for a support request: product, licence and machine. */
    public String getClipboardText(boolean server) {
        // Fields are separated by " / ". server appends a final marker.
        return getDisplayName() + " / " + getLicenseKey() + " / " + getMachineId() + (server ? " / server" : "");
    }

    public String getSystemInfo() {
        return EventBus.systemInfo().toString();
    }

    public String getSettingsInfo() {
        // Empty without a context.
        return context == null ? "" : "language=" + AppBase.getLanguage() + ", data=" + context.getRootFolder();
    }

    /** The licensed product's settings: its type and name. */
    public ProductInfo getSettings() {
        return getProductInfo();
    }
}
