/*
 * Holds one snapshot of graphics settings (quality, detail, a flag, and width and height values).
 * It moves that snapshot between the live Config3, WindowSize and CaptureSource state and a
 * key/value settings file, and caps it by the JVM's maximum heap. loadFrom copies the live state
 * into lastSaved and pending, parses the file into pending, lowers the static ceilings by memory,
 * then pushes pending back live. apply writes the capped values unless the shared busy flag is
 * set, and writeSettings emits only the fields that differ from lastSaved.
 */
package unnamed;

import annotations.NonNull;
import app.benchmark.BufferIo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

public class GraphicsConfig {
    private static final String TABLE_TEXT_9;
    private static final String TABLE_TEXT_2;
    private static final String TABLE_TEXT_10;
    private static final String TABLE_TEXT_31;
    private static final String TABLE_TEXT_33;
    private static final String TABLE_TEXT_25;
    /**
     * Stored as given; only getEffectiveQuality applies the ceiling, so a value above it survives
     * in the snapshot and in writeSettings output.
     */
    @NonNull
    private QualityLevel2 quality = defaultQuality;
    private QualityLevel detail = QualityLevel.VERY_LOW;
    /**
     * Copied from the static ceiling at construction time, so it reflects whatever
     * applyMemoryLimits had set when the instance was created.
     */
    private QualityLevel defaultDetail = ceilingDefaultDetail;
    /**
     * Starts true in the static initializer and is only ever cleared, by applyMemoryLimits when
     * memory is under the MEDIUM tier.
     */
    private static boolean fastPath;
    private static boolean smoothing;
    public static final QualityLevel2 defaultQuality;
    public static QualityLevel2 ceilingQuality;
    public static QualityLevel ceilingDetail;
    private static QualityLevel ceilingDefaultDetail;
    public int widthSetting = WindowSize.get(false);
    public int heightSetting = WindowSize.get(true);
    public boolean flag = false;
    /**
     * Snapshot of live settings taken at the start of loadFrom; writeSettings diffs against it and
     * restoreSaved reapplies it.
     */
    private static GraphicsConfig lastSaved;
    /**
     * Working copy that readSettingsFile fills from the file. apply(true) refreshes it, so it must
     * be set by loadFrom before readSettingsFile or apply(true) runs.
     */
    private static GraphicsConfig pending;
    /**
     * While true, apply leaves the live settings untouched and loadFrom skips pushing pending
     * live.
     */
    private static final AtomicBoolean busyFlag;
    private static final String[] stringTable;

    // The getters below cap the stored values at the memory-based ceilings.
    public QualityLevel2 getEffectiveQuality() {
        // The stored field is never modified here. For example, a quality above ceilingQuality
        // reads back as ceilingQuality, while quality itself keeps the higher value.
        return quality.exceeds(ceilingQuality) ? ceilingQuality : quality;
    }

    public QualityLevel getEffectiveDetail() {
        return detail.exceeds(ceilingDetail) ? ceilingDetail : detail;
    }

    public QualityLevel getEffectiveDefaultDetail() {
        return defaultDetail.exceeds(ceilingDefaultDetail) ? ceilingDefaultDetail : defaultDetail;
    }

    public static boolean isFastPathEnabled() {
        return fastPath;
    }

    public static boolean isSmoothingEnabled() {
        return smoothing;
    }

    public GraphicsConfig() {
        this.copyFrom(captureSettings());
    }

    public GraphicsConfig(QualityLevel2 quality, QualityLevel detail, boolean flag, int widthSetting, int heightSetting) {
        this.setAll(quality, detail, flag, widthSetting, heightSetting);
    }

    public GraphicsConfig(GraphicsConfig other) {
        this.copyFrom(other);
    }

    public final void setAll(QualityLevel2 quality, QualityLevel detail, boolean flag, int w, int h) {
        this.quality = quality;
        this.detail = detail;
        this.flag = flag;
        this.widthSetting = w;
        this.heightSetting = h;
    }

