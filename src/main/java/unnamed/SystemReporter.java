package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

/**
 * Writes a diagnostic report about the running environment to a log file.
 *
 * <p>Usage:</p>
 * <pre>
 * SystemReporter.collectReport(catalog, context, activation, Level.INFO);
 * </pre>
 */
public class SystemReporter {

    private SystemReporter() {}

    public static Path collectReport(EntryCatalog catalog, AppContext context, ActivationSource activation, Level logLevel) {
        final String TITLE = "";
        Path logFile = BasePaths.root;
        boolean verbose = ModifierState.isVerbose();

        Path base = context.getLogDir();
        boolean classic = verbose;
        String version = BuildInfo.getVersionName();
        String buildDate = BuildInfo.getBuildDate();
        String channel = BuildInfo.getFlavor();

        try {
            Date now = new Date();
            String ts = new SimpleDateFormat(
                strings[ 9 ]
            ).format( now ).replace("","").replace("","");

            Path logPath = base.resolve(strings[57]);
            logFile = Log.open(logPath, logLevel);

            Log.logger.info( strings[ 74 ] );
            Log.logger.info( strings[ 82 ] + ts );
            Log.logger.info( strings[ 50 ] + version + strings[13] + buildDate );
            Log.logger.info( strings[ 19 ] + channel );
            Log.logger.info( strings[ 92 ] );
            Log.logger.info( strings[ 18 ] );

            long cur = TimeUtil.now();
            Log.logger.info( strings[ 12 ] + TimeUtil.format(cur) + strings[ 28 ] );
            long up = TimeUtil.elapsed();
            Log.logger.info( strings[ 47 ] + TimeUtil.format(up) + strings[ 62 ] );

            String memInfo = strings[48] + strings[44] + (Runtime.getRuntime().freeMemory() / 1048576L);
            long maxMemory = Runtime.getRuntime().maxMemory() / 1048576L;
            // An unlimited heap is reported as Long.MAX_VALUE
            memInfo += strings[55] + (maxMemory == Long.MAX_VALUE ? strings[15] : maxMemory);
            memInfo += strings[78] + (Runtime.getRuntime().totalMemory() / 1048576L );
            Log.logger.info( memInfo );

            Log.logger.info( strings[ 73 ] );
            Log.logger.info( strings[ 49 ] );
            Log.logger.info( strings[ 0 ] + System.getProperty( strings[ 23 ] ) );
            Log.logger.info( strings[ 69 ] + System.getProperty( strings[ 81 ] ) );
            Log.logger.info( strings[ 67 ] + System.getProperty( strings[ 65 ] ) );
            Log.logger.info( strings[ 84 ] + System.getProperty( strings[ 26 ] ) );
            Log.logger.info( strings[ 20 ] + System.getProperty( strings[ 1 ] ) );
            Log.logger.info( strings[ 95 ] + System.getProperty( strings[ 22 ] ) );
            Log.logger.info( strings[ 93 ] + System.getProperty( strings[ 97 ] ) );
            Log.logger.info( strings[ 17 ] + System.getProperty( strings[ 7 ] ) );
            Log.logger.info( strings[ 3 ] + System.getProperty( strings[ 52 ] ) );
            Log.logger.info( strings[ 4 ] + System.getProperty( strings[ 16 ] ) );
            Log.logger.info( strings[ 75 ] + System.getenv( strings[ 59 ] ) );
            Log.logger.info( strings[ 64 ] + context.getDataDir() );

            Log.logger.info( strings[73] );
            Log.logger.info( strings[ 36 ] );
            Log.logger.info( strings[ 34 ] + System.getProperty( strings[ 43 ] ) );
            Log.logger.info( strings[ 38 ] + System.getProperty( strings[ 27 ] ) );
            Log.logger.info( strings[ 90 ] + System.getProperty( strings[ 94 ] ) );
            Log.logger.info( strings[ 71 ] + System.getProperty( strings[ 77 ] ) );
            Log.logger.info( strings[ 41 ] + System.getProperty( strings[ 31 ] ) );
            Log.logger.info( strings[ 80 ] + System.getProperty( strings[ 58 ] ) );
            Log.logger.info( strings[ 25 ] + System.getProperty( strings[ 37 ] ) );
            Log.logger.info( strings[ 10 ] + System.getProperty( strings[ 66 ] ) );
            Log.logger.info( strings[ 86 ] + System.getProperty( strings[ 5 ] ) );
            Log.logger.info( strings[ 85 ] + System.getProperty( strings[ 83 ] ) );

            if ( false ) {
                String sysXfer = readProcessOutput();
                Log.logger.info( strings[ 73 ] );
                Log.logger.info( strings[ 91 ] );
                Log.logger.info( strings[ 6 ] );
                Log.logger.info( sysXfer );
                Log.logger.info( strings[ 73 ] );
            }

            if ( context.isPortable() ) {
                Log.logger.info( strings[ 73 ] );
                Log.logger.info( strings[ 87 ] );
                Log.logger.info( strings[ 21 ] );
                Log.logger.info( strings[ 33 ] );
            }

            File activeFile = FileLocator.locate(context.getLogDir(), catalog.findEntry(activation == null ? "" : activation.name(), activation));

            Log.logger.info( strings[ 73 ] );
            Log.logger.info( strings[ 45 ] );
            Log.logger.info( strings[ 63 ] + activeFile.getAbsolutePath() );

            String lpref = catalog.isSortable() ?
                strings[53] : strings[60];

            String locscope = lpref + catalog.getKey() + strings[56] + catalog.getTitle() + TITLE;
            Log.logger.info(locscope);

            if ( activation != null) {
                Log.logger.info( strings[ 35 ] + activation.getProductKey() );
                Log.logger.info( strings[ 39 ] + activation.getUserName() );
                Log.logger.info( strings[ 29 ] + activation.getActivationId() );
                Log.logger.info( strings[ 89 ] + activation.getDeviceId() );
                Log.logger.info( strings[ 76 ] + activation.getExpiry() );
                Log.logger.info( strings[ 2 ] + activation.getMachineId() );
                Log.logger.info( strings[ 72 ] + activation.getStatus() );
                Log.logger.info( strings[ 11 ] + activation.getVersionTag() );
                Log.logger.info( strings[ 42 ] + activation.getOrderId() );
                Log.logger.info( strings[ 30 ] + activation.getChannel() );
            }

            if (activation == null || classic) Log.logger.info( strings[ 40 ] );

            Log.logger.info( strings[73] );
            Log.logger.info( strings[ 14 ] );

        } catch (Exception e) {
            Log.logger.error(Log.trace(e));
        }
        return logFile;
    }

