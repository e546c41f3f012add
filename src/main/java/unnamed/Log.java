package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * The program's one logging facade: the shared log4j logger and the helpers that turn throwables,
 * durations and time marks into log text.
 */
public final class Log {

    /** The program's logger. */
    public static Logger logger = LogManager.getLogger("unnamed");

    /** Level of the messages that trace resource look-ups and message keys. */
    public static Level traceLevel = Level.TRACE;

    /** Level of the messages that report unresolved message keys. */
    public static Level level = Level.DEBUG;

    /** Folder of the log files, once a log file is open. */
    public static File logDirectory = new File(System.getProperty("java.io.tmpdir"));

    /** Time of the program's start, in milliseconds. */
    public static final long startTime = System.currentTimeMillis();

    /** The last time mark taken with {@link #mark()}. */
    public static long lastMark = startTime;

    private Log() {
    }

    /** Names the logger after a tool's own start. */
    public static void init(String name) {
        // A null or empty name falls back to the default logger name.
        logger = LogManager.getLogger(name == null || name.isEmpty() ? "unnamed" : name);
    }

    /** Opens a log file at the given path and level; returns the path of the file. */
    public static Path open(Path logPath, Level logLevel) {
        // Builds a configuration with a single file appender. Reconfiguring replaces the running
        // configuration, so appenders set up before it stop receiving messages.
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        builder.add(builder.newAppender("file", "File").addAttribute("fileName", logPath.toString())
                .add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d %-5p [%t] %m%n")));
        // A null level logs at INFO.
        builder.add(builder.newRootLogger(logLevel == null ? Level.INFO : logLevel)
                .add(builder.newAppenderRef("file")));
        Configurator.reconfigure(builder.build());
        // The folder comes from the absolute path, so a bare file name still yields the working
        // folder. A path with no parent leaves the old folder.
        Path parent = logPath.toAbsolutePath().getParent();
        if (parent != null) {
            logDirectory = parent.toFile();
        }
        // The logger is fetched again after reconfiguring, under the fixed name rather than one
        // set by init.
        logger = LogManager.getLogger("unnamed");
        return logPath;
    }

    /** The newest files of a folder, at most count of them. */
    public static File[] getRecentFiles(File directory, int count) {
        // listFiles gives null for a missing folder or an I/O error. Both cases, like a null
        // folder, give an empty array.
        File[] files = directory == null ? null : directory.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        // Sorted newest first by modification time.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        // A count above the number of files returns them all. A negative count throws.
        return Arrays.copyOf(files, Math.min(count, files.length));
    }

    /** The full stack trace of a throwable as text. */
    public static String stackTrace(Throwable error) {
        if (error == null) {
            // A null throwable gives empty text instead of throwing.
            return "";
        }
        StringWriter text = new StringWriter();
        // printStackTrace also writes the causes and suppressed exceptions.
        error.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    public static String describe(Throwable error) {
        return stackTrace(error);
    }

    public static String formatError(Throwable error) {
        return stackTrace(error);
    }

    public static String stackTraceOf(Throwable error) {
        return stackTrace(error);
    }

    public static String format(Throwable error) {
        return stackTrace(error);
    }

    public static String describeThrowable(Throwable error) {
        return stackTrace(error);
    }

    public static String formatException(Throwable error) {
        return stackTrace(error);
    }

    public static String getStackTrace(Throwable error) {
        return stackTrace(error);
    }

    /** Logs the entry into a method at trace level. */
    public static void trace(String method) {
        // The logger is read at call time, so messages follow a later init or open.
        logger.trace(method);
    }

    public static String trace(Throwable error) {
        return stackTrace(error);
    }

    public static String formatThrowable(Throwable error) {
        return stackTrace(error);
    }

    public static String toStackTrace(Throwable error) {
        return stackTrace(error);
    }

    /** A duration as seconds with milliseconds, such as 1.250 s. */
    public static String formatDuration(Duration duration) {
        // A duration too long for a long count of milliseconds makes toMillis throw
        // ArithmeticException.
        return formatDuration(duration.toMillis());
    }

    public static String formatDuration(long millis) {
        // For example, 1250 ms gives "1.250 s". The remainder pads to three digits, so 5 ms gives
        // "0.005 s".
        return String.format("%d.%03d s", millis / 1000, millis % 1000);
    }

    /** Takes a time mark now. */
    public static long mark() {
        // Uses the wall clock, as startTime does, so marks can be compared with it.
        return System.currentTimeMillis();
    }

    /** Logs a label with the time passed since a mark. */
    public static void elapsed(String label, long since) {
        // Logged at debug, while logStartup logs at info.
        logger.debug("{}: {}", label, formatDuration(System.currentTimeMillis() - since));
    }

    public static void timed(String label, long since) {
        elapsed(label, since);
    }

    /** Logs a start-up step with the time passed since the last mark. */
    public static void logStartup(String step, long since) {
        logger.info("{}: {}", step, formatDuration(System.currentTimeMillis() - since));
    }
}
