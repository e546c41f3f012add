package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A project's activation source: the project's descriptor (name, id, folder, protection, security) and the
 * licence activation it runs under, held as named values read from the descriptor file of the project's
 * folder.
 */
public class ActivationSource extends Entity {

    /** The name of the descriptor file in a project's folder. */
    public static final String DESCRIPTOR_FILE = "project.properties";

    /** The key of the project's id; the other keys of the descriptor are below. */
    public static final String ID_FIELD = "id";
    /**
     * Keys of the descriptor. The licence values below are read with literal keys.
     */
    static final String NAME = "name";
    static final String PROTECTED = "protected";
    static final String LOCKED = "locked";
    static final String SECURITY_PATHS = "security.paths";
    static final String SECURITY_VERSIONS = "security.versions";

    /** The source that stands in when no project could be read. */
    public static final ActivationSource DEFAULT = new ActivationSource(null);

    /** The named values of the descriptor, in file order. */
    private final Map<String, String> parameters = new LinkedHashMap<>();

    /**
     * Null for DEFAULT and the no-argument constructor. name(), getLicensePath(), describe() and
     * getDataDir() allow that; save() needs a folder.
     */
    private final Path folder;

    private Path tempDirectory;

    public ActivationSource() {
        this(null);
    }

    public ActivationSource(Path folder) {
        this.folder = folder;
        // the project is the entity whose files its folder holds (what the main window reads)
        setFolder(folder == null ? null : folder.toString());
    }

