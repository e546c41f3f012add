package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * The application context of a run: its folders, the settings file, the licence profile, the project and
 * its catalogue. The display of a GUI or console run is its own context; a server run keeps one shared
 * context beside its display.
 */
public class AppContext extends AppContext3 {

    /** The name of the settings file in the application folder. */
    public static final String SETTINGS_FILE = "settings.properties";
    /**
     * These keys name entries in the settings file. Renaming one leaves values saved under the old
     * name unread.
     */
    static final String KEY_LANGUAGE = "language";
    static final String KEY_LOOK_AND_FEEL = "lookAndFeel";
    static final String KEY_REPORTING = "reporting";
    static final String KEY_REPORT_FILE = "reportFile";
    static final String KEY_CONTROL_FILE = "adminControlFile";
    static final String KEY_ADMIN_TITLE = "adminTitle";
    static final String KEY_ADMIN_MESSAGE = "adminMessage";
    static final String KEY_PORTABLE = "portable";

    /**
     * Used only when the running event bus is not itself an AppContext.
     */
    private static AppContext shared;

    private final Properties settings = new Properties();
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private final Map<String, Path> roots = new LinkedHashMap<>();

    private String runtimeRoot;
    private Class<?> mainClass;
    private String skipCheck;
    private Profile2 profile;
    private EntryCatalog catalog;
    private ActivationSource project;
    private Path logFile;
    /** The settings file that was read: a start reads the one of the folder that it runs in. */
    private Path settingsFile;

    /** The settings of the current connection (the project the program works on). */
    public static ConnectionSettings getCurrentConnection() {
        return AppContext2.getConnectionSettings();
    }

    /** The context of the run: the running display if it is one, else the shared context. */
    public static synchronized AppContext getInstance() {
        EventBus bus = EventBus.getInstance();
        // A GUI or console display is the event bus and serves as its own context; in that case
        // the shared one is not created by this call.
        if (bus instanceof AppContext) {
            return (AppContext) bus;
        }
        if (shared == null) {
            shared = new AppContext();
        }
        return shared;
    }

    public static String getLanguage() {
        return AppBase.getLanguage();
    }

    public static void setLanguage(String code) {
        AppBase.setLanguage(code);
    }

    /** The user's preferences of the program's windows. */
    public static Preferences getPreferences() {
        return Preferences.userNodeForPackage(AppContext.class);
    }

