package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.util.Pair;

public class LogCollector
{
    /**
     * Text table, decoded once when the class is loaded.
     */
    private static final String[] labels;

    static {
        String[] decoded = new String[13];
        int count = decodeChunks("", (char) 6, 61, decoded, 0);
        decodeChunks("", (char) 7, 75, decoded, count);
        labels = decoded;
    }

    /**
     * Level key written last by {@link #saveAllLevels(String)}.
     */
    public static final String debugLevel = new LocalizedMessage(labels[7]).toString();

    /**
     * Level key written third by {@link #saveAllLevels(String)}.
     */
    public static final String warnLevel = new LocalizedMessage(labels[4]).toString();
    /**
     * Static final empty string list value.
     */
    private static final List<String> emptyList = List.of();

    @NonNull
    private final Map<String, List<String>> entries;

    /**
     * Flag set and read by callers.
     */
    private boolean enabled;

    {
        enabled = false;
    }

    /**
     * Returns the number of keys in the log.
     *
     * @return the number of keys
     */
    public int size2() { return entries.size(); }
    /**
     * Indicates if the log contains entries.
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * Sets the enabled flag.
     *
     * @param state new flag value
     */
    public void setEnabled(boolean state) { enabled = state; }

    /**
     * Returns the enabled flag.
     *
     * @return the current flag value
     */
    public boolean getEnabled() { return enabled; }