    public static String readProcessOutput() {
        String output = "";
        boolean compact = ModifierState.isCompact();
        String outputTargetFile = strings[61];
        ProcessBuilder processBuilder = new ProcessBuilder(strings[32], strings[96], strings[8], strings[24], outputTargetFile);
        System.out.println(strings[46]);
        try {
            processBuilder.start().waitFor();
        } catch (InterruptedException e) {
            // Restore the interrupted status
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException e) {
            Log.logger.debug(Log.trace(e));
            return null;
        }
        try ( BufferedReader reader = new BufferedReader(new FileReader(outputTargetFile)) ) {
            String line;
            System.out.println(String.format(strings[79], outputTargetFile));
            while ((line = reader.readLine()) != null) {
                if (line.trim().startsWith(strings[70])) {
                    output +=  line + "\n";
                    String status = reader.readLine();
                    output += status + "\n";
                    String detail = reader.readLine();
                    if (!compact) {
                        if (!detail.trim().startsWith(strings[51]) && !detail.trim().startsWith(strings[54])) {
                            output += detail + "\n";
                        }
                    }
                    // Collect the section's lines up to its end marker, leaving out filtered ones
                    while ((detail = reader.readLine()) != null && !detail.trim().startsWith(strings[68])) {
                        if (!detail.trim().startsWith(strings[51]) && !detail.trim().startsWith(strings[54])) {
                            output += detail + "\n";
                        }
                    }
                    System.out.println(strings[88]);
                }
            }
        } catch (IOException e) {
            Log.logger.debug(Log.trace(e));
            return null;
        }
        return output;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[98];
        int counter = 0;
        String data = "";
        int dataLength = "".length();
        int partLength = '\t';
        int offset = -1;
        int keyBase = 118;
        boolean secondChunk = false;
        while (true) {
            offset++;
            char[] buffer = data.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 0x57;
                        break;
                    case 1:
                        mask = 0x26;
                        break;
                    case 2:
                        mask = 0x7b;
                        break;
                    case 3:
                        mask = 0x4e;
                        break;
                    case 4:
                        mask = 0x69;
                        break;
                    case 5:
                        mask = 0x5b;
                        break;
                    default:
                        mask = 0x76;
                        break;
                }
                buffer[pos] = (char) (buffer[pos] ^ (keyBase ^ mask));
                pos++;
            } while (pos < buffer.length);
            decoded[counter++] = new String(buffer).intern();

            offset += partLength;
            if (offset < dataLength) {
                // Each part is preceded by its length
                partLength = data.charAt(offset);
                continue;
            }
            if (secondChunk) {
                break;
            }
            secondChunk = true;
            data = "";
            dataLength = "".length();
            partLength = '\u0002';
            offset = -1;
            keyBase = 44;
        }

        strings = decoded;
    }

}
