package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class Launcher extends LauncherBase {

  public static final String KEY_PROJECT_PATH;

  public static final String KEY_LICENCE_FILE;

  public static final String KEY_LANGUAGE;

  public static final String KEY_OUTPUT_DIR;

  public static final String KEY_SCOPE;

  public static final String KEY_MODE;

  public static final String KEY_VERBOSE;

  public static final String KEY_OPTION_HELP;

  public static final String KEY_TARGET;

  public static final String KEY_PLATFORM;

  public static final String KEY_SAFE_MODE;

  public static final String KEY_CONFIG;

  public static final String KEY_SKIP_CHECK;

  public static final String KEY_REPORT;

  public static final String KEY_PROFILE;

  public static final String KEY_NAME;

  public static final String KEY_VERSION;

  private static String licenceKey;

  private static boolean safeModeEnabled;

  protected static RemoteViewerServer instance;

  private static Launcher launcherInstance;

  private static boolean serverMode;

  public static final SimpleFileType LOCK_FILE_TYPE;

  protected static File lockFile;

  private static final String[] strings;

  static {
    final String[] decoded = new String[181];
    final int count = unpack("", '\u000e', 37, decoded, 0);
    unpack("", '\u0011', 60, decoded, count);
    strings = decoded;
    KEY_VERSION = strings[123];
    KEY_CONFIG = strings[37];
    KEY_PROJECT_PATH = strings[47];
    KEY_REPORT = strings[152];
    KEY_OPTION_HELP = strings[29];
    KEY_OUTPUT_DIR = strings[113];
    KEY_VERBOSE = strings[14];
    KEY_SAFE_MODE = strings[161];
    KEY_SCOPE = strings[137];
    KEY_LICENCE_FILE = strings[163];
    KEY_MODE = strings[153];
    KEY_NAME = strings[95];
    KEY_TARGET = strings[6];
    KEY_LANGUAGE = strings[125];
    KEY_PLATFORM = strings[41];
    KEY_PROFILE = strings[122];
    KEY_SKIP_CHECK = strings[50];
    licenceKey = ResourceLocator.getLicenceFileName();
    safeModeEnabled = false;
    LOCK_FILE_TYPE = new SimpleFileType(strings[101]);
  }

  // the packed table holds chunks, each followed by the length of the next one
  private static int unpack(final String packed, char length, final int key, final String[] target, int count) {
    int position = 0;
    while (true) {
      target[count++] = decode(packed.substring(position, position + length), key);
      position += length;
      if (position >= packed.length()) {
        return count;
      }
      length = packed.charAt(position);
      position++;
    }
  }

  private static String decode(final String chunk, final int key) {
    final char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  private static int mask(final int index) {
    switch (index % 7) {
      case 0:
        return 77;
      case 1:
        return 109;
      case 2:
        return 6;
      case 3:
        return 112;
      case 4:
        return 37;
      case 5:
        return 41;
      default:
        return 29;
    }
  }

  protected static RemoteViewerServer getInstance() {
    if (instance == null) {
      instance = new RemoteViewerServer();
    }
    return instance;
  }

  protected Launcher() {
    // remember instance of the launcher to be able to call hooks
    launcherInstance = this;
  }

  public static void main(final String[] args) {
    Launcher.launch(new Launcher(), args);
  }

  @Override
  protected void onExit(final ExitStatus exitStatus) {
    if (exitStatus != ExitStatus.SUCCESS) {
      if (exitStatus == ExitStatus.USER_ABORT || exitStatus == ExitStatus.LICENCE_REJECTED
        || exitStatus == ExitStatus.NOTALLOAWED_BYADMIN) {
        Launcher.releaseLock();
      }
      System.exit(exitStatus.ordinal());
    }
  }

  @Override
  protected AppContext3 createApplication(String[] args) {
    if (ServerApp.isServerArgs(args)) {
      return new ServerApp();
    }

    Supplier<AppContext3> constructor = AppContext::new;
    final Supplier<AppContext3> providedContructor = ConsoleApp.factoryFor(args);
    if (providedContructor != null) {
      constructor = providedContructor;
    }

    return constructor.get();
  }

  @Override
  protected ExitStatus runApplication(final EventBus display, final String[] args) {

    display.initialize();

    if ((FeatureFlags.isEnabled())) {
      try {
        // load resource values
        final Properties buildInfo = new Properties();
        buildInfo.load(this.getClass().getClassLoader().getResourceAsStream(strings[116])); //$NON-NLS-1$
        final Properties buildInfo2 = new Properties();
        buildInfo2.load(EventBus.class.getClassLoader().getResourceAsStream(strings[105])); //$NON-NLS-1$
        final Properties buildInfo3 = new Properties();
        buildInfo3.load(this.getClass().getClassLoader().getResourceAsStream(strings[96]));//$NON-NLS-1$
        BuildInfo.loadVersion(buildInfo2, buildInfo, buildInfo3);
      }
      catch (final IOException e) {
        Log.logger.debug(Log.stackTrace(e));
      }
    }
    else {
      try {
        final URI path =
          Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        System.out.println(strings[150] + path); //$NON-NLS-1$

        final File archive = Paths.get(path).toFile();
        System.out.println(strings[143] + archive + ""); //$NON-NLS-1$

        try (JarFile jar = new JarFile(archive);) {

          // acquire build version from the MANIFEST.MF file
          BuildInfo.loadManifest(jar.getManifest());
        }
        catch (final IOException e) {
          Log.logger.debug(Log.stackTrace(e));
        }
      }
      catch (final URISyntaxException e) {
        Log.logger.debug(Log.stackTrace(e));
      }
    }
    Path defaultRuntimeRoot = null;
    System.out.println(strings[22]
      + String.join(strings[21], args)); //$NON-NLS-1$
    for (int i = 0; args != null && i < args.length; i++) {

      final String argument = args[i].toLowerCase();
      if (argument.equals(strings[136])) {
        // set folder for testing app data
        System.out.println(strings[39]); //$NON-NLS-1$
        if (i < args.length - 1) {
          defaultRuntimeRoot = Paths.get(args[++i]).toAbsolutePath();
        }
      }
      else if (argument.equals(strings[173])) {
        System.out.println(strings[151] //$NON-NLS-1$
          + BuildInfo.getVersionName() + strings[154] //$NON-NLS-1$
          + BuildInfo.getBuildDate());
        return ExitStatus.SUCCESS;
      }
    }
    System.out.println(strings[81]); //$NON-NLS-1$
    Log.lastMark = Log.mark();

    try {
      return runWithPath(display, args, defaultRuntimeRoot);
    }
    catch (final Exception e) {
      if (Log.logger != null) {
        Log.logger.error(Log.stackTrace(e));
      }
      else {
        System.err.println(Log.stackTrace(e));
      }

      display.reportError(
        new LocalizedMessage(strings[149], Log.stackTrace(e)),
        new LocalizedMessage(strings[62]), Severity.ERROR,
        null);
      return ExitStatus.FAILED;
    }
  }

  private ExitStatus runWithPath(final EventBus display, final String[] args,
    final Path defaultRuntimeRoot) {

    // parse command line options
    final Map<String, String> parameters = Launcher.parseOptions(args);

    AppContext dg = AppContext.getInstance();

    if (parameters.containsKey(strings[50])) {
      dg.setSkipCheck(parameters.get(strings[50]));
    }

    if (parameters.containsKey(strings[6]) && parameters.containsKey(strings[47]) && ServerApp.isServerArgs(args)) {
      ConnectionSettings.prepare(Paths.get(parameters.get(strings[47])), ActivationSource.class, ActivationSource.DEFAULT);
    }

    SwingLocalizedMessage.init();

    ShaderFactory.reset();

    Log.logger.info(strings[177]);//$NON-NLS-1$

    // Remote processors -> forward work and exit
    if (!this.shouldRunRemote(parameters)) {
      Log.logger.info(strings[168]); //$NON-NLS-1$
      return ExitStatus.SUCCESS;
    }

    Launcher.acquireLock(dg, display);

    // initializes LAF manager internals
    LookAndFeelManager.setThemeByName(LookAndFeelManager.getThemeName());

    this.initAppDirectory(defaultRuntimeRoot, dg);

    dg.addRoot(dg.getAppDirectory(), strings[89]);
    if(FeatureFlags.isEnabled()) {
      dg.addRoot(dg.getAppDirectory(),  strings[72]);
    }

    if (!this.checkAdminControl(display, dg)) {
      return ExitStatus.NOTALLOAWED_BYADMIN;
    }

    if (!this.checkLicenceFile(display, dg)) {
      return ExitStatus.FAILED;
    }

    dg.initialize();

    // prompts for the language if there is no value of the language code
    if (Checks.isEmpty(AppBase.getLanguage()) ) {
      final String sysLang = Locale.getDefault().getLanguage();
      if (dg.isInteractive()) {
        final LanguageDialog languageDialog = new LanguageDialog(null, null, sysLang);
        languageDialog.setVisible(true);
        if (languageDialog.accepted) {
          AppBase.setLanguage(languageDialog.locale);
        }
      }
      else {
        final LanguageBox languageBox = new LanguageBox();
        languageBox.select(sysLang);
        AppBase.setLanguage(languageBox.getSelected());
      }
    }
    final Locale prevLocale = new Locale(AppContext.getLanguage());
    Locale.setDefault(prevLocale);
    SwingLocalizedMessage.applyLocale(prevLocale);
    LocaleManager.updateMessages(prevLocale);
    LocaleManager.updateFormats(prevLocale);

    System.out.println(strings[99] + prevLocale.getLanguage()); //$NON-NLS-1$
    final String writableRoot = dg.getWritableRoot();
    System.out.println(strings[26] + writableRoot); //$NON-NLS-1$
    System.out.println(strings[80] + dg.getUserDirectory()); //$NON-NLS-1$
    final String rootFolder = dg.getRootFolder();
    System.out.println(strings[146] + rootFolder); //$NON-NLS-1$
    System.out.println(strings[9] +
      System.getenv(strings[174])); //$NON-NLS-1$
    System.out.println(strings[67] + dg.getRootFolder()); //$NON-NLS-1$

    final String relFilesPath = dg.getRelativeFilesPath();
    final EntryCatalog z = new EntryCatalog(writableRoot,
      relFilesPath);
    configureCatalog(dg, z);

    /* obtain the profile */
    final Profile2 user = resolveLicence(dg, parameters);

    if (user == null || !user.isValid()) {
      return ExitStatus.LICENCE_REJECTED;
    }

    final ConnectionSettings connectionSettings = display.connect(parameters, dg, z);
    if (connectionSettings == null) {
      Log.logger.warn(strings[75]);//$NON-NLS-1$
      return exitWithResult(ExitStatus.USER_ABORT, user);
    }

    if (parameters.containsKey(KEY_SAFE_MODE)) {
      Launcher.safeModeEnabled = Boolean
          .valueOf(parameters.get(KEY_SAFE_MODE));
    }

    if (!(AppContext4.loadProject(connectionSettings, dg, z) instanceof ActivationSource model)) {
      // no permissions or failed to load the project
      Log.logger.info(strings[33]);//$NON-NLS-1$
      Log.logger.error(strings[66]);//$NON-NLS-1$
      display.reportError(
        new LocalizedMessage(strings[127]),
        new LocalizedMessage(strings[164]),
        Severity.ERROR, null);
      return exitWithResult(ExitStatus.NO_PROJECT, user);
    }

    final SecuritySettings newWindowProfile = model.securitySettings();
    if (newWindowProfile == null) {
      // the project does not contain security properties
      display.reportError(
        new LocalizedMessage(strings[86]),
        new LocalizedMessage(strings[158]),
        Severity.ERROR,
        ResourceLocator.projectErrorDetail());
      return exitWithResult(ExitStatus.PROJECT_SECURITY,
        user);
    }
    if (!newWindowProfile.accepts(dg.getRelativeFilesPath())) {
      display.reportError(
        new LocalizedMessage(strings[92]),
        new LocalizedMessage(strings[3]),
        Severity.ERROR,
        ResourceLocator.licenceErrorDetail());
      return exitWithResult(ExitStatus.PROJECT_SECURITY,
        user);
    }

    // store the profile
    dg.setAttribute(strings[0], newWindowProfile); //$NON-NLS-1$

    final List<String> versionDescriptions = newWindowProfile.versions();
    dg.setAttribute(strings[179], versionDescriptions); //$NON-NLS-1$

    dg.addRoot(model.projectFolder(), strings[69]); //$NON-NLS-1$

    ProjectEntry entry = z.findOrCreate(new MultiProjectSource(Paths.get(rootFolder)), model);

    entry.setProjectId(model.projectId());

    entry.register();
    // remember the temporary directory
    model.setTempDirectory(entry.getTempDirectory());

    Level level = Level.INFO;
    final boolean isDebugModeOn = parameters.getOrDefault(KEY_CONFIG, strings[73]).equals(strings[51]); //$NON-NLS-1$
    if (isDebugModeOn) {
      EventBus.debugMode = true;
      level = Level.DEBUG;
    }
    EventBus.setLogLevel(level);

    final Path logFile = SystemReporter.collectReport(z,
      dg, model, level);

    Log.logger.info(strings[142] //$NON-NLS-1$
        + String.join(strings[78], args)); //$NON-NLS-1$
    Log.logger.info(strings[133] //$NON-NLS-1$
        + EventBus.systemInfo().toString());

    this.pauseIfRequested(parameters);
    this.checkCompanionProcess(parameters);

    this.configureContext(dg, z, model, logFile);

    final Path tmpCachePath = dg.getCacheDirectory();
    z.save(model, false, dg.getRootFolder(), tmpCachePath);

    final File currentFolder = dg.getProjectDirectory(model, false).toFile();
    FileChooser2.setLastDirectory(currentFolder);

    this.createReport(args, dg, z, model);

    final DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(
      Locale.getDefault());
    otherSymbols.setDecimalSeparator('.');
    otherSymbols.setGroupingSeparator(' ');

    if (AppContext.isInUse(dg.getProjectFile(false))) {
      display.reportError(
        new LocalizedMessage(strings[162]),
        new LocalizedMessage(strings[140]),
        Severity.ERROR,
        ResourceLocator.projectErrorDetail());
      return exitWithResult(ExitStatus.DUPLICATE_PROJECT,
        user);
    }

    final ExitStatus status = this.checkLicenceFeatures(display, dg, user, model);
    if (status != ExitStatus.SUCCESS) {
      return exitWithResult(status, user);
    }

    Log.logger.info(strings[42]); //$NON-NLS-1$
    Log.logStartup(strings[18], Log.lastMark);
    Log.lastMark = Log.mark();
    final ExitStatus exitStatus = display.start(dg, connectionSettings, parameters);

    if (exitStatus == ExitStatus.SUCCESS && display instanceof AppContext3) {
      final AppContext3 app = (AppContext3) display;
      Launcher.getInstance().publish(app.remoteService());
      Launcher.applicationStarted(app);
    }
    return exitStatus;
  }

  private Profile2 resolveLicence(final AppContext dg, final Map<String, String> parameters) {
    Profile2 user = null;

    final String embeddedLicense = readEmbeddedLicence(dg);

    if (!Checks.isEmpty(embeddedLicense)) {
      user = new Profile2(dg, embeddedLicense);
      dg.setProfile(user);
    }

    if (user == null || !user.isValid()) {
      final String licenceKeyPath = findLicenceKey(dg, parameters);

      if (licenceKeyPath != null) {
        user = loadLicence(dg, licenceKeyPath);
      }
      else {
        user = acquireDefaultLicence(dg);
      }
    }
    return user;
  }

  private String readEmbeddedLicence(final AppContext dg) {
    String cryptlexEmbbeded = null;

    if (dg != null) {
      Path licenseFile = dg.getAppDirectory().resolve(strings[93]); //$NON-NLS-1$
      try {
        cryptlexEmbbeded = AppDirs.readString(licenseFile);
        Log.logger.info(strings[135], "****"); //$NON-NLS-1$
      }
      catch (IOException e) {
        Log.logger.debug(e.getMessage());
      }
    }

    return cryptlexEmbbeded;
  }

  private ExitStatus exitWithResult(final ExitStatus exitStatus, final Profile2 pro) {
    if (pro != null) {
      pro.release();
    }
    return exitStatus;
  }

  private String findLicenceKey(final AppContext dg,
    final Map<String, String> parameters) {
    final String cryptlexPath;
    if (parameters.containsKey(KEY_NAME)) {
      cryptlexPath = parameters.get(KEY_NAME);
      return cryptlexPath;
    }
    else {
      Path licenseFile = dg.getAppDirectory().resolve(strings[76]); //$NON-NLS-1$
      try {
        cryptlexPath = AppDirs.readString(licenseFile);
        Log.logger.info(strings[13]); //$NON-NLS-1$
      }
      catch (IOException e) {
        Log.logger.debug(e.getMessage());
        return null;
      }

    }
    return cryptlexPath;
  }

  private void initAppDirectory(@Nullable2 final Path defaultRuntimeRoot, @NonNull final AppContext dg) {
    dg.setMainClass(Launcher.class);
    if (defaultRuntimeRoot != null) {
      dg.setRuntimeRoot(defaultRuntimeRoot.getParent().toString());
    }
  }

  private boolean checkLicenceFile(EventBus display, AppContext dg) {
    String licenceFile = dg.getInstallDirectory() + licenceKey;
    File file = new File(licenceFile);

    boolean exists = file.exists();
    if (!exists) {
      System.err.println(strings[167] + licenceFile); //$NON-NLS-1$
      final String prop = System.getProperty(strings[82]);//$NON-NLS-1$
      final String modifiedProp = prop.replace(strings[57],
        " ");//$NON-NLS-1$ //$NON-NLS-2$
      if (modifiedProp.contains(licenceKey)) {
        final String programPath = modifiedProp.substring(0,
          modifiedProp.indexOf(licenceKey) - 1);
        licenceFile = programPath + "" + licenceKey;
        file = new File(licenceFile);
        exists = file.exists();
      }
    }

    if (!exists) {
      display.showMessage(
        new LocalizedMessage(strings[119], file.getAbsolutePath()),
        new LocalizedMessage(strings[140]), Severity.ERROR, null);
      return false;
    }
    return true;
  }

  private void pauseIfRequested(final Map<String, String> parameters) {
    if (!parameters.getOrDefault(strings[61], strings[73]).equals(
      strings[73])) { //$NON-NLS-1$ //$NON-NLS-2$
      BufferIo.INSTANCE.getConsole().pause();
    }
  }

  /**
   * Returns the executable of the current process, if available.
   *
   * @return The full path to the current process or an empty Optional if not available for the platform.
   */
  public static Optional<String> getProcessCommand() {
    return ProcessHandle.current().info().command();
  }


  private void checkCompanionProcess(final Map<String, String> parameters) {
    boolean inDevelopmentMode = parameters.getOrDefault
      (strings[59], strings[35])
        .equals(strings[73]); //$NON-NLS-1$

    final String path = getProcessCommand().orElse(null);
    Log.logger.info(strings[15], path); //$NON-NLS-1$

    try {
      final String running = ProcessUtil.find(strings[1], path); //$NON-NLS-1$
      if (Checks.isEmpty(running)) {
        Log.logger.info(strings[159]);
        if (!inDevelopmentMode) {
          return;
        }
        Log.logger.info(strings[25]);//$NON-NLS-1$
        ProcessUtil.start(strings[36], path, strings[170]);
        Log.logger.info(strings[130], path);
      }
      else {
        Log.logger.info(strings[180], running);
      }
    }
    catch (Exception e) {
      Log.logger.error(strings[175], Log.stackTrace(e));
    }
  }

  private void configureContext(final AppContext dg, final EntryCatalog z, final ActivationSource model, final Path logFile) {
    dg.setCatalog(z);

    if (!dg.hasProject()) {
      dg.initProject(model);
    }

    dg.applyFormats();

    dg.createDirectories();

    // update look and feel
    LookAndFeelManager.applyTheme(dg.getLookAndFeel());
    dg.setLogFile(logFile);
    dg.setProject(model);
    // the project folder's tree, which the project pickers browse
    if (model.projectFolder() != null) {
      dg.resolveEntry(model.projectFolder());
    }

    dg.finishSetup();
  }

  private ExitStatus checkLicenceFeatures(final EventBus display, final AppContext dg, final Profile2 user, ActivationSource model) {
    Log.logger.info(strings[56]); //$NON-NLS-1$

    if (FeatureFlags2.EVAL.isEnabled()) {
      FeatureFlags2.EVAL.setEnabled(true);
    }

    if(!(isLicensed(user, model, dg))){
      display.showMessage(
              new LocalizedMessage(strings[169]),
              new LocalizedMessage(strings[20]),
              Severity.ERROR, null);

      return ExitStatus.LICENCE_REJECTED;
    }

    if (FeatureFlags2.SMART_ONLY.isEnabled()) {
      display.showMessage(
        new LocalizedMessage(strings[114]),
        new LocalizedMessage(strings[38]),
        Severity.ERROR, null);
      return ExitStatus.LICENCE_REJECTED;
    }

    if (!FeatureFlags2.ProtectedProjectReading.isEnabled()
      && model.isProtected()) {
      display.showMessage(
        new LocalizedMessage(strings[118]),
        new LocalizedMessage(strings[40]),
        Severity.ERROR, ResourceLocator.licenceErrorDetail());
      return ExitStatus.LICENCE_REJECTED;
    }

    if (!FeatureFlags2.ProtectedProjectReading.isEnabled()
      && model.isLocked()) {
      display.showMessage(
        new LocalizedMessage(strings[129]),
        new LocalizedMessage(strings[58]),
        Severity.ERROR, ResourceLocator.licenceErrorDetail());
      return ExitStatus.LICENCE_REJECTED;
    }

    if (!FeatureFlags2.MSCREATOR.isEnabled()
      && display.isCreator()) {
      display.showMessage(
        new LocalizedMessage(strings[17]),
        new LocalizedMessage(strings[19]),
        Severity.ERROR, ResourceLocator.licenceErrorDetail());
      return ExitStatus.LICENCE_REJECTED;
    }

    return ExitStatus.SUCCESS;
  }

  protected boolean isLicensed(Profile2 user,ActivationSource model,AppContext dg) {
    return user.isLicensed();
  }

  protected  Profile2 acquireDefaultLicence(final AppContext ctx) {
    Profile2 user;
    user = new Profile2(ctx, ProductType.MYSURVEYAPPLICATION);

    ctx.setProfile(user);

    user.activate(false);
    if (user.isLicensed()) {
      return user;
    }
    if (user.getActivationMode() == ActivationMode.CRYPTLEX) {
      // show dialog for entering a key
      WelcomeDialog.show(null, ctx);
    }
    if (user.isLicensed()) {
      return user;
    }

    return null;
  }

  private Profile2 loadLicence(final AppContext ctx, final String path) {
    // the license key has been provided
    final Profile2 user = new Profile2(ctx, ProductType.MYSURVEYAPPLICATION, path, true);

    ctx.setProfile(user);

    return user;
  }

  protected void configureCatalog(AppContext dg, EntryCatalog z) {
    z.importDirectory(dg.getCacheDirectory(), false);
  }

  private boolean checkAdminControl(final EventBus display, final AppContext dg) {
    final Path controlPath = dg.getControlFile();

    if (Checks.isNull(controlPath) || (controlPath.toFile().exists())) {
      if(Checks.isNull(controlPath)){
      return true;
      }
      Log.logger.info(strings[77]+controlPath);
    }
    else {
      Log.logger.info(strings[45] + controlPath); //$NON-NLS-1$
      display.showMessage(
        new DebugMessage(dg.getAdminTitle()),
        new DebugMessage(dg.getAdminMessage()), Severity.WARNING, null);
      Log.logger.info(strings[160]); //$NON-NLS-1$
      return false;
    }
    return true;
  }

  private void createReport(final String[] args, final AppContext dg, final EntryCatalog z,
    final ActivationSource model) {

    // nothing is reported in this build mode
    if (FeatureFlags.isEnabled()) {
      return;
    }

    if (Launcher.safeModeEnabled) {
      // don't send anything due to the safe mode
      Log.logger.info(strings[5]); //$NON-NLS-1$
      return;
    }

    if (!(dg.isReportingEnabled())) {
      Log.logger.info(strings[8]); //$NON-NLS-1$
      return;
    }

    final String tempFile = dg.getReportFileName();

    Path reportTempFile = Paths.get(dg.getInstallDirectory(), tempFile);

    try {
      final String zipEntryName = strings[54] //$NON-NLS-1$
        + model.name() + strings[12]; //$NON-NLS-1$

      // fallback location inside the system temporary folder
      final Path simpleTempPath = Paths.get(System.getProperty(strings[88]), //$NON-NLS-1$
        strings[138]);

      Path rootTempPath = null;
      try {
        rootTempPath = Paths.get(dg.getReportFolder(model));
      }
      catch (final Exception e) {
        Log.logger.error(strings[110] //$NON-NLS-1$
          + dg.getReportFolder(model));
      }

      boolean directoryExists = false;

      if (!Checks.isNull(rootTempPath)) {
        directoryExists = true;
        if (!rootTempPath.toFile().exists()) {
          directoryExists = rootTempPath.toFile().mkdirs();
        }
      }

      if (!directoryExists) {
        Log.logger.error(strings[90] //$NON-NLS-1$
          + rootTempPath + strings[171]); //$NON-NLS-1$
        rootTempPath = simpleTempPath;
      }

      // the source file may be overridden on the command line
      for (int i = 0; i < args.length; i++) {
        if (strings[24].equals(args[i]) && //$NON-NLS-1$
          i < args.length - 1) {
          reportTempFile = Paths.get(args[++i]);
        }
      }

      Log.logger.info(strings[104]+reportTempFile +strings[52]+rootTempPath); //$NON-NLS-1$

      final Path destinationFile = rootTempPath.resolve(zipEntryName);

      final ZipHandler zipFile = ZipHandler.forFile(reportTempFile.toFile());
      zipFile.setBaseDirectory(reportTempFile.getParent());
      zipFile.addProperty(strings[30], model.projectId()
          .toString());
      zipFile.addFile(reportTempFile);

      final ZipHandler zReader = ZipHandler.forArchive(destinationFile);

      Log.logger.info(strings[79]+reportTempFile+strings[134] + destinationFile); //$NON-NLS-1$
      if (zReader != null) {
        Log.logger.info(strings[166] + zReader.getName() +strings[176]//$NON-NLS-1$
          + zReader.getSize());
      }

      if (!zipFile.writeTo(destinationFile)) {
        Log.logger.error(strings[102]); //$NON-NLS-1$
        return;
      }
      Log.logger.info(strings[63]); //$NON-NLS-1$
    }
    catch (final IOException e) {
      Log.logger.error(strings[109]); //$NON-NLS-1$
      Log.logger.error(Log.stackTrace(e));
    }
  }

  public static File getLockFile(final Path folder) {
    return folder.resolve(String.valueOf(ProcessLookup.getProcessId()) + LOCK_FILE_TYPE.getExtension()).toFile();
  }

  public static boolean releaseLock() {
    Log.logger.info(strings[4] + lockFile); //$NON-NLS-1$
    if (lockFile == null) {
      return false;
    }
    if (!lockFile.exists()) {
      return true;
    }
    return lockFile.delete();
  }

  public static boolean cleanStaleLocks(final Path rootFolder) {
    if (Checks.isNull(rootFolder) || !rootFolder.toFile().exists()) {
      Log.logger.warn(strings[27]); //$NON-NLS-1$
      return false;
    }

    // find lock files in the given path
    final File[] listOfFiles = rootFolder.toFile().listFiles(
      (dir, name) -> name.toLowerCase().endsWith(LOCK_FILE_TYPE.getExtension()));

    if (listOfFiles == null) {
      Log.logger.warn(strings[84]); //$NON-NLS-1$
      return false;
    }

    boolean deleted = false;

    for(int i = 0; i < listOfFiles.length;i++) {
      File file = listOfFiles[i];

      final String basename = FilenameUtils.getBaseName(file
          .getName());

      // the lock file is named after the owning process
      if (ProcessLookup.isProcessRunning(basename)) {
        continue;
      }

      Log.logger.warn(strings[103] + file); //$NON-NLS-1$

      if (!file.delete()) {
        Log.logger.error(strings[11] + file); //$NON-NLS-1$
      }

      deleted = true;
    }

    if (FeatureFlags.isEnabled() && deleted) {
      Log.logger.error(strings[44]); //$NON-NLS-1$
      return false;
    }

    return deleted;
  }

  private static boolean acquireLock(final AppContext dg, final EventBus display) {
    final Path rootFolder = dg.getCacheDirectory();

    // stale locks left by a previous instance
    if (Launcher.cleanStaleLocks(rootFolder)) {
      if(!FeatureFlags2.SafeMode.isEnabled()) {
        if (display.confirm(
          new LocalizedMessage(strings[121]),
          new LocalizedMessage(strings[46]),
          Severity.QUESTION)) {
          // run in safe-mode
          FeatureFlags2.SafeMode.setEnabled(true);
        }
      }
    }

    Launcher.lockFile = Launcher.getLockFile(rootFolder);

    Log.logger.debug(strings[53] //$NON-NLS-1$
      + Launcher.lockFile);

    if (!AppDirs.createFile(Launcher.lockFile)) {
      Log.logger.error(strings[131]); //$NON-NLS-1$
      return false;
    }
    // release the lock when the application is closed
    EventBus.addCloseListener(closed ->
    {
      Launcher.releaseLock();
    }, new NamedKey(strings[87])); //$NON-NLS-1$

    return true;
  }

  protected boolean shouldRunRemote(final Map<String, String> parameters) {
    if (serverMode) {
      return forwardToRemote(parameters);
    }
    return true;

  }

  /**
   * Forward input parameters to the remote machine, if remote call is required.
   */
  private boolean forwardToRemote(Map<String, String> parameters) {
    try {
      if (getInstance().isAvailable()) {
        System.out.println(strings[85]);
        if (getInstance().call(parameters)) {
          return false;
        }

        try {
          do {
            Thread.sleep(500);
          } while (getInstance().isAvailable());
        } catch (RemoteException e) {
          // the remote side went away
        }
      } else {
        System.out.println(strings[10]);
      }
    } catch (RemoteException e) {
      // no remote side available
    } catch (InterruptedException e) {
      // restore interrupted status
      Thread.currentThread().interrupt();
      Log.logger.error(strings[120]);
      return false;
    }

    return true;
  }

  private static Map<String, String> parseOptions(
          final String[] args) {
    final Map<String, String> parameters = new HashMap<>();

    if (!Checks.isEmpty(args)) {
      // either starts a single file or includes some cmd options
      if (args.length == 1 && Paths.get(args[0]).toFile().exists()) {
        parameters.put(KEY_PROJECT_PATH, args[0]);
      } else {
        return Launcher.parseKeyValueOptions(args);
      }
    }
    return parameters;
  }

  private static Map<String, String> parseKeyValueOptions(final String[] args) {
    final Map<String, String> parameters = new HashMap<>();

    for(int i = 0; i < args.length; i++) {
      final String argument = args[i];
      final String option = argument.toLowerCase();
      if (option.equals(strings[128]) || option.equals(strings[55]) || option.equals(strings[65])
        || option.equals(strings[107]) || option.equals(strings[97])) {
        if (i < args.length - 1) {
          // store the path given by the next argument
          parameters.put(KEY_PROJECT_PATH, args[++i]);
          parameters.put(strings[115], strings[98]);
        }
      }
      else if (option.equals(strings[157]) || option.equals(strings[139])) {
        parameters.put(strings[68], strings[51]);
      }
      else if (option.equals(strings[74])) {
        parameters.put(KEY_SAFE_MODE, strings[51]);
      }
      else if (option.equals(strings[112]) || option.equals(strings[156]) || option.equals(strings[48])
        || option.equals(strings[144]) || option.equals(strings[64])) {
        if (i < args.length - 1) {
          parameters.put(strings[106], args[++i]);
        }
      }
      else if (option.equals(strings[117])) {
        if (i < args.length - 1) {
          parameters.put(strings[178], args[++i]);
        }
      }
      else if (option.equals(strings[32])) {
        serverMode = true;
      }
      else if (option.equals(strings[111])) {
        FeatureFlags2.POCFeatures.setEnabled(true);
      }
      else if (option.equals(strings[49])) {
        FeatureFlags2.SafeMode.setEnabled(true);
      }
      else if (option.equals(strings[2])) {
        Diagnostics.setEnabled(true);
      }
      else if (option.equals(strings[155])) {
        try {
          if (i < args.length - 2) {
            final double first = Checks.parseNumber(args[++i].replace("", ""));
            final double second = Checks.parseNumber(args[++i].replace("", ""));
            parameters.put(strings[126],
              String.format(strings[16], Checks.round(first, 5), Checks.round(second, 5)));
          }
        } catch (Throwable e) {
          System.err.print(Log.stackTrace(e));
          System.err.println();
        }
      }
      else if (option.equals(strings[28])) {
        parameters.put(KEY_OPTION_HELP, strings[51]);
      }
      else if (option.equals(strings[141])) {
        parameters.put(KEY_PLATFORM, strings[51]);
      }
      else if (option.equals(strings[7])) {
        parameters.put(strings[71], strings[51]);
      }
      else if (option.equals(strings[83])) {
        try {
          if (i < args.length - 3) {
            final double first = Checks.parseNumber(args[++i].replace("", ""));
            final double second = Checks.parseNumber(args[++i].replace("", ""));
            final double third = Checks.parseNumber(args[++i].replace("", ""));
            parameters.put(strings[145],
              String.format(strings[43], Checks.round(first, 5), Checks.round(second, 5),
                Checks.round(third, 5)));
          }
        } catch (Throwable e) {
          System.err.print(Log.stackTrace(e));
          System.err.println();
        }
      }
      else if (option.equals(strings[34]) || option.equals(strings[165])) {
        if (i < args.length - 1) {
          parameters.put(strings[23], "" + args[++i]);
        }
        else {
          System.out.println(Checks.formatMessage(strings[132], new Object[] {argument}));
        }
      }
      else if (option.equals(strings[31]) || option.equals(strings[91])) {
        if (i < args.length - 1) {
          parameters.put(KEY_SKIP_CHECK, args[++i]);
        }
        else {
          System.out.println(Checks.formatMessage(strings[148], new Object[] {argument}));
        }
      }
      else if (option.equals(strings[124]) || option.equals(strings[100])) {
        parameters.put(strings[147], strings[51]);
      }
      else if (option.equals(strings[70]) || option.equals(strings[172]) || option.equals(strings[108])) {
        parameters.put(KEY_REPORT, strings[51]);
      }
      else if (option.equals(strings[94]) || option.equals(strings[60])) {
        if (i < args.length - 1) {
          parameters.put(KEY_NAME, args[++i]);
        }
        else {
          parameters.put(KEY_NAME, "");
        }
      }
    }
    return parameters;
  }


  public static void applicationStarted(AppContext3 app) {
    launcherInstance.onApplicationStarted(app);
  }

  protected void onApplicationStarted(AppContext3 app) {

  }

  public static void shutdown() {
    Launcher.getInstance().stop();
    if (launcherInstance != null){
      launcherInstance.onShutdown();
    }
  }

  protected void onShutdown() {

  }
}