    /**
     * Reads the project of a folder (or of its descriptor file). A folder without a descriptor gives a new,
     * empty project if create is set; else the read fails.
     */
    public static ActivationSource fromPath(Path path, boolean create) throws IOException {
        // A folder gives its descriptor file. Any other path is taken as the descriptor itself.
        Path file = Files.isDirectory(path) ? path.resolve(DESCRIPTOR_FILE) : path;
        // toAbsolutePath gives a bare file name such as "project.properties" a parent folder;
        // without it, the parent would be null.
        Path projectFolder = Files.isDirectory(path) ? path : path.toAbsolutePath().getParent();
        ActivationSource source = new ActivationSource(projectFolder);
        // A missing file, or a folder of that name, goes to the create branch.
        if (Files.isRegularFile(file)) {
            Properties values = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                values.load(in);
            }
            for (String key : values.stringPropertyNames()) {
                source.parameters.put(key, values.getProperty(key));
            }
        } else if (!create) {
            // NoSuchFileException is an IOException, so load() turns it into DEFAULT.
            throw new NoSuchFileException(file.toString());
        }
        return source;
    }

    /** Writes the descriptor into the project's folder. */
    public void save() throws IOException {
        Properties values = new Properties();
        // Properties.store does not keep the map's order, and it writes a timestamp comment line
        // even with a null comment.
        values.putAll(parameters);
        // The existing descriptor is truncated and rewritten.
        try (OutputStream out = Files.newOutputStream(folder.resolve(DESCRIPTOR_FILE))) {
            values.store(out, null);
        }
    }

    /** The descriptor's named values. */
    public Map<String, String> getParameters() {
        // The live map: changes made through it are saved by save().
        return parameters;
    }

    /** A named value, or the empty text. */
    public String value(String key) {
        String value = parameters.get(key);
        // A missing key and an empty value look the same to callers.
        return value == null ? "" : value;
    }

    public void setValue(String key, String value) {
        parameters.put(key, value);
    }

    public Path projectFolder() {
        return folder;
    }

    public String projectId() {
        return value(ID_FIELD);
    }

    /** The project's name: the descriptor's, else the folder's. */
    public String name() {
        String name = parameters.get(NAME);
        if (name == null || name.isEmpty()) {
            // A root folder has no file name, so the name is then empty.
            return folder == null || folder.getFileName() == null ? "" : folder.getFileName().toString();
        }
        return name;
    }

    @Override
    public String getName(boolean withId) {
        // Name "Site" with id "42" gives "Site (42)". Without an id, it gives just "Site".
        return withId && !projectId().isEmpty() ? name() + " (" + projectId() + ")" : name();
    }

    public boolean isProtected() {
        // Only "true", in any case, counts. A missing value or any other text is false.
        return Boolean.parseBoolean(value(PROTECTED));
    }

    public boolean isLocked() {
        return Boolean.parseBoolean(value(LOCKED));
    }

    public Path getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(Path tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    /** The project's security settings; null when the descriptor holds none. */
    public SecuritySettings securitySettings() {
        // Either key alone is enough; the missing one becomes an empty list.
        if (!parameters.containsKey(SECURITY_PATHS) && !parameters.containsKey(SECURITY_VERSIONS)) {
            return null;
        }
        return new SecuritySettings(split(value(SECURITY_PATHS)), split(value(SECURITY_VERSIONS)));
    }

    private static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        // " a, ,b " gives [a, b]. Blank parts are dropped, so an unset value gives an empty list.
        for (String part : Arrays.asList(text.split(","))) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    // The licence activation's values, as the reports, tool tips and licence checks use them.

    /** Whether the project names a folder of licence files. */
    public boolean hasLicenseFile() {
        return !value("licensePath").isEmpty();
    }

    /** The folder of the project's licence files (relative paths start at the project's folder). */
    public Path getLicensePath() {
        Path path = java.nio.file.Paths.get(value("licensePath"));
        // "lic" with the folder /p gives /p/lic. Absolute paths, or any path when there is no
        // folder, are kept as they are.
        return path.isAbsolute() || folder == null ? path : folder.resolve(path);
    }

    /** The name the project's licence must be made out to. */
    public String getHolderName() {
        return value("holder");
    }

    public String getKeyPrefix() {
        return value("keyPrefix");
    }

    /** A path on the volume that the licence is tied to: the project's folder. */
    public Path getVolumePath() {
        return folder;
    }

    public String getProductKey() {
        return value("productKey");
    }

    public String getUserName() {
        return value("userName");
    }

    public String getActivationId() {
        return value("activationId");
    }

    public String getDeviceId() {
        return value("deviceId");
    }

    /** What the status line says after the project's name: its expiry, or its id when it has none. */
    public String getDetails() {
        String expiry = getExpiry();
        // An expiry is shown when set; otherwise the id is shown.
        return expiry == null || expiry.isEmpty() ? projectId() : expiry;
    }

    public String getExpiry() {
        return value("expiry");
    }

    public String getMachineId() {
        return value("machineId");
    }

    public String getStatus() {
        return value("status");
    }

    public String getVersionTag() {
        return value("version");
    }

    public String getOrderId() {
        return value("orderId");
    }

    public String getChannel() {
        return value("channel");
    }

    public String getPrimaryValue() {
        return getProductKey();
    }

    public String getSecondaryValue() {
        return getActivationId();
    }

    public String getLabelText() {
        return name();
    }

    public String getStartValue() {
        return value("start");
    }

    public String getEndValue() {
        return getExpiry();
    }

    public String getStatusValue() {
        return getStatus();
    }

    public String getPrefixValue() {
        return value("prefix");
    }

    public String db() {
        return value("db");
    }

    /** The project as one line: its name, and with details its id and folder. */
    public String describe(boolean details) {
        // Name "Site", id "42" and folder /p give "Site (42) /p". Without a folder, the line ends
        // in a space.
        return details ? getName(true) + " " + (folder == null ? "" : folder.toString()) : name();
    }

    /** The product that the activation is for. */
    public String getProductName() {
        return value("product");
    }

    public String getVersion() {
        return getVersionTag();
    }

    public String getEdition() {
        return value("edition");
    }

    /** The project's data folder as text, or the empty text. */
    public String getDataDir() {
        return folder == null ? "" : folder.toString();
    }

    public Path getDataPath() {
        return folder;
    }

    /** The project of a path (as {@link #fromPath}), or {@link #DEFAULT} when it cannot be read. */
    public static ActivationSource load(Path path, boolean create) {
        // Any read failure, including a missing descriptor, gives the shared DEFAULT rather than
        // null.
        try {
            return fromPath(path, create);
        } catch (IOException e) {
            // Logged with its stack trace and not rethrown.
            Log.logger.error(Log.stackTrace(e));
            return DEFAULT;
        }
    }
}
