package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;

/**
 * Reads a licence text through license4j: the text is validated against the product's id and public key;
 * what it gives is license4j's verdict (valid, invalid, expired ...). No text gives no licence.
 */
public class LicenseReader {

    /** The flags of a plain read. */
    public static final int DEFAULT_FLAGS = 0;

    /** The licences whose check must be repeated before they are used again. */
    private static final Set<License> required = Collections.newSetFromMap(new WeakHashMap<>());

    private final String text;
    private final int format;
    private final int flags;
    private final ProductType type;

    public LicenseReader(String text, ProductType type) {
        // Format 1 with the plain flags.
        this(text, 1, DEFAULT_FLAGS, type);
    }

    /** @param format the version of the licence file's layout; flags are kept with the reader */
    public LicenseReader(String text, int format, int flags, ProductType type) {
        this.text = text;
        this.format = format;
        this.flags = flags;
        // With no product type given, MYSURVEYAPPLICATION is used.
        this.type = type == null ? ProductType.MYSURVEYAPPLICATION : type;
    }

    public License read() {
        return read(false);
    }

    /**
     * Validates the text; with online set, a licence that asks for activation is sent to the activation
     * server, whose refusal leaves it unactivated.
     */
    public License read(boolean online) {
        // Null or blank text gives no licence and is not logged.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // This is the package's implementation version from the manifest; it is sent empty when
        // absent.
        String version = LicenseReader.class.getPackage().getImplementationVersion();
        License license = LicenseValidator.validate(text.trim(), type.getPublicKey(), type.getProductId(), "",
                version == null ? "" : version, null, null);
        if (license != null) {
            // Every licence read is marked for a fresh check; marks are held weakly, so they go
            // once the licence is no longer held elsewhere.
            required.add(license);
            if (online) {
                // Activation is tried only when online; a refusal is logged, not thrown, and the
                // licence is returned either way.
                applyActivation(license, true);
            }
        }
        // The verdict is logged even when validation gave no licence.
        Log.logger.debug("licence read (format {}, flags {}): {}", format, flags,
                license == null ? null : license.getValidationStatus());
        return license;
    }

    public License parse() {
        return read(false);
    }

    /** The edition a licence is made out for; null without a licence text. */
    public static EntryType statusOf(License license) {
        LicenseText licenseText = license == null ? null : license.getLicenseText();
        return licenseText == null ? null : EntryType.parse(licenseText.getLicenseValidProductEdition());
    }

    /**
     * Applies a licence's activation: a licence that asks for an activation it has not got is sent to the
     * activation server when auto is set.
     */
    public static void applyActivation(License license, boolean auto) {
        // Nothing is sent without auto, or for a licence that needs no activation or already has
        // it.
        if (license == null || !license.isActivationRequired() || license.isActivationCompleted() || !auto) {
            return;
        }
        LicenseText licenseText = license.getLicenseText();
        // Without a licence text the id is sent empty.
        String id = licenseText == null ? "" : String.valueOf(licenseText.getLicenseID());
        // The activation is tied to this machine's hardware id, taken from its host name.
        if (!ActivationServer.activate(id, com.license4j.HardwareID.getHardwareIDFromHostName())) {
            Log.logger.warn("licence {} not activated: {}", id, ActivationServer.lastAnswer());
        }
    }

    /** A custom field of a licence; null if the licence has none of that name. */
    public static String fieldValue(License license, String name) {
        LicenseText licenseText = license == null ? null : license.getLicenseText();
        // A missing licence, text or property set gives null, as does an unknown name.
        if (licenseText == null || licenseText.getLicenseProperties() == null) {
            return null;
        }
        return licenseText.getLicenseProperties().getProperty(name);
    }

    /** Marks whether a licence's check must be repeated before it is used again. */
    public static void setRequired(License license, boolean value) {
        if (license == null) {
            return;
        }
        if (value) {
            required.add(license);
        } else {
            required.remove(license);
        }
    }

    public static boolean isRequired(License license) {
        return license != null && required.contains(license);
    }
}
