/*
 * Holds the program's configuration as static state that is shared by every caller. The static
 * initializer builds a private table of key strings. It also sets up an empty configuration map
 * and an empty image cache. loadConfig replaces the configuration and fills up to nine layer maps
 * and the image cache from it. The many getters read from those layers, or return a fixed default
 * when a layer was never created. So loadConfig must run before the getters report anything but
 * defaults, and before loadImage finds any entry.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class AppConfig2 {
    /**
     * Every key that loadConfig and the getters use is an index into this table, and the static
     * initializer fills it once. Any index used here must stay below 89, the size of the array
     * built for it.
     */
    private static final String[] stringTable;
    public static final String VERSION_KEY;
    public static final String PATH_KEY;
    public static final String TITLE_KEY;
    public static final String LOCALE_KEY;
    public static final String SKIN_KEY;
    /**
     * The limit getters return the literal 18 rather than this constant, so editing this value
     * alone changes no getter's result.
     */
    public static final int DEFAULT_LIMIT = 18;
    /**
     * Starts as an empty map and is replaced wholesale on each loadConfig call. Every containsKey
     * and get in loadConfig reads from it.
     */
    public static CountedMap config;
    /**
     * Each of the nine layer fields stays null until loadConfig meets one of that layer's trigger
     * keys. A null layer makes its getters fall back to null, 18 or true.
     */
    public static CountedMap firstLayer;
    public static CountedMap secondLayer;
    public static CountedMap thirdLayer;
    public static CountedMap fourthLayer;
    public static CountedMap fifthLayer;
    public static CountedMap sixthLayer;
    public static CountedMap seventhLayer;
    public static CountedMap eighthLayer;
    public static CountedMap ninthLayer;
    /**
     * Filled only by the five unconditional puts at the end of loadConfig, and read back through
     * loadImage.
     */
    private static CountedMap imageCache;
    /** The loaded configuration, as the tables read their properties from it. */
    public static CountedMap properties;

    static {
        // One slot is used per decoded chunk, and count grows by one each time. More than 89
        // chunks across both segments would run past the end of the array.
        String[] table = new String[89];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Sets the length of the first chunk of the first segment. Each later chunk's length is
        // the char stored just after the previous chunk.
        char chunkLength = '\u0013';
        // Starts one before the data, so the increment at the top of the loop lands on index 0 for
        // the first chunk.
        int position = -1;
        // XORed with the position mask for every char of the current segment. The second segment
        // switches it to 125.
        int key = 98;
        boolean lastSegment = false;
        // Two segments of length-prefixed chunks, each chunk XOR-masked with the segment key
        while (true) {
            // On the first pass this moves from -1 to 0. On later passes it steps over the length
            // char that the previous pass just read.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats with period 7 over the chunk index, restarting at each chunk.
                // For example, index 8 gives 8 % 7 = 1 and so mask 76.
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                // Each char is XORed with key ^ mask. With key 98 and index 8, 98 ^ 76 = 46, so
                // that char is XORed with 46. Applying the same XOR twice restores the char.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // The result is interned, so equal decoded strings share one instance. Later code
            // reads the strings only through stringTable.
            table[count++] = new String(chars).intern();
            // After this step, position points at the char that holds the next chunk's length, or
            // past the end of the segment.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Only the second segment ends the loop. The first segment's end falls through to
            // reset the state for the second segment.
            if (lastSegment) {
                break;
            }
            // Resets the data, length, first chunk length, position and key so that the loop
            // decodes the second segment the same way.
            lastSegment = true;
            data = "";
            dataLength = data.length();
            chunkLength = '%';
            position = -1;
            key = 125;
        }
        // The public keys below are read from the table, so they must be assigned after the table
        // is stored.
        stringTable = table;
        VERSION_KEY = AppConfig2.stringTable[85];
        PATH_KEY = AppConfig2.stringTable[83];
        TITLE_KEY = AppConfig2.stringTable[86];
        LOCALE_KEY = AppConfig2.stringTable[4];
        SKIN_KEY = AppConfig2.stringTable[10];
        // config and properties point at the same empty map until loadConfig replaces both
        // together.
        config = new CountedMap();
        properties = config;
        firstLayer = null;
        AppConfig2.secondLayer = null;
        thirdLayer = null;
        fourthLayer = null;
        fifthLayer = null;
        sixthLayer = null;
        seventhLayer = null;
        eighthLayer = null;
        ninthLayer = null;
        imageCache = new CountedMap();
    }

    /**
     * Casts whatever the cache holds under the key to BufferedImage. A stored value of another
     * type throws ClassCastException here.
     */
    public static BufferedImage loadImage(String string) {
        return (BufferedImage)AppConfig2.imageCache.get(string);
    }

    /**
     * Stores the given map as both config and properties, then walks the nine layers in order,
     * each through the same pattern of branches. Each branch tests for one table key, creates the
     * layer if it is still null, and stores a derived value in it. Layers are never reset to null,
     * so a second call adds to the maps left by the first. Last, it decodes five images into the
     * cache whether or not any layer branch ran.
     */
    public static void loadConfig(CountedMap countedMap) {
        String value;
        ArrayList list;
        CountedMap map;
        // Both fields are set from the same argument. Every read below goes through config.
        AppConfig2.config = countedMap;
        AppConfig2.properties = countedMap;
        // The presence test uses entry 84, but the value is read from entry 73. A missing or null
        // value under entry 73 makes the String cast and split throw NullPointerException.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[84])) {
            if (AppConfig2.firstLayer == null) {
                firstLayer = new CountedMap();
            }
            // split("") breaks the value into one-character strings. For example, "abc" becomes
            // ["a", "b", "c"], which getFirstLayerChars later returns.
            firstLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[73])).split(""));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[17])) {
            if (AppConfig2.firstLayer == null) {
                firstLayer = new CountedMap();
            }
            // Passes the string to the layer's own load method. Entries such as the name, limit
            // and enabled flag can only come from this call, because none of loadConfig's put
            // calls write them.
            firstLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[40]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[70])) {
            if (AppConfig2.firstLayer == null) {
                firstLayer = new CountedMap();
            }
            // Only this branch guards against a null value. When the trigger key exists but its
            // value is null, no list is stored and the items getter returns whatever the layer
            // already held.
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[53]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                firstLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[33])) {
            if (AppConfig2.firstLayer == null) {
                firstLayer = new CountedMap();
            }
            // Unlike the list branch, this one has no null guard, so parseMap receives the raw
            // value, null included.
            map = ColumnLoader.parseMap((String)AppConfig2.config.get(AppConfig2.stringTable[41]));
            firstLayer.put(AppConfig2.stringTable[82], map);
        }
        // The second layer repeats the first layer's four branches (chars, load, list, map), using
        // different trigger and source entries but the same target entries 72, 77 and 82.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[80])) {
            if (AppConfig2.secondLayer == null) {
                secondLayer = new CountedMap();
            }
            secondLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[49])).split(""));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[37])) {
            if (AppConfig2.secondLayer == null) {
                secondLayer = new CountedMap();
            }
            secondLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[1]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[15])) {
            if (AppConfig2.secondLayer == null) {
                secondLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[76]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                secondLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[79])) {
            if (AppConfig2.secondLayer == null) {
                secondLayer = new CountedMap();
            }
            map = ColumnLoader.parseMap((String)AppConfig2.config.get(AppConfig2.stringTable[25]));
            secondLayer.put(AppConfig2.stringTable[82], map);
        }
        // The third layer uses the same four branches as the first two, each keyed by its own
        // table entries.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[30])) {
            if (AppConfig2.thirdLayer == null) {
                thirdLayer = new CountedMap();
            }
            thirdLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[11])).split(""));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[52])) {
            if (AppConfig2.thirdLayer == null) {
                thirdLayer = new CountedMap();
            }
            thirdLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[26]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[60])) {
            if (AppConfig2.thirdLayer == null) {
                thirdLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[43]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                thirdLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[34])) {
            if (AppConfig2.thirdLayer == null) {
                thirdLayer = new CountedMap();
            }
            map = ColumnLoader.parseMap((String)AppConfig2.config.get(AppConfig2.stringTable[50]));
            thirdLayer.put(AppConfig2.stringTable[82], map);
        }
        // The fourth layer has only the chars, load and list branches. The chars value is split
        // twice, and the second result is not stored.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[7])) {
            if (AppConfig2.fourthLayer == null) {
                fourthLayer = new CountedMap();
            }
            fourthLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[23])).split(""));
            ((String)AppConfig2.config.get(AppConfig2.stringTable[23])).split("");
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[39])) {
            if (AppConfig2.fourthLayer == null) {
                fourthLayer = new CountedMap();
            }
            fourthLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[2]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[46])) {
            if (AppConfig2.fourthLayer == null) {
                fourthLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[31]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                fourthLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        // The fifth layer follows the fourth layer's three-branch pattern. Its map entry, read by
        // getFifthLayerMap, is never put here.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[67])) {
            if (AppConfig2.fifthLayer == null) {
                fifthLayer = new CountedMap();
            }
            fifthLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[16])).split(""));
            ((String)AppConfig2.config.get(AppConfig2.stringTable[16])).split("");
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[65])) {
            if (AppConfig2.fifthLayer == null) {
                fifthLayer = new CountedMap();
            }
            fifthLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[58]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[45])) {
            if (AppConfig2.fifthLayer == null) {
                fifthLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[21]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                fifthLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        // The sixth layer uses the same three branches as the fourth and fifth.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[55])) {
            if (AppConfig2.sixthLayer == null) {
                sixthLayer = new CountedMap();
            }
            sixthLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[57])).split(""));
            ((String)AppConfig2.config.get(AppConfig2.stringTable[57])).split("");
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[59])) {
            if (AppConfig2.sixthLayer == null) {
                sixthLayer = new CountedMap();
            }
            sixthLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[8]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[87])) {
            if (AppConfig2.sixthLayer == null) {
                sixthLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[12]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                sixthLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        // The seventh layer uses the same three-branch pattern.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[81])) {
            if (AppConfig2.seventhLayer == null) {
                seventhLayer = new CountedMap();
            }
            seventhLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[56])).split(""));
            ((String)AppConfig2.config.get(AppConfig2.stringTable[56])).split("");
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[19])) {
            if (AppConfig2.seventhLayer == null) {
                seventhLayer = new CountedMap();
            }
            seventhLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[61]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[9])) {
            if (AppConfig2.seventhLayer == null) {
                seventhLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[36]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                seventhLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        // The eighth layer uses three branches. getEighthLayerMap reads entry 82, which no put
        // call here writes into this layer.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[44])) {
            if (AppConfig2.eighthLayer == null) {
                eighthLayer = new CountedMap();
            }
            eighthLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[20])).split(""));
            ((String)AppConfig2.config.get(AppConfig2.stringTable[20])).split("");
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[18])) {
            if (AppConfig2.eighthLayer == null) {
                eighthLayer = new CountedMap();
            }
            eighthLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[28]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[47])) {
            if (AppConfig2.eighthLayer == null) {
                eighthLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[48]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                eighthLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        // The ninth layer, the last one, uses the same three-branch pattern.
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[62])) {
            if (AppConfig2.ninthLayer == null) {
                ninthLayer = new CountedMap();
            }
            ninthLayer.put(AppConfig2.stringTable[72], ((String)AppConfig2.config.get(AppConfig2.stringTable[42])).split(""));
            ((String)AppConfig2.config.get(AppConfig2.stringTable[42])).split("");
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[24])) {
            if (AppConfig2.ninthLayer == null) {
                ninthLayer = new CountedMap();
            }
            ninthLayer.load((String)AppConfig2.config.get(AppConfig2.stringTable[63]));
        }
        if (AppConfig2.config.containsKey(AppConfig2.stringTable[64])) {
            if (AppConfig2.ninthLayer == null) {
                ninthLayer = new CountedMap();
            }
            value = (String)AppConfig2.config.get(AppConfig2.stringTable[27]);
            if (value != null) {
                list = ColumnLoader.parseList(value);
                ninthLayer.put(AppConfig2.stringTable[77], list);
            }
        }
        // These five puts run on every call. Each reads a config value, passes it through
        // ResourceLocator.resolveUrl, then through ByteCodec.decode, and caches the result under
        // its own table key.
        imageCache.put(AppConfig2.stringTable[13], ByteCodec.decode(ResourceLocator.resolveUrl((String)AppConfig2.config.get(AppConfig2.stringTable[3]))));
        imageCache.put(AppConfig2.stringTable[38], ByteCodec.decode(ResourceLocator.resolveUrl((String)AppConfig2.config.get(AppConfig2.stringTable[22]))));
        imageCache.put(AppConfig2.stringTable[71], ByteCodec.decode(ResourceLocator.resolveUrl((String)AppConfig2.config.get(AppConfig2.stringTable[51]))));
        imageCache.put(AppConfig2.stringTable[69], ByteCodec.decode(ResourceLocator.resolveUrl((String)AppConfig2.config.get(AppConfig2.stringTable[0]))));
        imageCache.put(AppConfig2.stringTable[32], ByteCodec.decode(ResourceLocator.resolveUrl((String)AppConfig2.config.get(AppConfig2.stringTable[88]))));
    }

    /**
     * Returns the array that loadConfig split from the configuration, or null when the layer was
     * never created.
     */
    public static String[] getFirstLayerChars() {
        if (firstLayer == null) {
            return null;
        }
        return (String[])firstLayer.get(AppConfig2.stringTable[72]);
    }

    /**
     * Returns 18 when the layer is absent or has no entry 74. Otherwise it parses that entry, so a
     * non-numeric value throws NumberFormatException. For example, "25" gives 25.
     */
    public static int getFirstLayerLimit() {
        if (firstLayer == null) {
            return 18;
        }
        if (firstLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)firstLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    /**
     * Returns false only when entry 68 exists and equals entry 29 ignoring case. A missing layer
     * or a missing entry gives true.
     */
    public static boolean isFirstLayerEnabled() {
        if (firstLayer == null) {
            return true;
        }
        if (firstLayer.containsKey(AppConfig2.stringTable[68]) && ((String)firstLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    /**
     * Reads entry 66, which among loadConfig's writes only the layer's load call can supply.
     */
    public static String getFirstLayerName() {
        if (firstLayer == null) {
            return null;
        }
        return (String)firstLayer.get(AppConfig2.stringTable[66]);
    }

    /**
     * The cast to ArrayList is unchecked, so the declared element type is not verified here. A
     * wrong element shows up only when a caller reads it.
     */
    public static ArrayList<CountedMap> getFirstLayerItems() {
        if (firstLayer == null) {
            return null;
        }
        return (ArrayList)firstLayer.get(AppConfig2.stringTable[77]);
    }

    /**
     * Returns the map that parseMap produced in loadConfig, or null when the layer is absent.
     */
    public static CountedMap getFirstLayerMap() {
        if (firstLayer == null) {
            return null;
        }
        return (CountedMap)firstLayer.get(AppConfig2.stringTable[82]);
    }

    /**
     * The second layer's getters mirror the first layer's, with the same defaults and the same
     * table entries.
     */
    public static String[] getSecondLayerChars() {
        if (secondLayer == null) {
            return null;
        }
        return (String[])secondLayer.get(AppConfig2.stringTable[72]);
    }

    /**
     * The default is 18 and the limit is parsed from entry 74, the same rule as the first layer.
     */
    public static int getSecondLayerLimit() {
        if (secondLayer == null) {
            return 18;
        }
        if (secondLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)secondLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    /**
     * Disabled only when entry 68 equals entry 29 ignoring case.
     */
    public static boolean isSecondLayerEnabled() {
        if (secondLayer == null) {
            return true;
        }
        if (secondLayer.containsKey(AppConfig2.stringTable[68]) && ((String)secondLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    public static String getSecondLayerName() {
        if (secondLayer == null) {
            return null;
        }
        return (String)secondLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getSecondLayerItems() {
        if (secondLayer == null) {
            return null;
        }
        return (ArrayList)secondLayer.get(AppConfig2.stringTable[77]);
    }

    public static CountedMap getSecondLayerMap() {
        if (secondLayer == null) {
            return null;
        }
        return (CountedMap)secondLayer.get(AppConfig2.stringTable[82]);
    }

    /**
     * The third layer's getters use the same entries, except for the enabled check below.
     */
    public static String[] getThirdLayerChars() {
        if (thirdLayer == null) {
            return null;
        }
        return (String[])thirdLayer.get(AppConfig2.stringTable[72]);
    }

    public static int getThirdLayerLimit() {
        if (thirdLayer == null) {
            return 18;
        }
        if (thirdLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)thirdLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    public static boolean isThirdLayerEnabled() {
        if (thirdLayer == null) {
            return true;
        }
        // Unlike the other eight layers, the value that disables this layer is compared with entry
        // 75 rather than entry 29.
        if (thirdLayer.containsKey(AppConfig2.stringTable[68]) && ((String)thirdLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[75])) {
            return false;
        }
        return true;
    }

    public static String getThirdLayerName() {
        if (thirdLayer == null) {
            return null;
        }
        return (String)thirdLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getThirdLayerItems() {
        if (thirdLayer == null) {
            return null;
        }
        return (ArrayList)thirdLayer.get(AppConfig2.stringTable[77]);
    }

    public static CountedMap getThirdLayerMap() {
        if (thirdLayer == null) {
            return null;
        }
        return (CountedMap)thirdLayer.get(AppConfig2.stringTable[82]);
    }

    /**
     * The fourth layer's getters use the same entries and defaults as the first layer.
     */
    public static String[] getFourthLayerChars() {
        if (fourthLayer == null) {
            return null;
        }
        return (String[])fourthLayer.get(AppConfig2.stringTable[72]);
    }

    public static int getFourthLayerLimit() {
        if (fourthLayer == null) {
            return 18;
        }
        if (fourthLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)fourthLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    public static boolean isFourthLayerEnabled() {
        if (fourthLayer == null) {
            return true;
        }
        if (fourthLayer.containsKey(AppConfig2.stringTable[68]) && ((String)fourthLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    public static String getFourthLayerName() {
        if (fourthLayer == null) {
            return null;
        }
        return (String)fourthLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getFourthLayerItems() {
        if (fourthLayer == null) {
            return null;
        }
        return (ArrayList)fourthLayer.get(AppConfig2.stringTable[77]);
    }

    /**
     * The fifth layer's getters follow the same rules.
     */
    public static String[] getFifthLayerChars() {
        if (fifthLayer == null) {
            return null;
        }
        return (String[])fifthLayer.get(AppConfig2.stringTable[72]);
    }

    public static int getFifthLayerLimit() {
        if (fifthLayer == null) {
            return 18;
        }
        if (fifthLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)fifthLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    public static boolean isFifthLayerEnabled() {
        if (fifthLayer == null) {
            return true;
        }
        if (fifthLayer.containsKey(AppConfig2.stringTable[68]) && ((String)fifthLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    public static String getFifthLayerName() {
        if (fifthLayer == null) {
            return null;
        }
        return (String)fifthLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getFifthLayerItems() {
        if (fifthLayer == null) {
            return null;
        }
        return (ArrayList)fifthLayer.get(AppConfig2.stringTable[77]);
    }

    /**
     * Reads entry 82, which loadConfig's put calls never store in this layer.
     */
    public static CountedMap getFifthLayerMap() {
        if (fifthLayer == null) {
            return null;
        }
        return (CountedMap)fifthLayer.get(AppConfig2.stringTable[82]);
    }

    /**
     * The sixth layer's getters follow the same rules as the first layer.
     */
    public static String[] getSixthLayerChars() {
        if (sixthLayer == null) {
            return null;
        }
        return (String[])sixthLayer.get(AppConfig2.stringTable[72]);
    }

    public static int getSixthLayerLimit() {
        if (sixthLayer == null) {
            return 18;
        }
        if (sixthLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)sixthLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    public static boolean isSixthLayerEnabled() {
        if (sixthLayer == null) {
            return true;
        }
        if (sixthLayer.containsKey(AppConfig2.stringTable[68]) && ((String)sixthLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    public static String getSixthLayerName() {
        if (sixthLayer == null) {
            return null;
        }
        return (String)sixthLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getSixthLayerItems() {
        if (sixthLayer == null) {
            return null;
        }
        return (ArrayList)sixthLayer.get(AppConfig2.stringTable[77]);
    }

    /**
     * The seventh layer's getters follow the same rules.
     */
    public static String[] getSeventhLayerChars() {
        if (seventhLayer == null) {
            return null;
        }
        return (String[])seventhLayer.get(AppConfig2.stringTable[72]);
    }

    public static int getSeventhLayerLimit() {
        if (seventhLayer == null) {
            return 18;
        }
        if (seventhLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)seventhLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    public static boolean isSeventhLayerEnabled() {
        if (seventhLayer == null) {
            return true;
        }
        if (seventhLayer.containsKey(AppConfig2.stringTable[68]) && ((String)seventhLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    public static String getSeventhLayerName() {
        if (seventhLayer == null) {
            return null;
        }
        return (String)seventhLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getSeventhLayerItems() {
        if (seventhLayer == null) {
            return null;
        }
        return (ArrayList)seventhLayer.get(AppConfig2.stringTable[77]);
    }

    /**
     * The eighth layer's getters follow the same rules.
     */
    public static String[] getEighthLayerChars() {
        if (eighthLayer == null) {
            return null;
        }
        return (String[])eighthLayer.get(AppConfig2.stringTable[72]);
    }

    public static int getEighthLayerLimit() {
        if (eighthLayer == null) {
            return 18;
        }
        if (eighthLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)eighthLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    public static boolean isEighthLayerEnabled() {
        if (eighthLayer == null) {
            return true;
        }
        if (eighthLayer.containsKey(AppConfig2.stringTable[68]) && ((String)eighthLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    public static String getEighthLayerName() {
        if (eighthLayer == null) {
            return null;
        }
        return (String)eighthLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getEighthLayerItems() {
        if (eighthLayer == null) {
            return null;
        }
        return (ArrayList)eighthLayer.get(AppConfig2.stringTable[77]);
    }

    public static CountedMap getEighthLayerMap() {
        if (eighthLayer == null) {
            return null;
        }
        return (CountedMap)eighthLayer.get(AppConfig2.stringTable[82]);
    }

    /**
     * The ninth layer's getters follow the same rules. Its map getter reads entry 82, which
     * loadConfig's put calls never store in this layer.
     */
    public static String[] getNinthLayerChars() {
        if (ninthLayer == null) {
            return null;
        }
        return (String[])ninthLayer.get(AppConfig2.stringTable[72]);
    }

    public static int getNinthLayerLimit() {
        if (ninthLayer == null) {
            return 18;
        }
        if (ninthLayer.containsKey(AppConfig2.stringTable[74])) {
            return Integer.parseInt((String)ninthLayer.get(AppConfig2.stringTable[74]));
        }
        return 18;
    }

    public static boolean isNinthLayerEnabled() {
        if (ninthLayer == null) {
            return true;
        }
        if (ninthLayer.containsKey(AppConfig2.stringTable[68]) && ((String)ninthLayer.get(AppConfig2.stringTable[68])).equalsIgnoreCase(AppConfig2.stringTable[29])) {
            return false;
        }
        return true;
    }

    public static String getNinthLayerName() {
        if (ninthLayer == null) {
            return null;
        }
        return (String)ninthLayer.get(AppConfig2.stringTable[66]);
    }

    public static ArrayList<CountedMap> getNinthLayerItems() {
        if (ninthLayer == null) {
            return null;
        }
        return (ArrayList)ninthLayer.get(AppConfig2.stringTable[77]);
    }

    public static CountedMap getNinthLayerMap() {
        if (ninthLayer == null) {
            return null;
        }
        return (CountedMap)ninthLayer.get(AppConfig2.stringTable[82]);
    }

    // The main window's nine tables read their layout from the nine layers, in the order the window
    // builds them: main, tasks, contacts, notes, events, files, links, media, archive.

    /** The index map shared by the tables that have none of their own: the main layer's map. */
    public static CountedMap getIndexes() {
        return getFirstLayerMap();
    }

    /**
     * Delegates to loadImage, so it gets the same cast and the same cache lookup.
     */
    public static BufferedImage getImage(String key) {
        return loadImage(key);
    }

    public static String[] getMainColumns() {
        return getFirstLayerChars();
    }

    /**
     * Returns the first layer's enabled flag unchanged, so an absent layer reads as true.
     */
    public static boolean isMainFlat() {
        return isFirstLayerEnabled();
    }

    /**
     * Both this getter and getMainMaxWords return the same first-layer limit, so setting entry 74
     * changes both together.
     */
    public static int getMainMaxRows() {
        return getFirstLayerLimit();
    }

    public static int getMainMaxWords() {
        return getFirstLayerLimit();
    }

    /**
     * Reinterprets the first layer's item list as a list of Double without checking its elements.
     * A non-Double element fails only when a caller reads it as Double.
     */
    public static ArrayList<Double> getMainWeights() {
        return (ArrayList) getFirstLayerItems();
    }

    /**
     * The tasks getters delegate to the second layer in the same way the main getters delegate to
     * the first.
     */
    public static String[] getTasksColumns() {
        return getSecondLayerChars();
    }

    public static boolean isTasksFlat() {
        return isSecondLayerEnabled();
    }

    /**
     * Rows and words both come from the second layer's single limit.
     */
    public static int getTasksMaxRows() {
        return getSecondLayerLimit();
    }

    public static int getTasksMaxWords() {
        return getSecondLayerLimit();
    }

    public static ArrayList<Double> getTasksWeights() {
        return (ArrayList) getSecondLayerItems();
    }

    /**
     * The contacts getters delegate to the third layer, whose enabled check uses entry 75.
     */
    public static String[] getContactsColumns() {
        return getThirdLayerChars();
    }

    public static boolean isContactsFlat() {
        return isThirdLayerEnabled();
    }

    /**
     * Rows and words both come from the third layer's limit.
     */
    public static int getContactsMaxRows() {
        return getThirdLayerLimit();
    }

    public static int getContactsMaxWords() {
        return getThirdLayerLimit();
    }

    /**
     * The notes getters delegate to the fourth layer.
     */
    public static String[] getNotesColumns() {
        return getFourthLayerChars();
    }

    public static boolean isNotesFlat() {
        return isFourthLayerEnabled();
    }

    public static int getNotesMaxRows() {
        return getFourthLayerLimit();
    }

    public static int getNotesMaxWords() {
        return getFourthLayerLimit();
    }

    public static ArrayList<Double> getNotesWeights() {
        return (ArrayList) getFourthLayerItems();
    }

    /**
     * The events getters delegate to the fifth layer.
     */
    public static String[] getEventsColumns() {
        return getFifthLayerChars();
    }

    public static boolean isEventsFlat() {
        return isFifthLayerEnabled();
    }

    public static int getEventsMaxRows() {
        return getFifthLayerLimit();
    }

    public static int getEventsMaxWords() {
        return getFifthLayerLimit();
    }

    public static ArrayList<Double> getEventsWeights() {
        return (ArrayList) getFifthLayerItems();
    }

    /**
     * Returns the fifth layer's entry 82, which only the layer's load call or another writer of
     * the public field could have set.
     */
    public static CountedMap getEventsIndexes() {
        return getFifthLayerMap();
    }

    /**
     * The files getters delegate to the sixth layer.
     */
    public static String[] getFilesColumns() {
        return getSixthLayerChars();
    }

    public static boolean isFilesFlat() {
        return isSixthLayerEnabled();
    }

    public static int getFilesMaxRows() {
        return getSixthLayerLimit();
    }

    public static int getFilesMaxWords() {
        return getSixthLayerLimit();
    }

    public static ArrayList<Double> getFilesWeights() {
        return (ArrayList) getSixthLayerItems();
    }

    /**
     * The links getters delegate to the seventh layer.
     */
    public static String[] getLinksColumns() {
        return getSeventhLayerChars();
    }

    public static boolean isLinksFlat() {
        return isSeventhLayerEnabled();
    }

    public static int getLinksMaxRows() {
        return getSeventhLayerLimit();
    }

    public static int getLinksMaxWords() {
        return getSeventhLayerLimit();
    }

    public static ArrayList<Double> getLinksWeights() {
        return (ArrayList) getSeventhLayerItems();
    }

    /**
     * The media getters delegate to the eighth layer.
     */
    public static String[] getMediaColumns() {
        return getEighthLayerChars();
    }

    public static boolean isMediaFlat() {
        return isEighthLayerEnabled();
    }

    public static int getMediaMaxRows() {
        return getEighthLayerLimit();
    }

    public static int getMediaMaxWords() {
        return getEighthLayerLimit();
    }

    public static ArrayList<Double> getMediaWeights() {
        return (ArrayList) getEighthLayerItems();
    }

    /**
     * Returns the eighth layer's entry 82, which loadConfig's put calls never store.
     */
    public static CountedMap getMediaIndexes() {
        return getEighthLayerMap();
    }

    /**
     * The archive getters delegate to the ninth layer.
     */
    public static String[] getArchiveColumns() {
        return getNinthLayerChars();
    }

    public static boolean isArchiveFlat() {
        return isNinthLayerEnabled();
    }

    public static int getArchiveMaxRows() {
        return getNinthLayerLimit();
    }

    public static int getArchiveMaxWords() {
        return getNinthLayerLimit();
    }

    public static ArrayList<Double> getArchiveWeights() {
        return (ArrayList) getNinthLayerItems();
    }

    /**
     * Returns the ninth layer's entry 82, or null when that layer was never created.
     */
    public static CountedMap getArchiveIndexes() {
        return getNinthLayerMap();
    }
}
