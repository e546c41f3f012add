package unnamed;

/** The running program: its system information (the version it runs). */
public final class AppRuntime {

	/**
	 * One instance for the whole program; its parts are built once with it.
	 */
	private static final AppRuntime instance = new AppRuntime();

	/** The version of the program. */
	public static final class Version {
		public String getName() {
			// The name is read again on each call, not kept.
			return BuildInfo.getVersionName();
		}
	}

	/** The system information of the running program. */
	public static final class SystemInfo {
		private final Version version = new Version();

		public Version getVersion() {
			return version;
		}
	}

	private final SystemInfo systemInfo = new SystemInfo();

	private AppRuntime() {
	}

	public static AppRuntime getInstance() {
		return instance;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}
}