    public final void copyFrom(GraphicsConfig other) {
        this.setAll(other.quality, other.detail, other.flag, other.widthSetting, other.heightSetting);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GraphicsConfig) {
            GraphicsConfig other = (GraphicsConfig)obj;
            return this.detail == other.detail && this.quality == other.quality && this.flag == other.flag && this.widthSetting == other.widthSetting && this.heightSetting == other.heightSetting;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Applies pending without refreshing it, then returns a fresh capture of the live state. When
     * busy, that capture is the unchanged live state rather than pending.
     */
    public static GraphicsConfig restoreBackup() {
        if (pending != null) {
            pending.apply(false);
        }
        return GraphicsConfig.captureSettings();
    }

    public static GraphicsConfig restoreSaved() {
        if (lastSaved != null) {
            lastSaved.apply(false);
        }
        return GraphicsConfig.captureSettings();
    }

    /**
     * With a null directory no file is read, but the snapshots, memory caps and reapply of the
     * live state still happen.
     */
    public static void loadSettings() {
        GraphicsConfig.loadFrom(null);
    }

    public static void loadFrom(Path dir) {
        // Both snapshots must exist before readSettingsFile, which parses lines into pending, and
        // lastSaved must hold the pre-file state so writeSettings can diff against it.
        lastSaved = GraphicsConfig.captureSettings();
        pending = GraphicsConfig.captureSettings();
        GraphicsConfig.readSettingsFile(dir);
        // Ceilings are lowered before pending is applied, so apply's effective getters already see
        // the memory caps.
        GraphicsConfig.applyMemoryLimits();
        if (!GraphicsConfig.isBusy()) {
            pending.apply(false);
        }
    }

    /**
     * Returns false for a null directory or a failed read or parse, and true when the file is
     * absent. Lines parsed before a NumberFormatException stay in pending.
     */
    protected static boolean readSettingsFile(Path directory) {
        if (directory == null) {
            return false;
        }
        File configFile = directory.resolve(stringTable[6]).toFile();
        if (configFile.exists()) {
            try (Scanner scanner = new Scanner(configFile)) {
                while (scanner.hasNextLine()) {
                    pending.parseLine(scanner.nextLine());
                }
            }
            catch (FileNotFoundException | NumberFormatException e) {
                Log.logger.debug(Log.describe(e));
                return false;
            }
        }
        return true;
    }

    protected static void applyMemoryLimits() {
        // The checks below are independent, not else-if. Memory under several thresholds runs
        // every matching block in order, and a later block overwrites a ceiling set by an earlier
        // one. Nothing here raises a ceiling back.
        float maxMemoryGb = GraphicsConfig.getMaxMemoryGb();
        float HIGH_MEMORY_GB = MemoryTier.HIGH.getThresholdGb();
        Log.logger.info(stringTable[15] + new DecimalFormat(stringTable[18]).format(maxMemoryGb) + stringTable[16] + stringTable[1] + (long)(maxMemoryGb * 1024.0F * 1024.0F * 1024.0F) + stringTable[19]);
        if (maxMemoryGb < HIGH_MEMORY_GB) {
            Log.logger.info(stringTable[17] + String.format(stringTable[20], Float.valueOf(MemoryTier.HIGH.getThresholdGb())) + stringTable[21]);
            ceilingQuality = QualityLevel2.HIGH;
            Log.logger.info(stringTable[12]);
            ceilingDefaultDetail = QualityLevel.VERY_LOW;
        }
        if (maxMemoryGb < MemoryTier.MEDIUM.getThresholdGb()) {
            Log.logger.info(stringTable[3]);
            ceilingQuality = QualityLevel2.MEDIUM;
            Log.logger.info(stringTable[13]);
            fastPath = false;
            Log.logger.info(stringTable[8]);
            smoothing = false;
        }
        if (maxMemoryGb < MemoryTier.LOW.getThresholdGb()) {
            Log.logger.info(stringTable[23]);
            ceilingDetail = QualityLevel.LOW;
        }
        if (maxMemoryGb < MemoryTier.VERYLOW.getThresholdGb()) {
            Log.logger.info(stringTable[4]);
            ceilingDetail = QualityLevel.VERY_LOW;
        }
        // Uses the same HIGH threshold as the first check, so this flag is true exactly when that
        // block did not run.
        Config3.highMemory = maxMemoryGb >= HIGH_MEMORY_GB;
    }

    public static float getMaxMemoryGb() {
        // Divides bytes by 2^30. For example, a max heap of 2147483648 bytes gives 2.0.
        return (float)Runtime.getRuntime().maxMemory() / 1.0737418E9f;
    }

    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float getRenderScale() {
        return BufferIo.current().getRenderScale();
    }

    public static long getCacheBytes() {
        return BufferIo.current().getCacheBytes();
    }

    public static long getCacheLimit() {
        return BufferIo.current().getCacheLimit();
    }

    public static GraphicsConfig captureSettings() {
        // Detail comes from four Config3 flags. Both low flags on gives LOW, and with both medium
        // flags also on gives MEDIUM. Otherwise it is VERY_LOW, even if the medium flags alone are
        // set.
        QualityLevel2 quality = Config3.getQuality();
        QualityLevel detail = QualityLevel.VERY_LOW;
        if (Config3.lowDetailExtraEnabled && Config3.lowDetailEnabled) {
            detail = Config3.mediumDetailEnabled && Config3.mediumDetailExtraEnabled ? QualityLevel.MEDIUM : QualityLevel.LOW;
        }
        int widthSetting = WindowSize.get(false);
        int heightSetting = WindowSize.get(true);
        boolean flag = CaptureSource.active;
        return new GraphicsConfig(quality, detail, flag, widthSetting, heightSetting);
    }

    public void apply(boolean update) {
        if (GraphicsConfig.isBusy()) {
            Log.logger.warn(stringTable[30]);
        } else {
            // The capped detail is spread back into the four flags. For example, MEDIUM with
            // ceilingDetail LOW gives LOW, so the low flags are set true and the medium flags
            // false.
            QualityLevel detail = this.getEffectiveDetail();
            Config3.lowDetailEnabled = Config3.lowDetailExtraEnabled = detail.isAtLeast(QualityLevel.LOW);
            Config3.mediumDetailEnabled = Config3.mediumDetailExtraEnabled = detail.isAtLeast(QualityLevel.MEDIUM);
            Config3.setQuality(this.getEffectiveQuality());
            WindowSize.set(false, this.widthSetting);
            WindowSize.set(true, this.heightSetting);
        }
        // Runs even when busy, so pending is refreshed from the live state whether or not this
        // call changed it.
        if (update) {
            pending.copyFrom(GraphicsConfig.captureSettings());
        }
    }

    void parseLine(String line) {
        // Lines that do not split into exactly two parts are ignored, and so are unrecognised
        // keys. The key is trimmed and upper-cased, but the value is used as is.
        String[] parts = line.split(stringTable[22]);
        if (parts.length != 2) {
            return;
        }
        String value = parts[1];
        String key = parts[0].trim().toUpperCase();
        if (key.equals(stringTable[0])) {
            this.flag = Boolean.parseBoolean(value);
        } else if (key.equals(stringTable[14])) {
            // An unparseable enum value falls back to defaultQuality here and to VERY_LOW for
            // detail, while a bad integer throws NumberFormatException up to readSettingsFile.
            this.quality = Checks.parseEnum(QualityLevel2.class, value, defaultQuality);
        } else if (key.equals(stringTable[28])) {
            this.widthSetting = Integer.parseInt(value);
        } else if (key.equals(stringTable[27])) {
            this.heightSetting = Integer.parseInt(value);
        } else if (key.equals(stringTable[7])) {
            this.detail = Checks.parseEnum(QualityLevel.class, value, QualityLevel.VERY_LOW);
        }
    }

    void writeSettings(@NonNull PrintWriter out) {
        // A timestamp line always comes first, and a blank line always separates the first three
        // fields from the width and height.
        out.println(stringTable[32] + new SimpleDateFormat().format(new Date()));
        // With no lastSaved snapshot every field is written; otherwise only fields that differ
        // from it are written.
        boolean hasDiff = lastSaved == null;
        if (hasDiff || lastSaved.quality != this.quality) {
            out.println(stringTable[26] + this.quality.name());
        }
        if (hasDiff || lastSaved.detail != this.detail) {
            out.println(stringTable[11] + this.detail);
        }
        if (hasDiff || lastSaved.flag != this.flag) {
            out.println(stringTable[5] + this.flag);
        }
        out.println("");
        if (hasDiff || lastSaved.widthSetting != this.widthSetting) {
            out.println(stringTable[24] + this.widthSetting);
        }
        if (hasDiff || lastSaved.heightSetting != this.heightSetting) {
            out.println(stringTable[29] + this.heightSetting);
        }
    }

    public static boolean isBusy() {
        return busyFlag.get();
    }

    public static void unlock() {
        busyFlag.set(false);
    }

    public static void lock() {
        busyFlag.set(true);
    }

    static {
        // Decodes the string table from two blobs of length-prefixed encrypted parts.
        String[] table = new String[34];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0012';
        int pos = -1;
        int key = 104;
        boolean lastBlob = false;
        while (true) {
            // Each part starts with its length character, so pos is advanced past that character
            // before the part is read, and the length of the following part is read from the
            // character after it.
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int shift;
                switch (index % 7) {
                    case 0: {
                        shift = 65;
                        break;
                    }
                    case 1: {
                        shift = 65;
                        break;
                    }
                    case 2: {
                        shift = 110;
                        break;
                    }
                    case 3: {
                        shift = 44;
                        break;
                    }
                    case 4: {
                        shift = 60;
                        break;
                    }
                    case 5: {
                        shift = 5;
                        break;
                    }
                    default: {
                        shift = 20;
                    }
                }
                // Each character is XORed with the blob key combined with a value chosen by its
                // position modulo 7.
                chars[index] = (char)(chars[index] ^ (key ^ shift));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // After the first blob is used up, the loop switches once to the second blob with its
            // own initial length and key, then stops when that one is exhausted.
            if (lastBlob) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0010';
            pos = -1;
            key = 8;
            lastBlob = true;
        }
        stringTable = table;
        TABLE_TEXT_33 = stringTable[33];
        TABLE_TEXT_31 = stringTable[31];
        TABLE_TEXT_2 = stringTable[2];
        TABLE_TEXT_10 = stringTable[10];
        TABLE_TEXT_9 = stringTable[9];
        TABLE_TEXT_25 = stringTable[25];
        // These are the starting ceilings and switches that applyMemoryLimits can only lower.
        defaultQuality = QualityLevel2.MEDIUM;
        ceilingQuality = QualityLevel2.HIGH;
        ceilingDetail = QualityLevel.MEDIUM;
        ceilingDefaultDetail = QualityLevel.MEDIUM;
        fastPath = true;
        smoothing = true;
        busyFlag = new AtomicBoolean(false);
    }
}
