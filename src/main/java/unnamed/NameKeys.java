/*
 * Reads marker substrings out of a decorated name and rebuilds lookup keys from a name, a variant
 * and an index for use with a CountedMap. The constructor records which markers occur, the variant
 * and the numeric index, then stores a stripped form and a simplified form. lookupFor passes those
 * fields to lookupValue, which tries keys from buildKey that are less and less specific.
 * matchesRange uses that lookup to test a stored double against an open range, folding it by π for
 * keys that Settings7 marks. A shared static guard table, when not null, appends an extra marker
 * after variant 1 and changes the handling of negative values. The remaining static helpers read
 * detail texts from configuration and format values for display.
 */
package unnamed;

/**
 * Parses decorated names and builds the lookup keys derived from them.
 */
public class NameKeys {

    /** Name with all decorations removed. */
    public String baseName;
    /** Full original name. */
    public String source;
    /** Name simplified by {@link #simplify(String, boolean, boolean)}. */
    public String displayName;
    /**
     * Each of these three flags is set when the source name contains the table string with the
     * same index (2, 21 and 30).
     */
    public boolean hasTag2;
    public boolean hasTag21;
    public boolean hasTag30;
    /** -1 when absent, otherwise 1 or 2. */
    public int variant;
    /** Parsed numeric index, -1 if none. */
    public int index;
    /**
     * Set in the same way from table strings 0, 27 and 8.
     */
    public boolean hasTag0;
    public boolean hasTag27;
    public boolean hasTag8;
    /** Optional guard table consulted while building keys and matching ranges. */
    private static GuardToken[] guards;
    /**
     * Holds the 34 marker and separator strings used by every parsing and key-building method.
     */
    private static final String[] strings;