    /** Whether another process holds the given project file open. */
    public static boolean isInUse(Path projectFile) {
        if (projectFile == null || !Files.isRegularFile(projectFile)) {
            return false;
        }
        // Opening in "rw" mode needs write access. A file that cannot be opened that way throws an
        // IOException and counts as not in use.
        try (RandomAccessFile file = new RandomAccessFile(projectFile.toFile(), "rw")) {
            // tryLock returns null while another process holds the lock. Releasing at once means
            // the check itself leaves the file unlocked.
            FileLock lock = file.getChannel().tryLock();
            if (lock == null) {
                return true;
            }
            lock.release();
            return false;
        } catch (OverlappingFileLockException e) {
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Prepares the display once, then reads the settings file (the chosen language among them) of the
     * application folder, once per folder: when the folder changed (the runtime root), the settings and the
     * language that the other folder's file gave are replaced.
     */
    @Override
    public void initialize() {
        // The display set-up runs only from the CREATED state; repeat calls only deal with the
        // settings.
        if (getLifecycleState() == LifecycleState.CREATED) {
            super.initialize();
        }
        Path file = getAppDirectory().resolve(SETTINGS_FILE);
        // The file is reread only when the folder changed. For the same folder, the settings in
        // memory, unsaved edits included, are kept.
        if (!file.equals(settingsFile)) {
            // The language is dropped only when it equals the old file's value, so a language
            // chosen another way survives the switch.
            if (settings.getProperty(KEY_LANGUAGE, "").equals(AppBase.getLanguage())) {
                AppBase.setLanguage(null);
            }
            settings.clear();
            // A missing file leaves the settings empty; a read error is only logged.
            if (Files.isRegularFile(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    settings.load(in);
                } catch (IOException e) {
                    Log.logger.warn(Log.stackTrace(e));
                }
            }
        }
        // The file is recorded even when it is missing, so a later call for the same folder does
        // not load again.
        settingsFile = file;
        String language = settings.getProperty(KEY_LANGUAGE);
        // The file's language applies only while none is chosen, so a language set before
        // initialize wins.
        if (language != null && !language.isEmpty() && Checks.isEmpty(AppBase.getLanguage())) {
            AppBase.setLanguage(language);
        }
    }

    /** Writes the settings (with the language and theme in use) into the settings file. */
    public void save() {
        // The language key is always written, as the empty text when none is chosen, and
        // initialize ignores an empty value. The theme is written only when one is set.
        settings.setProperty(KEY_LANGUAGE, AppBase.getLanguage());
        if (!AppBase.getLookAndFeelName().isEmpty()) {
            settings.setProperty(KEY_LOOK_AND_FEEL, AppBase.getLookAndFeelName());
        }
        Path file = getAppDirectory().resolve(SETTINGS_FILE);
        try {
            // The folder is made first, so the first save into a new root can create the file.
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                // An error is only logged; the caller is not told that the save failed.
                settings.store(out, null);
            }
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /*
     * The folders and files that the settings dialog (SettingsDialog2) edits. A setting given on the command line
     * (-D<key>) is locked: it wins over the settings file and the dialog does not change it.
     */
    static final String KEY_DATA_DIR = "dataDir";
    static final String KEY_CACHE_DIR = "cacheDir";
    static final String KEY_EXPORT_DIR = "exportDir";
    static final String KEY_HOLDER_PATH = "holderPath";
    static final String KEY_HOLDER_ENABLED = "holderEnabled";
    static final String KEY_FLAG_NAME = "flagName";
    static final String KEY_FLAG_ENABLED = "flagEnabled";
    static final String KEY_LAYOUT_MODE = "layoutMode";
    static final String KEY_WORKSPACE = "workspace";

    /**
     * A key counts as locked whenever a system property of that name exists, even an empty one.
     */
    private boolean isLocked(String key) {
        return System.getProperty(key) != null;
    }

    private String pathSetting(String key, Path defaultValue) {
        String locked = System.getProperty(key);
        // Precedence is the system property, then the settings file, then the given default.
        return locked != null ? locked : settings.getProperty(key, defaultValue.toString());
    }

    public Path getDataDir(Workspace workspace) {
        // The default is the files folder inside the workspace, whereas getDataDir() with no
        // argument resolves files in the application folder.
        return Paths.get(pathSetting(KEY_DATA_DIR, workspace.getPath().resolve(getRelativeFilesPath())));
    }

    public void setDataDir(String folder) {
        settings.setProperty(KEY_DATA_DIR, folder);
    }

    public boolean isDataDirLocked() {
        return isLocked(KEY_DATA_DIR);
    }

    public Path getCacheDir() {
        return Paths.get(pathSetting(KEY_CACHE_DIR, getCacheDirectory()));
    }

    public void setCacheDir(String folder) {
        settings.setProperty(KEY_CACHE_DIR, folder);
    }

    public boolean isCacheDirLocked() {
        return isLocked(KEY_CACHE_DIR);
    }

    public Path getExportDir() {
        return Paths.get(pathSetting(KEY_EXPORT_DIR, getAppDirectory().resolve("export")));
    }

    public void setExportDir(String folder) {
        settings.setProperty(KEY_EXPORT_DIR, folder);
    }

    public boolean isExportDirLocked() {
        return isLocked(KEY_EXPORT_DIR);
    }

    /** The folder the import dialog reads from. */
    public Path getImportPath() {
        return Paths.get(pathSetting("importPath", getAppDirectory().resolve("import")));
    }

    public void setImportPath(String folder) {
        settings.setProperty("importPath", folder);
    }

    /** The name prefix of the items that an import makes. */
    public String getPrefix() {
        return settings.getProperty("importPrefix", "");
    }

    /** Opens the settings' pages (the import dialog's file button opens page 1, the import path). */
    public Navigator getNavigator() {
        return new Navigator(this);
    }

    /** The folder the licence's backup holder is kept in. */
    public String getHolderPath(Workspace workspace) {
        return pathSetting(KEY_HOLDER_PATH, workspace.getPath().resolve("backup"));
    }

    public void setHolderPath(String folder) {
        settings.setProperty(KEY_HOLDER_PATH, folder);
    }

    public boolean isHolderEnabled() {
        // parseBoolean gives false for a missing key, so the holder stays off until the settings
        // hold "true" in any case.
        return Boolean.parseBoolean(settings.getProperty(KEY_HOLDER_ENABLED));
    }

    public void setHolderEnabled(String enabled) {
        settings.setProperty(KEY_HOLDER_ENABLED, enabled);
    }

    /** The name of the flag file written into the shared cache; empty until one is chosen. */
    public String getFlagName() {
        String locked = System.getProperty(KEY_FLAG_NAME);
        return locked != null ? locked : settings.getProperty(KEY_FLAG_NAME, "");
    }

    public void setFlagName(String name) {
        settings.setProperty(KEY_FLAG_NAME, name);
    }

    public boolean isFlagNameLocked() {
        return isLocked(KEY_FLAG_NAME);
    }

    public boolean isFlagEnabled() {
        return Boolean.parseBoolean(settings.getProperty(KEY_FLAG_ENABLED));
    }

    public void setFlagEnabled(String enabled) {
        settings.setProperty(KEY_FLAG_ENABLED, enabled);
    }

    /** The name of the program's primary (licence) file: the program's label. */
    public String getPrimaryName() {
        return getLabel();
    }

    /** The trial file of the program in the configuration folder; {@code create} makes its folder. */
    public Path getTrialPath(Workspace workspace, boolean create) {
        // A label such as App gives the file App.trial in the configuration folder.
        Path trial = getConfigPath().resolve(getPrimaryName() + ".trial");
        if (create) {
            try {
                // If the folder cannot be made, the failure is logged and the path is still
                // returned.
                Files.createDirectories(trial.getParent());
            } catch (IOException e) {
                Log.logger.warn(Log.stackTrace(e));
            }
        }
        return trial;
    }

    /** Where path fields remember their paths: the settings. */
    public Properties getPathStore() {
        // The live settings are returned, so changes made through them are written to the file at
        // the next save.
        return settings;
    }

    /** Keeps the look-and-feel theme for the next runs. */
    public void setTheme(String theme) {
        AppBase.setLookAndFeelName(theme);
        settings.setProperty(KEY_LOOK_AND_FEEL, theme);
    }

    public void saveSettings() {
        save();
    }

    /** Keeps the workspace folder for the next runs. */
    public void saveWorkspace(Workspace workspace) {
        settings.setProperty(KEY_WORKSPACE, workspace.getPath().toString());
        save();
    }

    /** Keeps the main window's layout mode (16 fixed, 32 floating, 48 none) for the next runs. */
    public static void saveLayoutMode(int mode) {
        // getInstance picks whichever context the run uses, and the whole settings file is saved
        // at once.
        AppContext context = getInstance();
        context.settings.setProperty(KEY_LAYOUT_MODE, String.valueOf(mode));
        context.save();
    }

    public static int loadLayoutMode() {
        // The default is 32 (floating). A stored value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(getInstance().settings.getProperty(KEY_LAYOUT_MODE, "32"));
    }

    /** The options of the run that the administrator's settings give. */
    public Properties getOptions() {
        return settings;
    }

    /** Whether this is the first run here: there was no settings file yet. */
    public boolean isFirstRun() {
        // This checks the disk, so it stays true until the first save and not just until
        // initialize.
        return !Files.isRegularFile(getAppDirectory().resolve(SETTINGS_FILE));
    }

    /** The folder of the user's configuration (the licence files among them). */
    public Path getConfigPath() {
        return AppBase.getInstance().getConfigDir();
    }

    /** The program's label, which its licence files are named by. */
    public String getLabel() {
        return getProductName();
    }

    public String getProductName() {
        return BuildInfo.appName;
    }

    public String getDataRoot() {
        return getDataDir().toString();
    }

    public String getSetting(String key, String defaultValue) {
        return settings.getProperty(key, defaultValue);
    }

    public void setSetting(String key, String value) {
        settings.setProperty(key, value);
    }

    /** Whether the run may ask the user: it shows windows. */
    public boolean isInteractive() {
        return isGuiEnabled();
    }

    static final String KEY_ADVANCED_MODE = "advancedMode";

    /** Whether the user works in the advanced mode (the project dialog's advanced options): the settings switch it on. */
    public boolean isAdvancedMode() {
        return Boolean.parseBoolean(settings.getProperty(KEY_ADVANCED_MODE));
    }

    public void setMainClass(Class<?> mainClass) {
        this.mainClass = mainClass;
    }

    public Class<?> getMainClass() {
        return mainClass;
    }

    /** Sets the folder the program's data lives in (for test runs). */
    public void setRuntimeRoot(String runtimeRoot) {
        this.runtimeRoot = runtimeRoot;
    }

    /** The folder of the program's data: the runtime root if one is set, else the working folder. */
    public String getRootFolder() {
        // The settings file and the cache, log, export, import and data folders all derive from
        // this folder, so a runtime root moves them all.
        return runtimeRoot != null ? runtimeRoot : AppBase.getInstance().getWorkingDir().toString();
    }

    public Path getAppDirectory() {
        return Paths.get(getRootFolder());
    }

    public String getWritableRoot() {
        return getAppDirectory().toString();
    }

    public String getUserDirectory() {
        return System.getProperty("user.home");
    }

    public String getInstallDirectory() {
        return AppBase.getInstance().getBaseDirectory();
    }

    /** The folder of the project files, relative to the data folder. */
    public String getRelativeFilesPath() {
        return "files";
    }

    public Path getCacheDirectory() {
        return getAppDirectory().resolve("cache");
    }

    public Path getDataDir() {
        return getAppDirectory().resolve(getRelativeFilesPath());
    }

    public Path getLogDir() {
        return getAppDirectory().resolve("logs");
    }

    /** Whether the program runs from a removable copy (the settings say so). */
    public boolean isPortable() {
        return Boolean.parseBoolean(settings.getProperty(KEY_PORTABLE));
    }

    /** Creates the data, cache and log folders. */
    public void createDirectories() {
        // Each folder is tried on its own; a failure is logged and the remaining folders are still
        // made.
        for (Path folder : new Path[] {getDataDir(), getCacheDirectory(), getLogDir()}) {
            try {
                Files.createDirectories(folder);
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /** Adds a named folder that resources are looked up in. */
    public void addRoot(Path folder, String name) {
        if (folder != null) {
            // A null folder is ignored. A repeated name replaces the earlier folder but keeps its
            // place in the order.
            roots.put(name, folder);
        }
    }

    public Map<String, Path> getRoots() {
        // The live map is returned, so changes to it change the roots.
        return roots;
    }

    /** Sets the checks that the run skips (from the command line). */
    public void setSkipCheck(String skipCheck) {
        this.skipCheck = skipCheck;
    }

    public String getSkipCheck() {
        return skipCheck;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Profile2 getProfile() {
        return profile;
    }

    public void setProfile(Profile2 profile) {
        this.profile = profile;
    }

    /** Remembers the entity that the user last picked a project node for. */
    public void setProfile(Entity entity) {
        // Only the name is kept, and a null entity stores the empty text.
        setSetting("picker.entity", entity == null ? "" : entity.getName(false));
    }

    /** The row size the project pickers show; empty until one was chosen. */
    public String getViewMode() {
        return getSetting("picker.viewMode", "");
    }

    public void setViewMode(String viewMode) {
        setSetting("picker.viewMode", viewMode);
    }

    /** The folder that the project nodes' paths start from: the loaded project's folder, else the data folder. */
    public Path getDefaultPath(Entity entity) {
        String root = getProjectModel().getRootDir();
        return root != null ? Paths.get(root) : getDataDir();
    }

    /** The folder a project picker opens on for the entity. */
    public String getSavedPath(Entity entity) {
        return getDefaultPath(entity).toString();
    }

    public EntryCatalog getCatalog() {
        return catalog;
    }

    public void setCatalog(EntryCatalog catalog) {
        this.catalog = catalog;
    }

    public boolean hasProject() {
        return project != null;
    }

    public ActivationSource getProject() {
        return project;
    }

    public void setProject(ActivationSource project) {
        this.project = project;
    }

    /** Takes a project as the run's first one. */
    public void initProject(ActivationSource model) {
        setProject(model);
    }

    /** The folder of a project; with create set it is made if missing. */
    public Path getProjectDirectory(ActivationSource model, boolean create) {
        // A null model, or one without a folder, falls back to the data folder.
        Path folder = model == null ? null : model.projectFolder();
        if (folder == null) {
            folder = getDataDir();
        }
        if (create) {
            try {
                Files.createDirectories(folder);
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
        return folder;
    }

    /** The file of an entity: its name in the data folder. */
    public Path getPath(Entity entity) {
        return getDataDir().resolve(entity.getName(false));
    }

    /**
     * Makes the file of an entity (and its folders) if it is missing, or anew when replace is set; returns
     * its path.
     */
    public Path createPath(Entity entity, boolean replace) {
        Path file = getPath(entity);
        try {
            BasePaths.ensureDirectories(file);
            if (replace) {
                // With replace set, the old file is deleted first, so it is made again empty.
                Files.deleteIfExists(file);
            }
            // An existing file is left as it is.
            if (!Files.exists(file)) {
                Files.createFile(file);
            }
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return file;
    }

    /** The descriptor file of the run's project; null while there is no project. */
    public Path getProjectFile(boolean create) {
        return project == null ? null
                : getProjectDirectory(project, create).resolve(ActivationSource.DESCRIPTOR_FILE);
    }

    /** Applies the formats of the chosen language to the program's number and date output. */
    public void applyFormats() {
        String language = AppBase.getLanguage();
        if (!Checks.isEmpty(language)) {
            // The Locale is built from the language code alone, with no country.
            LocaleManager.updateFormats(new java.util.Locale(language));
        }
    }

    /** The theme the settings name; the default theme if they name none. */
    public LookAndFeelTheme getLookAndFeel() {
        return LookAndFeelTheme.fromName(settings.getProperty(KEY_LOOK_AND_FEEL, ""));
    }

    public Path getLogFile() {
        return logFile;
    }

    public void setLogFile(Path logFile) {
        this.logFile = logFile;
    }

    /** Ends the set-up of the context: the settings file is written. */
    public void finishSetup() {
        save();
    }

    /**
     * The administrator's control file: while the settings name one, the program only runs where it
     * exists.
     */
    public Path getControlFile() {
        String path = settings.getProperty(KEY_CONTROL_FILE);
        // An empty value counts as no control file.
        return path == null || path.isEmpty() ? null : Paths.get(path);
    }

    public String getAdminTitle() {
        return settings.getProperty(KEY_ADMIN_TITLE, "");
    }

    public String getAdminMessage() {
        return settings.getProperty(KEY_ADMIN_MESSAGE, "");
    }

    /** Whether a start report is made (the settings switch it on). */
    public boolean isReportingEnabled() {
        return Boolean.parseBoolean(settings.getProperty(KEY_REPORTING));
    }

    /** The report file, relative to the install folder. */
    public String getReportFileName() {
        return settings.getProperty(KEY_REPORT_FILE, "report.log");
    }

    /** The folder the start reports of a project are zipped into. */
    public String getReportFolder(ActivationSource model) {
        return getProjectDirectory(model, false).resolve("reports").toString();
    }

    /**
     * The project the start opens: the given one; else, while the run shows windows, the one that the user
     * chooses or creates in the project dialog (null when the user cancels); else the project of the newest
     * catalogue entry.
     */
    protected ActivationSource resolveTarget(Application application, EntryCatalog catalog, ActivationSource source) {
        // Only an interactive run with no given project shows the dialog. Cancelling returns null;
        // it does not fall back to the catalogue.
        if (source == null && isInteractive()) {
            ProjectDialog dialog = new ProjectDialog(this, catalog);
            return dialog.accepted ? dialog.getActivation() : null;
        }
        return super.resolveProject(application, catalog, source);
    }

    @Override
    protected ActivationSource resolveProject(Application application, EntrySource catalog, ActivationSource source) {
        // Only an EntryCatalog can lead to the dialog; other sources go straight to the parent's
        // choice.
        return catalog instanceof EntryCatalog ? resolveTarget(application, (EntryCatalog) catalog, source)
                : super.resolveProject(application, catalog, source);
    }

    /** One line on the licence the program runs under, or the empty text without one. */
    public String getLicenseInfo() {
        Profile2 current = getProfile();
        return current == null ? "" : current.getLicenseTitle();
    }

    /** The folder of a project's data, else the program's folder; made when create is set. */
    public Path pathFor(ActivationSource source, boolean create) {
        // A project without its own data path uses the program's folder.
        Path path = source == null || source.getDataPath() == null ? getAppDirectory() : source.getDataPath();
        if (create && path != null) {
            // mkdirs does not throw; a folder that cannot be made shows up only when it is used.
            path.toFile().mkdirs();
        }
        return path;
    }

    /** The folder imports go to when no data set is chosen: the workspace's. */
    public java.nio.file.Path getDefaultSource() {
        return getWorkspace().getPath();
    }

    static final String KEY_PROJECT_NAME = "projectName";
    static final String KEY_PROJECT_LOCATION = "projectLocation";
    static final String KEY_WARN_NON_EMPTY = "warnNonEmptyFolder";

    /** The name a new project gets unless one is typed. */
    public String getDefaultProjectName() {
        String locked = System.getProperty(KEY_PROJECT_NAME);
        return locked != null ? locked : settings.getProperty(KEY_PROJECT_NAME, "");
    }

    public void setProjectName(String name) {
        settings.setProperty(KEY_PROJECT_NAME, name);
    }

    public boolean isNameLocked() {
        return isLocked(KEY_PROJECT_NAME);
    }

    /** The folder projects are stored in when none is chosen. */
    public String getDefaultLocation() {
        return pathSetting(KEY_PROJECT_LOCATION, getDataDir());
    }

    public void setStorageLocation(String location) {
        settings.setProperty(KEY_PROJECT_LOCATION, location);
    }

    public boolean isLocationFixed() {
        return isLocked(KEY_PROJECT_LOCATION);
    }

    /** Whether a project is stored at its default location: as its catalogue entry says; a new one is. */
    public boolean usesDefaultLocation(ActivationSource project) {
        // No catalogue, no project or no entry all count as the default location.
        ProjectEntry entry = catalog == null || project == null ? null
                : catalog.findEntry(MultiProjectSource.getInstance().getName(), project);
        return entry == null || entry.isDefaultLocation();
    }

    /** A project's storage folder: the location when it is absolute, else inside the project's folder; made when create is set. */
    public Path resolvePath(ActivationSource project, boolean create, String location) {
        // A null location becomes the empty path, which resolves to the project's own data folder.
        Path path = Paths.get(location == null ? "" : location);
        if (!path.isAbsolute()) {
            path = pathFor(project, false).resolve(path);
        }
        if (create) {
            path.toFile().mkdirs();
        }
        return path;
    }

    /** Whether the user is asked before a project is stored in a folder that holds files. */
    public boolean warnOnNonEmptyFolder() {
        // The default is true, so only a stored value other than "true" turns the warning off.
        return Boolean.parseBoolean(settings.getProperty(KEY_WARN_NON_EMPTY, "true"));
    }
}