    /**
     * Creates an empty log.
     */
    public LogCollector() {
        entries = Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Adds the <code>value</code> to the entries of <code>key</code>.<br>
     * Nothing is added if either argument is null.
     *
     * @param key      value to add which acts as an identifier
     * @param value    value to be logged
     * @param forceLog if true value is ALSO output to the debug log
     */
    public synchronized void addWithLog(String key, String value, boolean forceLog)
    {
        if (key == null || value == null) return;
        add2(key, value);

        if (forceLog) {
            Log.logger.debug(key + labels[9] + value);
        }
    }

    /**
     * Appends the value to the list stored for the key, creating the list
     * if needed.
     *
     * @param key   item identifier
     * @param value item value
     */
    public synchronized void add2(String key, String value) {
        this.entries.computeIfAbsent(key, this::newList).add(value);
    }

    /** Adds a value under a key (as {@link #add2}). */
    public void addEntry(String key, String value) {
        add2(key, value);
    }
    private List<String> newList(String key) {
        return new CopyOnWriteArrayList<>();
    }

    public String joinValues(String selectEntry)
    {
        return String.join(
                "\n",
                entries.getOrDefault(selectEntry, emptyList));
    }

    /**
     * Returns a consolidated text representation (suitable for writing to a
     * file). Null keys are skipped.
     *
     * @return a text representation of log entries
     */
    public String toText()
    {
        StringBuilder text = new StringBuilder();
        this.entries.forEach(
                (heading, entries_0) -> {
                    if (heading == null) return;
                    String itemText =
                            String.join(
                                    "\n",
                                    entries_0);
                    if (text.length() != 0) {
                        text.append(labels[12]);
                    }
                    text.append(heading + labels[3]);
                    text.append(itemText);
                });
        return text.toString();
    }

    //**** Entries extraction ****//

    /**
     * Returns a list consisting of all entries for each key.
     *
     * @return combined list of entries
     */
    @NonNull
    public List<String> allValues() {
        var valueList = new ArrayList<String>();
        this.entries.forEach((key, list) -> {
            valueList.addAll(list);
        });
        return valueList;
    }

    /**
     * Returns the list stored for the given key.
     *
     * @param key for which to get stored values
     * @return the list of values for the given key
     */
    @NonNull
    public List<String> valuesFor(@Nullable2 String key) {
        return entries.getOrDefault(key, emptyList);
    }

    //**** Query ****//

    /**
     * Returns the number of entries for the specified key.
     *
     * @param key for which to count entries
     * @return the number of entries recorded for the given key
     */
    @NonNull
    public int countFor(@Nullable2 String key) {
        return valuesFor(key).size();
    }

    /**
     * Indicates if the log contains an entry for the given key.
     *
     * @param key to be tested
     * @return true if there is an entry for the given key
     */
    public boolean hasKey(@Nullable2 String key) {
        if (countFor(key) > 0) return true;
        return false;
    }

    //**** Formatting ****//
    /**
     * Returns the log entries as formatted text, each key followed by its
     * entries.
     *
     * @param tab               indentation
     * @param asCompactLiteral selects the alternative separators
     * @return formatted text
     */

    public String format(String tab, boolean asCompactLiteral)
    {
        if (entries.isEmpty()) return "";

        String indent = (tab == null ? "" : tab);
        String prefix = (asCompactLiteral ? labels[2] + indent : indent);
        String postfix = (asCompactLiteral ? labels[8] : "");
        String entrySeparator =
                (asCompactLiteral ? labels[11] : "\n") + indent;
        String keySeparatorConnection =
                (asCompactLiteral ? labels[1] : labels[6]);
        // Initialize text
        var textBuild = new StringBuilder();
        this.entries.forEach((key, entryList) -> {
            String[] itemEntries = CountedMap.keyTable();
            if (!textBuild.isEmpty()) {
                textBuild.append(keySeparatorConnection);
            }
            if (asCompactLiteral) {
                textBuild
                        .append(labels[0])
                        .append(indent)
                        .append(key)
                        .append(labels[10]);
                if (itemEntries == null) {
                    textBuild.append(indent)
                            .append(key);
                }
            }
            else {
                // Just append heading
                textBuild.append(indent)
                        .append(key);
            }
            textBuild.append(
                    entryList.stream().collect(
                            Collectors.joining(
                                    entrySeparator,
                                    prefix,
                                    postfix
                            )
                    )
            );
        });
        return textBuild.toString();
    }

    //**** Clearing and output ****//
    /**
     * Completely clears the log.
     */
    public void clear() {
        entries.clear();
    }

    /**
     * Writes the log entries to the specified file.
     *
     * @param filePath of a writable file to record key entries
     * @return true if able to write the log file successfully
     */
    public boolean saveToFile(String filePath)
    {
        try (var fos = new FileWriter(filePath))
        {
            try (var logWriter = new PrintWriter(fos))
            {
                return writeAll(logWriter);
            }
        }
        catch (IOException ex) {
            Log.logger.error(Log.describe(ex));
            return false;
        }
    }

    /**
     * Writes the entries of the info, error, warnLevel and debugLevel keys
     * to the specified file.
     *
     * @param logFilePath to which the log entry groups will be written
     * @return true if all groups have been written to the file
     */
    public boolean saveAllLevels(String logFilePath)
    {
        boolean logWritten = false;
        try (var fos = new FileWriter(logFilePath))
        {
            try (var logWriter = new PrintWriter(fos))
            {
                logWritten = writeKey(
                        logWriter,
                        Severity.INFO.levelName());
                if (logWritten) {
                    logWritten = writeKey(
                            logWriter,
                            Severity.ERROR.levelName());
                }
                if (logWritten) {
                    logWritten = writeKey(logWriter, warnLevel);
                }
                if (logWritten) {
                    logWritten = writeKey(logWriter, debugLevel);
                }
            }
        }
        catch (IOException ex) {
            Log.logger.error(Log.describe(ex));
        }
        return logWritten;
    }

    /**
     * Writes the specified key's entries to the <code>logWriter</code>.
     *
     * @param logWriter to write to
     * @param key       to get entry text content
     * @return true once the key's entries were written
     */
    private boolean writeKey(
            PrintWriter logWriter,
            @NonNull String key)
    {
        writeSection(logWriter, key, valuesFor(key));
        return true;
    }

    /**
     * Writes every key with its entries to the supplied writer.
     *
     * @param logWriter used to output log entries
     * @return true once all entries in the log have been output
     */
    public boolean writeAll(PrintWriter logWriter)
    {
        entries.forEach((key, itemList) ->
        {
            writeSection(logWriter, key, itemList);
        });

        return true;
    }

    /**
     * Writes a heading line for the key, one line per entry and a blank
     * line; nothing is written for an empty list.
     *
     * @param logWriter to use
     * @param key       to use
     * @param entries   to use
     */
    private void writeSection(PrintWriter logWriter,
                              String key,
                              List<String> entries) {
        if (!entries.isEmpty()) {
            logWriter.println(key + labels[5]);
            entries.forEach(logWriter::println);
            logWriter.println("");
        }
    }

    /**
     * Returns the log's {@link Pair} stream
     * with the entry key as key and each entry as value.
     *
     * @return the Pair stream
     */
    public Stream<Pair<String, String>> entryPairs()
    {
        return entries.entrySet().stream().flatMap(m ->
        {
            String key = m.getKey();
            return m.getValue().stream()
                    .map((s) -> new Pair<>(key, s));
        });
    }

    /**
     * Splits a packed text into length-prefixed chunks, decodes each one and
     * stores it in <code>target</code> starting at <code>count</code>.
     *
     * @return the next free index in <code>target</code>
     */
    private static int decodeChunks(String packed, char firstLength, int key, String[] target, int count)
    {
        int length = packed.length();
        char chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            target[count++] = decode(packed.substring(pos, pos + chunkLength), key);
            if ((pos += chunkLength) >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static String decode(String chunk, int key)
    {
        char[] chars = chunk.toCharArray();
        // The first character is always processed, as in the original table.
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
        } while (++index < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index)
    {
        switch (index % 7) {
            case 0:
                return 46;
            case 1:
                return 34;
            case 2:
                return 75;
            case 3:
                return 80;
            case 4:
                return 62;
            case 5:
                return 21;
            default:
                return 87;
        }
    }
}
