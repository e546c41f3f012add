/*
 * Carries a job's tunable settings as public fields with defaults, plus a case-insensitive map
 * from keyword prefixes to priorities that lookupKeyword consults before falling back to the
 * priority field.
 */
package unnamed;

import diagnostics.Range;
import app.image.Shader;
import app.image.SourceType;


import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class Settings2 {


    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Integer putKeyword(String keyword, int priority) {
        boolean b = Checks.isEmpty(keyword);
        // Keys are stored lowercased to match the lowercased query in lookupKeyword; an empty
        // keyword stores nothing and returns null, otherwise the previous priority for that key,
        // or null, comes back.
        return b ? null : keywordIndex.put(keyword.toLowerCase(), priority);
    }

    public int lookupKeyword(String query) {
        boolean b = Checks.isEmpty(query);
        if (!b) {
            // HashMap order decides which key wins when several are prefixes of the query, for
            // example both "ab" and "abc" for "abcd".
            for (Map.Entry<String, Integer> e : keywordIndex.entrySet()) {
                String s = e.getKey();
                if (query.toLowerCase().startsWith(s)) {
                    return e.getValue();
                }
            }
        }
        return priority;
    }

    private final Map<String, Integer> keywordIndex = new HashMap<>();


    private static final int defaultCapacity = 2500;
    public String title;

    /**
     * Built from defaultDirectory, which the static block sets before any instance exists.
     */
    public Path workingDir = Paths.get(defaultDirectory);

    public Range sink;

    public static final float fineTolerance = 0.001f;

    public static final float coarseTolerance = 0.003f;

    public Scope octreeQuality = Shader.octreeFilterPointQuality;

    public SourceType pointQuality = SourceType.UNDEFINED;

    public float minRadius;

    public float maxRadius;

    public int minPoints;

    public int maxPoints;

    public int depth;

    public boolean enabled;

    public int iterations;

    public Group2 listener;

    public int level;

    public List<ByteUtils> entries;

    public double scale;

    /**
     * Starts at defaultCapacity, 2500, and can be changed per instance.
     */
    public int chunkSize = defaultCapacity;

    public Path outputPath;

    /** A file holding the input's bounds, when they were measured before. */
    public Path boundsFile;

    public int batchLimit = 500;

    public Predicate<Item3> pointFilter = null;

    public int maxTries = 200;

    public boolean verbose = true;

    public String label;

    public PointLayout reader = PointLayout.DEFAULT;

    public PointWriter writer;

    public short flags = 0;

    public LayoutType format = LayoutType.UNDEFINED;

    public Date timestamp = null;

    public boolean keepTemp = true;

    public boolean overwrite = true;

    /**
     * 2147483648 is 2^31, one more than Integer.MAX_VALUE, so it needs the L suffix.
     */
    public long maxFileSize = 2147483648L;

    /**
     * 5 << 20 is 5,242,880, that is 5 MiB; the int result widens to long.
     */
    public long maxChunkBytes = 5 << 20;

    /**
     * The default logger discards every message, so nothing is logged until a consumer is
     * assigned.
     */
    public Consumer<String> logger = s -> {
    };

    private static final String defaultDirectory;

    static {
        // XOR-decodes the stored path
        char[] chars = "".toCharArray();
        int[] mask = {12, 67, 111, 52, 1, 25, 86};
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (17 ^ mask[i % 7]));
            i++;
        } while (i < chars.length);
        defaultDirectory = new String(chars).intern();
    }
}