    static {
        // Decodes the string table in two passes, each with its own key.
        String[] decoded = new String[34];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\f';
        int position = -1;
        int key = 43;
        boolean lastPass = false;
        // Clears the shared guard table at class load, so the extra variant-1 marker is off until
        // setGuards is called.
        setGuards(null);
        // Decodes chunk by chunk with a seven-step cycling mask; the character after each chunk
        // gives the next chunk's length.
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int offset = 0;
            do {
                int mask;
                switch (offset % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 85;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (key ^ mask));
                offset++;
            } while (offset < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPass) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0014';
            position = -1;
            // The second pass uses its own key and first chunk length, and it ends the loop at its
            // end of input.
            key = 113;
            lastPass = true;
        }
        strings = decoded;
    }

    public NameKeys(String rawName) {
        source = rawName;
        hasTag2 = source.contains(strings[2]);
        hasTag21 = source.contains(strings[21]);
        hasTag30 = source.contains(strings[30]);
        variant = -1;
        if (source.contains(strings[33])) variant = 1;
        // Checked after the variant-1 marker, so a name that contains both markers gets variant 2.
        if (source.contains(strings[29])) variant = 2;
        // Throws if the number after the index marker is not an integer, so construction fails for
        // such names.
        index = parseIndex(source);
        hasTag0 = source.contains(strings[0]);
        hasTag27 = source.contains(strings[27]);
        baseName = stripDecorations(source);
        // Keeps the brackets but drops the index key.
        displayName = simplify(source, true, false);
        hasTag8 = source.contains(strings[8]);
    }

    /** The keys of the name (as the constructor). */
    public static NameKeys parse(String rawName) {
        return new NameKeys(rawName);
    }

    public static int parseIndex(String fullName) {
        int indexNumber = -1;
        String indexKey = "";
        if (fullName.contains(strings[19])) {
            // String.split takes a regular expression; the index comes from the text after the
            // first separator, cut at the next terminator, so a name with the marker but no
            // separator throws ArrayIndexOutOfBoundsException.
            String[] parts = fullName.split(strings[10]);
            indexKey += strings[19];
            String numberChunk = parts[1].split(strings[23])[0];
            indexNumber = Integer.parseInt(numberChunk);
            indexKey += numberChunk;
            indexKey += "";
        }
        // Returns -1 when the index marker is absent.
        return indexNumber;
    }

    public static String extractKey(String fullName) {
        String indexKey = "";
        // Uses a different separator pair from parseIndex and returns the marker plus the raw
        // number text, for example the marker followed by "12", or an empty string when the marker
        // is missing.
        if (fullName.contains(strings[19])) {
            String[] parts = fullName.split(strings[31]);
            indexKey += strings[19];
            String numberChunk = parts[1].split(strings[6])[0];
            indexKey += numberChunk;
            indexKey += "";
        }
        return indexKey;
    }

    /** Removes decorations; the flags keep some of them. */
    public static String simplify(String s, boolean keepBrackets, boolean keepIndex) {
        // Strings 9 and 17 are removed unconditionally; when extractKey finds no key, replacing an
        // empty target with an empty string leaves the text unchanged.
        String out = s.replace(strings[9], "").replace(strings[17], "");
        if (!keepBrackets) out = out.replace(strings[3], "").replace(strings[5], "");
        if (!keepIndex) out = out.replace(extractKey(s), "");
        return out;
    }

    /** Strips all known decorations, including the index key. */
    public static String stripDecorations(String s) {
        // The index key is computed from the original text before the other markers are removed,
        // so it still matches.
        String idx = extractKey(s);
        return s
                .replace(strings[0], "")
                .replace(strings[27], "")
                .replace(strings[33], "")
                .replace(strings[29], "")
                .replace(strings[14], "")
                .replace(strings[13], "")
                .replace(strings[12], "")
                .replace(strings[15], "")
                .replace(strings[18], "")
                .replace(idx, "");
    }

    /** Builds the full lookup key for a name. */
    public static String buildKey(String name, int variant, int indexNumber, boolean hasB, boolean specialRail, boolean additiveFlag, boolean directionalFlag, boolean hasS) {
        // Has three branches: the reserved name from slot 24, the additive case, which ignores the
        // name, and the general case. All three append the same variant suffix: for 1, string 33
        // plus string 29 when guards are set; for 2, string 29; otherwise nothing. The index is
        // then appended as string 19 followed by the number, unless it is -1.
        String key = strings[7];
        if (strings[24].equals(name)) {
            key += strings[4];
            switch (variant) {
                case 1:
                    key += strings[33];
                    if (guards != null) {
                        key += strings[29];
                    }
                    break;
                case 2:
                    key += strings[29];
                    break;
                default:
                    break;
            }
            if (indexNumber != -1) {
                key += strings[19] + String.valueOf(indexNumber) + "";
            }
            return key;
        }
        if (additiveFlag) {
            key += strings[25];
            switch (variant) {
                case 1:
                    key += strings[33];
                    if (guards != null) {
                        key += strings[29];
                    }
                    break;
                case 2:
                    key += strings[29];
                    break;
                default:
                    break;
            }
            if (indexNumber != -1) {
                key += strings[19] + String.valueOf(indexNumber) + "";
            }
            if (directionalFlag) {
                key += strings[0];
            }
            return key;
        }
        if (specialRail) key += strings[1];
        key += "" + name;
        if (!specialRail) {
            String low = name.toLowerCase();
            // Only names containing neither string 11 nor string 22 (the name is lowercased first)
            // receive the hasB suffix, string 30 or string 20.
            if (!low.contains(strings[11]) && !name.toLowerCase().contains(strings[22])) {
                key += hasB ? strings[30] : strings[20];
            }
        }
        switch (variant) {
            case 1:
                key += strings[33];
                if (guards != null) {
                    key += strings[29];
                }
                break;
            case 2:
                key += strings[29];
                break;
            default:
                break;
        }
        if (indexNumber != -1) {
            key += strings[19] + String.valueOf(indexNumber) + "";
        }
        if (directionalFlag) key += strings[0];
        // The trailing string 27 is appended only in the non-special case and only when hasS is
        // set.
        if (!specialRail && hasS) key += strings[27];
        return key;
    }

    /**
     * Unlike buildKey, this uses the normalized name, adds no flag markers and writes the index
     * after string 26 instead of string 19.
     */
    public static String buildBaseKey(String name, int variant, int indexNumber) {
        String token = normalizeName(name);
        switch (variant) {
            case 1:
                token += strings[33];
                if (guards != null) {
                    token += strings[29];
                }
                break;
            case 2:
                token += strings[29];
                break;
            default:
                break;
        }
        if (indexNumber != -1) {
            token += strings[26] + String.valueOf(indexNumber) + "";
        }
        return token;
    }

    /** Normalizes input names; one reserved name maps to a fixed token. */
    public static String normalizeName(String name) {
        // The reserved name matches regardless of case and maps to a fixed token; any other name
        // gets the prefix made of strings 16 and 2.
        if (strings[28].equalsIgnoreCase(name)) return strings[32];
        String key = strings[16];
        key = key + strings[2];
        return key + "" + name;
    }

    public static Object lookupValue(CountedMap cache, String name, int variant, int indexNumber, boolean hasB, boolean combined, boolean additive, boolean ignoredFlag, boolean snappedFlag) {
        // Falls back in three steps: the exact key, then the key with variant -1 but the same
        // index, then the key with neither variant nor index. For example, a value stored only
        // under the bare name is found for variant 2, index 5. Returns null if none of the three
        // keys is present.
        String exactKey = buildKey(name, variant, indexNumber, hasB, combined, additive, ignoredFlag, snappedFlag);
        if (cache.hasKey(exactKey)) return cache.getValue(exactKey);
        String indexlessKey = buildKey(name, -1, indexNumber, hasB, combined, additive, ignoredFlag, snappedFlag);
        if (cache.hasKey(indexlessKey)) return cache.getValue(indexlessKey);
        String noIndexKey = buildKey(name, -1, -1, hasB, combined, additive, ignoredFlag, snappedFlag);
        if (cache.hasKey(noIndexKey)) return cache.getValue(noIndexKey);
        return null;
    }

    public static Object lookupFor(CountedMap cache, NameKeys info) {
        // Passes hasTag30 as hasB, hasTag2 as the special flag and hasTag21 as the additive flag;
        // the last two flags are always false.
        return lookupValue(cache, info.baseName, info.variant, info.index, info.hasTag30, info.hasTag2, info.hasTag21, false, false);
    }

    /** Returns 1 if the stored value lies inside the range, 0 if not, -1 if it is missing; handles mirrored values. */
    public static int matchesRange(CountedMap cache, String name, int variant, int indexNumber, diagnostics.Range range) {
        // Captured before the null checks and used only in the negative-value branch.
        GuardToken[] currentGuards = getGuards();
        if (cache == null || name == null || range == null) return -1;
        Object raw = lookupValue(cache, name, variant, indexNumber, false, false, false, false, false);
        if (null == raw) return -1;
        // A stored value that is not a Double throws ClassCastException here.
        double length = (double) raw;
        // Rebuilt with the exact arguments even when the value came from a fallback key, so the
        // marker test uses the exact key.
        String key = buildKey(name, variant, indexNumber, false, false, false, false, false);
        if (Settings7.hasMarkerC(key)) {
            if (length < 0.0) {
                // Without guards a negative value moves up by π; with guards the two steps cancel
                // and it stays negative.
                length += Math.PI;
                if (currentGuards != null) length -= Math.PI;
            }
            while (length > Math.PI) length -= Math.PI;
            // Both bounds are exclusive, and the value is tried both as it is and shifted down by
            // π. For example, -0.5 becomes about 2.64 and matches the range (-1, 0) through its
            // shifted form, -0.5.
            if (length > range.x && length < range.y) return 1;
            if (length - Math.PI > range.x && length - Math.PI < range.y) return 1;
            return 0;
        }
        return (length > range.x && length < range.y) ? 1 : 0;
    }

    public static void setGuards(GuardToken[] newGuards) {
        guards = newGuards;
    }

    public static GuardToken[] getGuards() {
        return guards;
    }

    // The item details' texts (DetailsPanel): whether an item has a value, its source item, the texts the
    // details add from the program's configuration ({@code details.*}) and the formats of the shown values.

    /** Whether the item holds a value under the name, in any of its decorated forms. */
    public static boolean hasProperty(String name, ItemInfo item) {
        // Compares stripped forms ignoring case, so decorated keys such as ones carrying an index
        // key still match the plain name.
        String base = stripDecorations(name);
        for (String key : item.getValueKeys()) {
            if (stripDecorations(key).equalsIgnoreCase(base)) {
                return true;
            }
        }
        return false;
    }

    /** The item the given one was made from (its parent), or null. */
    public static ItemInfo lookupSource(ItemInfo item) {
        // Returns null for a null item or for a parent that is not an ItemInfo.
        ClassKind parent = item == null ? null : item.getParentKind();
        return parent instanceof ItemInfo ? (ItemInfo) parent : null;
    }

    private static String config(String key) {
        // Returns an empty string both when there is no configuration and when the key under the
        // "details." prefix is missing.
        return AppConfig2.config == null ? "" : AppConfig2.config.getString("details." + key, "");
    }

    public static String getCommonInfo() {
        return config("common");
    }

    public static String getHeaderInfo() {
        return config("header");
    }

    public static String getExtendedInfo() {
        return config("extended");
    }

    public static String getSupplementInfo() {
        return config("supplement");
    }

    public static String getNoteInfo() {
        return config("note");
    }

    public static String getParentInfo() {
        return config("parent");
    }

    /** The unit written after the values. */
    public static String getSuffix() {
        return config("unit");
    }

    public static String formatPrimary(Object value) {
        return format(value);
    }

    public static String formatSecondary(Object value) {
        return format(value);
    }

    public static String formatExtra(Object value) {
        return format(value);
    }

    /** The item's detailed description. */
    public static String describe(ItemInfo item) {
        // A null item yields an empty string.
        return item == null ? "" : item.getDescription(true);
    }

    /** A number with three decimals, a vector as "x; y; z", a date to the minute; empty for none. */
    static String format(Object value) {
        if (value instanceof Number) {
            // String.format uses the default locale, so the decimal separator may differ between
            // systems.
            return String.format("%.3f", ((Number) value).doubleValue());
        }
        if (value instanceof org.jogamp.vecmath.Tuple3d) {
            org.jogamp.vecmath.Tuple3d t = (org.jogamp.vecmath.Tuple3d) value;
            return String.format("%.3f; %.3f; %.3f", t.x, t.y, t.z);
        }
        if (value instanceof java.util.Date) {
            // A new formatter is created on each call; the pattern shows minutes and no seconds.
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format((java.util.Date) value);
        }
        return value == null ? "" : value.toString();
    }
}
