/*
 * Holds process-wide tuning values as mutable static fields with built-in defaults, and derives
 * lookup tables and text from them. loadFrom takes a CountedMap, keeps it as activeProps,
 * overwrites each setting whose key it contains, parses several list-valued entries into the
 * threshold lists, valueMap, rangeMap, groupMap and three property sets, and always rebuilds
 * cornerFrame from trackWidth. Lookups such as thresholdValue, getThreshold and getRange read
 * those structures and fall back to defaults. findPair pairs items from the listeners' groups
 * through an index that is rebuilt lazily while indexDirty is set. Every key and marker string
 * comes from PACKED_NAMES, which the static initializer fills before any method can run.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Settings7 {
    /**
     * Fixed step sizes and scales; none of these five is touched by loadFrom.
     */
    public static final double fineStep = 0.03;
    public static final double tinyStep = 0.01;
    public static final double mediumStep = 0.05;
    public static final double coarseStep = 0.05;
    public static final double unitScale = 1.0;
    /**
     * Starts at the same value as tinyStep-style constants but is not final: loadFrom replaces it
     * when its key is present, and the next four fields behave the same way.
     */
    public static double frontBias = 0.03;
    public static double rearBias = 0.01;
    public static double rideHeight = 0.05;
    public static double downforce = 1.0;
    public static double brakeBias = 0.05;
    public static final double defaultScale = 1.0;
    public static final double halfFactor = 0.5;
    public static final double topLimit = 20.0;
    public static final boolean strictMode = true;
    public static final int gearCount = 3;
    public static final double metersPerKm = 1000.0;
    /**
     * Degrees-to-radians factor, pi divided by 180.
     */
    public static final double degToRad = 0.017453292519943295;
    public static final double epsilonTol = 0.05;
    /**
     * Cosine of one degree (the argument is pi/180 radians), computed once at class
     * initialization.
     */
    public static final double cosLimit = Math.cos(0.017453292519943295);

    /**
     * Seven symmetric offsets rebuilt at the end of every loadFrom call from trackWidth; it stays
     * null until loadFrom has run once.
     */
    public static Frame2 cornerFrame;

    /**
     * Final key strings; each one is assigned exactly once in the static initializer by indexing
     * into PACKED_NAMES, so their values depend only on that table.
     */
    public static final String keyU;
    public static final String keyV;
    public static final String keyW;
    public static final String keyX;
    public static final String keyY;
    public static final String keyZ;
    public static final String keyCapA;
    public static final String keyCapB;
    public static final String keyCapC;
    public static final String keyCapD;
    public static final String keyCapE;
    public static final String keyCapF;
    public static final String keyCapG;
    public static final String keyCapH;
    public static final String keyCapI;
    public static final String keyCapJ;
    public static final String keyCapK;
    public static final String keyCapL;
    public static final String keyCapM;
    public static final String keyCapN;
    public static final String keyCapO;
    public static final String keyCapP;
    public static final String keyCapQ;
    public static final String keyCapR;
    public static final String keyCapS;
    public static final String keyCapT;
    public static final String keyCapU;
    public static final String keyCapV;
    public static final String keyCapW;
    public static final String keyCapX;
    public static final String keyCapY;
    public static final String keyCapZ;
    public static final String keyAa;
    public static final String keyAb;
    public static final String keyAc;

    /**
     * Values paired by position with thresholdKeys: entry i here belongs to key i there, and
     * loadFrom inserts into both lists at the same index so the pairing holds.
     */
    public static List<Double> thresholdList = new ArrayList<Double>();
    /**
     * Ascending keys searched by thresholdValue; loadFrom keeps them sorted as it inserts.
     */
    public static List<Double> thresholdKeys = new ArrayList<Double>();

    /**
     * Lower and upper bias settings, both replaced by loadFrom when their keys are present.
     */
    public static double minBias = 0.01;
    public static double maxBias = 0.01;
    public static boolean autoTune = true;
    /** Quad panels (QuadPanel): whether guides are drawn, the tolerances of size, alignment and image fits, the
     * border of signs and the margin of surfaces kept clear of the image, and the text options of both kinds. */
    public static boolean showGuides = true;
    public static double sizeTolerance = 0.01, alignmentTolerance = 0.01, imageTolerance = 0.05, imageMargin = 0.02;
    public static double signBorder = 0.01, signBorderExtra = 0.005;
    public static double signScaleX = 1.0, signScaleY = 1.0, signOffsetX = 0.0, signOffsetY = 0.0;
    public static double surfaceScaleX = 1.0, surfaceScaleY = 1.0, surfaceOffsetX = 0.0, surfaceOffsetY = 0.0;
    public static boolean signTextEnabled = true, surfaceTextEnabled = true;
    public static int signLevel = 1, surfaceLevel = 1, signCount = 5, surfaceCount = 5;
    public static double signWeight = 0.65, surfaceWeight = 0.65;
    public static final String keyAi;
    public static final String keyAj;
    public static final String keyAk;
    public static final String keyAl;
    public static final String keyAm;
    public static final String keyAn;
    public static final String keyAo;
    public static final String keyAp;
    public static final String keyAq;
    public static final String keyAr;
    public static final String keyAs;
    public static final String keyAt;
    public static final String keyAu;
    public static final String keyAv;
    public static final String keyAw;
    public static final String keyAx;
    public static final String keyAy;
    public static final String keyAz;
    public static final String keyAAA;
    public static final String keyAAB;
    /**
     * Constant size; the size getters further down fall back to the same number, 18, written as a
     * literal.
     */
    public static final int pitLaneSize = 18;
    public static final String keyAD;
    public static final String keyAE;
    public static final String keyAF;
    public static final String keyAG;
    public static final String keyAH;
    public static final String keyAI;
    public static final String keyAJ;
    public static final String keyAK;

    /**
     * Stored as the absolute cosine of an angle rather than the angle. The defaults are 50 degrees
     * (0.87266 rad) for front and rear and 20 degrees (0.34907 rad) for the side, and loadFrom
     * recomputes them from degree values.
     */
    public static double frontCosLimit = Math.abs(Math.cos(0.8726646259971648));
    public static double rearCosLimit = Math.abs(Math.cos(0.8726646259971648));
    public static double sideCosLimit = Math.abs(Math.cos(0.3490658503988659));
    /**
     * Slip bounds, and below them the buffer size and cache switch; loadFrom replaces each one
     * when its key is present.
     */
    public static double minSlip = 5.0;
    public static double maxSlip = 10.0;
    public static int bufferSize = 8192;
    public static boolean useCache = false;
    /**
     * Flags, levels, weights and counts in groups of four; loadFrom reads each one separately, and
     * the flags default to true when read through getBoolean.
     */
    public static boolean flagS = true;
    public static boolean flagT = true;
    public static boolean flagU = true;
    public static boolean flagV = true;
    public static int levelW = 1;
    public static int levelX = 1;
    public static int levelY = 1;
    public static int levelZ = 1;
    public static double weightA0 = 0.65;
    public static double weightA1 = 0.65;
    public static double weightA2 = 0.65;
    public static double weightA3 = 0.65;
    public static int countA4 = 5;
    public static int countA5 = 5;
    public static int countA6 = 5;
    public static int countA7 = 5;
    /**
     * Group name to allowed member names. Null means no restriction (matchesAllowed returns true)
     * and null makes findGroupsContaining return null; loadFrom replaces the whole map when its
     * key is present.
     */
    public static Map<String, List<String>> groupMap = null;
    /**
     * Name to threshold. Names are stored lower-cased so getThreshold matches regardless of case.
     */
    public static Map<String, Double> valueMap = new HashMap<String, Double>();
    /**
     * Name to range, keyed by lower-cased names, read by getRange.
     */
    public static Map<String, diagnostics.Range> rangeMap = new HashMap<String, diagnostics.Range>();
    public static double baseBa = 0.01;
    public static double baseBb = 0.01;

    /**
     * Fallback returned by getThreshold for null or unknown names.
     */
    private static double defaultValue = 0.02;
    /**
     * Fallback returned by getRange. loadFrom can change its bounds in place or swap it for a
     * parsed range, and getRange hands out this instance itself, so holders of it see in-place
     * changes.
     */
    private static diagnostics.Range defaultRange = new diagnostics.Range(-0.05, 0.05);
    public static double tolBe = 0.05;
    public static double tolBf = 0.02;
    public static double tolBg = 0.02;
    public static double tolBh = 0.02;
    public static double tolBi = 0.02;
    public static double gainBj = 1.5;
    public static double gainBk = 1.5;
    public static double gainBl = 0.8;
    public static double gainBm = 0.8;
    public static double gainBn = 1.5;
    public static double gainBo = 2.5;
    public static double gainBp = 0.8;
    public static double gainBq = 2.0;
    public static double gainBr = 1.5;
    public static double gainBs = 1.5;
    public static double gainBt = 0.8;
    public static double gainBu = 0.8;
    public static double gainBv = 1.5;
    public static double gainBw = 1.5;
    public static double gainBx = 1.5;
    public static double gainBy = 1.5;
    public static double gainBz = 1.5;
    public static double gainBA = 1.5;
    public static double gainBB = 1.5;
    public static double gainBC = 1.5;
    public static double gainBD = 1.0;
    /**
     * Angles held in radians. loadFrom converts degree inputs into them, and the Degrees-text
     * getters convert back; angleBF starts at pi/180, one degree.
     */
    public static double angleBE = 0.010000736613927507;
    public static double angleBF = 0.017453292519943295;
    public static double tolBG = 0.05;
    public static double tolBH = 0.005;
    public static double angleBI = 0.010000736613927507;
    public static double tolBJ = 0.01;
    /**
     * Scales all seven cornerFrame offsets; for example 0.001 gives outer points at -0.03 and
     * 0.03.
     */
    public static double trackWidth = 0.001;
    public static int sampleCount = 100;
    /**
     * Six names filled from PACKED_NAMES in the static initializer; only nameBM is also replaced
     * by loadFrom.
     */
    public static String nameBM;
    public static String nameBN;
    public static String nameBO;
    public static String nameBP;
    public static String nameBQ;
    public static String nameBR;
    public static int passCount = 3;
    public static boolean flagBT = true;
    public static double tolBU = 0.003;
    public static boolean flagBV = false;
    public static double limitBW = 5.0;
    public static double limitBX = 20.0;
    public static double limitBY = 0.1;
    public static int frameRate = 60;
    public static double offsetB0 = 0.1;
    public static double offsetB1 = 4.0;
    public static double offsetB2 = 0.5;
    public static int countB3 = 5;
    public static int countB4 = 2;
    public static int countB5 = 5;
    public static int countB6 = 2;
    public static double stepB7 = 0.05;
    public static double stepB8 = 0.1;
    public static int sampleLimit = 100;
    /**
     * Default colour, replaced by loadFrom from a three-component vector when its key is present.
     */
    public static Color highlightColor = new Color(0.0F, 0.5F, 0.0F);
    /**
     * The three groupNames arrays and the three property sets stay null until loadFrom sees their
     * keys. The Cb, Cd and Cf getters return null or built-in defaults while their set is null: Cb
     * getters read propsA, Cd getters read propsB and Cf getters read propsC.
     */
    public static String[] groupNamesA = null;
    public static CountedMap propsA = null;
    public static String[] groupNamesB = null;
    public static CountedMap propsB = null;
    public static String[] groupNamesC = null;
    public static CountedMap propsC = null;
    public static boolean enabledG = true;
    public static boolean enabledH = true;
    public static double epsilonCi = 0.002;
    /**
     * The map passed to the latest loadFrom call, held by reference, so later changes the caller
     * makes to it show up in getRawFor.
     */
    public static CountedMap activeProps = new CountedMap();
    /**
     * Label names and their values, index-aligned; loadFrom fills both and also copies them to
     * ItemInfo's static fields.
     */
    public static String[] labelNames = null;
    public static final String keyCl;
    public static final String keyCm;
    public static final String keyCn;
    public static final String keyCo;
    public static String[] labelValues = null;
    public static boolean flagCq = true;
    /**
     * Read once at class initialization and never refreshed by loadFrom.
     */
    public static boolean debugEnabled = FeatureFlags2.DebugMode.isEnabled();
    public static boolean flagCs = false;

    /**
     * Groups whose items are scanned by rebuildIndex and findNodesByKey; after changing this list
     * or its items, call markDirty so findPair does not serve a stale index.
     */
    public static List<Group3> listeners = new ArrayList<Group3>();
    /**
     * Key to a two-slot array of the items that share that key, built by rebuildIndex.
     */
    private static Map<String, ItemInfo[]> elementIndex = new HashMap<String, ItemInfo[]>();
    /**
     * Starts true so the first findPair builds the index.
     */
    private static boolean indexDirty = true;
    /**
     * Decoded string table of 349 entries that supplies every key, marker and separator used by
     * this class.
     */
    private static final String[] PACKED_NAMES;

    static {
        // the string table is stored encoded in two blocks of length-prefixed entries
        String[] strings = new String[349];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first entry's length comes from this literal (20). After each entry, the next
        // character gives the length of the following entry. The loop steps offset past that
        // length character (offset++) before taking the next substring, and it ends once offset
        // reaches the block's length.
        int length = '\u0014';
        int offset = -1;
        while (true) {
            offset++;
            // Entries of the first block are decoded with key 74 and those of the second block
            // with key 98; decode needs the right key for each block.
            strings[count++] = decode(data.substring(offset, offset + length), 74);
            if ((offset += length) >= dataLength) {
                break;
            }
            length = data.charAt(offset);
        }
        data = "";
        dataLength = "".length();
        // The second block's first entry length is 23, and the rest of it is read the same way as
        // the first block.
        length = '\u0017';
        offset = -1;
        while (true) {
            offset++;
            strings[count++] = decode(data.substring(offset, offset + length), 98);
            if ((offset += length) >= dataLength) {
                break;
            }
            length = data.charAt(offset);
        }
        PACKED_NAMES = strings;
        // Fields are bound by fixed index into the table, so the order of these assignments does
        // not matter; changing an index changes which string a field receives.
        keyAH = PACKED_NAMES[11];
        keyCn = PACKED_NAMES[343];
        keyAAA = PACKED_NAMES[163];
        keyCapH = PACKED_NAMES[30];
        keyAK = PACKED_NAMES[57];
        keyCapL = PACKED_NAMES[261];
        keyCapN = PACKED_NAMES[346];
        keyAD = PACKED_NAMES[248];
        keyAv = PACKED_NAMES[95];
        keyCapF = PACKED_NAMES[255];
        keyCapC = PACKED_NAMES[205];
        keyZ = PACKED_NAMES[118];
        keyCapX = PACKED_NAMES[139];
        keyAa = PACKED_NAMES[212];
        keyAz = PACKED_NAMES[195];
        keyCo = PACKED_NAMES[189];
        keyAc = PACKED_NAMES[12];
        keyAt = PACKED_NAMES[161];
        keyX = PACKED_NAMES[106];
        keyU = PACKED_NAMES[329];
        keyV = PACKED_NAMES[7];
        keyY = PACKED_NAMES[36];
        keyCapS = PACKED_NAMES[134];
        keyAx = PACKED_NAMES[216];
        keyCapB = PACKED_NAMES[279];
        keyAE = PACKED_NAMES[240];
        keyAo = PACKED_NAMES[122];
        keyCapZ = PACKED_NAMES[271];
        keyCapK = PACKED_NAMES[298];
        keyCapQ = PACKED_NAMES[15];
        keyAr = PACKED_NAMES[141];
        keyW = PACKED_NAMES[151];
        keyCapD = PACKED_NAMES[153];
        keyCapR = PACKED_NAMES[236];
        keyCapV = PACKED_NAMES[86];
        keyCapJ = PACKED_NAMES[253];
        keyAl = PACKED_NAMES[169];
        keyAi = PACKED_NAMES[308];
        keyAG = PACKED_NAMES[26];
        keyCapU = PACKED_NAMES[200];
        keyCapY = PACKED_NAMES[299];
        keyAF = PACKED_NAMES[156];
        keyAy = PACKED_NAMES[138];
        keyAq = PACKED_NAMES[119];
        keyCapW = PACKED_NAMES[193];
        keyAp = PACKED_NAMES[10];
        keyCapE = PACKED_NAMES[29];
        keyAJ = PACKED_NAMES[64];
        keyAk = PACKED_NAMES[198];
        keyAn = PACKED_NAMES[325];
        keyCapA = PACKED_NAMES[315];
        keyCapI = PACKED_NAMES[53];
        keyAI = PACKED_NAMES[100];
        keyAAB = PACKED_NAMES[113];
        keyCapM = PACKED_NAMES[49];
        keyCm = PACKED_NAMES[277];
        keyAu = PACKED_NAMES[175];
        keyAs = PACKED_NAMES[228];
        keyCapO = PACKED_NAMES[143];
        keyAb = PACKED_NAMES[249];
        keyAw = PACKED_NAMES[8];
        keyAj = PACKED_NAMES[304];
        keyAm = PACKED_NAMES[79];
        keyCapT = PACKED_NAMES[4];
        keyCapP = PACKED_NAMES[43];
        keyCl = PACKED_NAMES[165];
        keyCapG = PACKED_NAMES[300];
        nameBM = PACKED_NAMES[133];
        nameBN = PACKED_NAMES[191];
        nameBO = PACKED_NAMES[115];
        nameBP = PACKED_NAMES[96];
        nameBQ = PACKED_NAMES[105];
        nameBR = PACKED_NAMES[76];
    }

    /**
     * XORs each character with key XOR a mask chosen by position modulo 7, so the mask sequence
     * repeats every seven characters. Applying it twice with the same key restores the input. The
     * result is interned, so equal table entries are the same String instance.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 73;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns the value paired with the first key that is greater than or equal to the input, and
     * the last value when the input exceeds every key. For keys [10, 50] and values [0.02, 0.05]:
     * 5 gives 0.02, 30 gives 0.05 and 80 gives 0.05. With no entries loaded, the final get throws
     * IndexOutOfBoundsException.
     */
    public static double thresholdValue(double value) {
        int index = 0;
        Iterator<Double> iterator = thresholdKeys.iterator();
        while (iterator.hasNext()) {
            if (value <= iterator.next()) {
                return thresholdList.get(index).doubleValue();
            }
            index++;
        }
        return thresholdList.get(thresholdList.size() - 1).doubleValue();
    }

    /**
     * Builds a range centred on zero whose half-width is the threshold looked up for the value;
     * for example 0.05 gives -0.05 to 0.05.
     */
    public static diagnostics.Range symmetricRange(double value) {
        double limit = thresholdValue(value);
        return new diagnostics.Range(-limit, limit);
    }

    /**
     * Removes every occurrence of two table entries, the first one and then the second, from the
     * text.
     */
    public static String stripMarkers(String text) {
        return text.replace(PACKED_NAMES[301], "").replace(PACKED_NAMES[69], "");
    }

    /**
     * This and the following hasMarker methods each test for a different table entry as a plain
     * substring, with case counting.
     */
    public static boolean hasMarkerB(String text) {
        return text.contains(PACKED_NAMES[176]);
    }

    public static boolean hasMarkerC(String text) {
        return text.contains(PACKED_NAMES[256]);
    }

    public static boolean hasMarkerD(String text) {
        return text.contains(PACKED_NAMES[237]);
    }

    public static boolean hasMarkerE(String text) {
        return text.contains(PACKED_NAMES[345]);
    }

    public static boolean hasMarkerF(String text) {
        return text.contains(PACKED_NAMES[140]);
    }

    public static boolean hasMarkerG(String text) {
        return text.contains(PACKED_NAMES[190]);
    }

    public static boolean hasMarkerH(String text) {
        return text.contains(PACKED_NAMES[273]);
    }

    public static boolean hasMarkerI(String text) {
        return text.contains(PACKED_NAMES[286]);
    }

    /**
     * Null groupMap allows everything. A group with no entry or an empty member list allows
     * nothing. Otherwise the name must equal one member, ignoring case.
     */
    private static boolean matchesAllowed(String group, String name) {
        if (groupMap == null) {
            return true;
        }
        List<String> allowed = groupMap.get(group);
        if (Checks.isEmpty(allowed)) {
            return false;
        }
        Iterator<String> iterator = allowed.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null item is never allowed; otherwise the check runs on the item's type name.
     */
    public static boolean isAllowedFor(String group, ItemInfo item) {
        if (item == null) {
            return false;
        }
        return matchesAllowed(group, item.getTypeName());
    }

    /**
     * Unlike matchesAllowed, membership here uses List.contains, so case must match exactly. The
     * result is null when no map is loaded and may be an empty list; group order follows HashMap
     * iteration and is unspecified.
     */
    public static List<String> findGroupsContaining(String name) {
        if (groupMap == null) {
            return null;
        }
        List<String> groups = new ArrayList<String>();
        Iterator<Map.Entry<String, List<String>>> iterator = groupMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            String key = entry.getKey();
            List<String> members = entry.getValue();
            if (Checks.isEmpty(members) || !members.contains(name)) {
                continue;
            }
            groups.add(key);
        }
        return groups;
    }

    /**
     * Only sets the flag; the rebuild happens on the next findPair or an explicit rebuildIndex
     * call.
     */
    public static void markDirty() {
        indexDirty = true;
    }

    /**
     * Returns at once when the index is clean. Otherwise it clears the index and rescans every
     * non-null group, then clears the flag, so repeated calls without markDirty cost nothing.
     */
    public static void rebuildIndex() {
        if (!indexDirty) {
            return;
        }
        elementIndex.clear();
        Iterator<Group3> groupIterator = listeners.iterator();
        while (groupIterator.hasNext()) {
            Group3 group = groupIterator.next();
            if (group == null) {
                continue;
            }
            List<ItemInfo> items = group.getItems();
            if (Checks.isEmpty(items)) {
                continue;
            }
            Iterator<ItemInfo> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                ItemInfo item = itemIterator.next();
                // The key comes from one property. When that property is absent, a second property
                // is used instead, unless it only repeats the item's own name, in which case the
                // item is not indexed.
                String key = (String) item.getProperty(PACKED_NAMES[160]);
                if (key == null) {
                    key = (String) item.getProperty(PACKED_NAMES[257]);
                    if (key != null && key.equals(item.getName())) {
                        key = null;
                    }
                }
                if (key == null) {
                    continue;
                }
                ItemInfo[] pair = elementIndex.get(key);
                if (pair == null) {
                    pair = new ItemInfo[2];
                    pair[0] = null;
                    pair[1] = null;
                    elementIndex.put(key, pair);
                }
                // The first item with a key takes slot 0 and every later one overwrites slot 1.
                // For items A, B and C sharing a key the pair ends as [A, C], and B is lost from
                // the pair.
                if (pair[0] == null) {
                    pair[0] = item;
                    continue;
                }
                pair[1] = item;
            }
        }
        indexDirty = false;
    }

    /** Load per metre of a paired item's axis and the largest load; whether meshes show as wireframes. */
    public static double loadFactor = 1.0, maxLoad = 1000.0;
    public static boolean showWireframe = true;
    /** The margin (metres) and the grey gradient threshold of snapping an outline to an image. */
    public static double snapMargin = 0.01, snapThreshold = 100;
    /** How item meshes are exported, and what with. */
    public static double exportTolerance = 0.001, exportResolution = 0.01, exportScale = 1.0;
    public static int exportPrecision = 6;
    public static boolean exportTextures = true, exportNormals = true, exportColors = true, exportLabels = true;

    /** Whether the item has the named feature: a parameter of that name set to other than "", "0" or "false". */
    public static boolean hasFeature(String feature, ItemInfo item) {
        // The parameter is trimmed first, so " 0 " and " FALSE " also count as not set.
        String v = item.getParam(feature).trim();
        return !v.isEmpty() && !v.equals("0") && !v.equalsIgnoreCase("false");
    }

    /**
     * Null in gives null out. A dirty index is rebuilt first. The item's key is derived the same
     * two-step way as in rebuildIndex (one property, then a fallback property unless it equals the
     * item's name), and items without a key or without an index entry have no pair.
     */
    public static ItemInfo findPair(ItemInfo item) {
        if (item == null) {
            return null;
        }
        if (indexDirty) {
            rebuildIndex();
        }
        String key = (String) item.getProperty(PACKED_NAMES[337]);
        if (key == null) {
            key = (String) item.getProperty(PACKED_NAMES[146]);
            if (key != null && key.equals(item.getName())) {
                key = null;
            }
        }
        if (key == null) {
            return null;
        }
        ItemInfo[] pair = elementIndex.get(key);
        if (pair == null) {
            return null;
        }
        // Items are compared by identity and the result is the slot that is not the item. Pair [A,
        // B] gives B for A and A for B; [A, null] gives null for A; an item that is in neither
        // slot gets pair[0].
        return pair[0] != item ? pair[0] : pair[1] != item ? pair[1] : null;
    }

    /**
     * Scans the groups directly each time, without the index or its dirty flag, and collects items
     * whose property equals the key exactly. The result is null, not an empty list, when nothing
     * matches.
     */
    public static List<ItemInfo> findNodesByKey(String key) {
        List<ItemInfo> found = null;
        Iterator<Group3> groupIterator = listeners.iterator();
        while (groupIterator.hasNext()) {
            Group3 group = groupIterator.next();
            if (group == null) {
                continue;
            }
            List<ItemInfo> items = group.getItems();
            if (Checks.isEmpty(items)) {
                continue;
            }
            Iterator<ItemInfo> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                ItemInfo item = itemIterator.next();
                String value = (String) item.getProperty(PACKED_NAMES[337]);
                if (value != null && value.equals(key)) {
                    if (found == null) {
                        found = new ArrayList<ItemInfo>();
                    }
                    found.add(item);
                }
            }
        }
        return found;
    }

    /**
     * The map is stored as-is, not copied. Each setting changes only when its key is present and
     * otherwise keeps its current value, so successive calls build on each other. Direct casts of
     * the form (Double) or (Integer) throw ClassCastException when the stored value has another
     * type, and NullPointerException when it is null.
     */
    public static void loadFrom(CountedMap props) {
        activeProps = props;
        if (activeProps.containsKey(PACKED_NAMES[25])) {
            stepB8 = (Double) activeProps.get(PACKED_NAMES[310]);
        }
        if (activeProps.containsKey(PACKED_NAMES[94])) {
            // The input is an angle in degrees, stored as |cos| of its radian value; for example
            // 60 degrees gives 0.5 and 120 degrees also gives 0.5.
            rearCosLimit = Math.abs(Math.cos(((Double) activeProps.get(PACKED_NAMES[209])).doubleValue() * Math.PI / 180.0));
        }
        if (activeProps.containsKey(PACKED_NAMES[162])) {
            sideCosLimit = Math.abs(Math.cos(((Double) activeProps.get(PACKED_NAMES[135])).doubleValue() * Math.PI / 180.0));
        }
        if (activeProps.containsKey(PACKED_NAMES[93])) {
            frontCosLimit = Math.abs(Math.cos(((Double) activeProps.get(PACKED_NAMES[74])).doubleValue() * Math.PI / 180.0));
        }
        if (activeProps.containsKey(PACKED_NAMES[92])) {
            maxSlip = (Double) activeProps.get(PACKED_NAMES[107]);
        }
        if (activeProps.containsKey(PACKED_NAMES[290])) {
            minSlip = (Double) activeProps.get(PACKED_NAMES[206]);
        }
        if (activeProps.containsKey(PACKED_NAMES[85])) {
            useCache = (Boolean) activeProps.get(PACKED_NAMES[207]);
        }
        if (activeProps.containsKey(PACKED_NAMES[81])) {
            bufferSize = (Integer) activeProps.get(PACKED_NAMES[145]);
        }
        if (activeProps.containsKey(PACKED_NAMES[68])) {
            // Changes the fallback of getThreshold, not entries already in valueMap.
            defaultValue = (Double) activeProps.get(PACKED_NAMES[272]);
        }
        if (activeProps.containsKey(PACKED_NAMES[184])) {
            // Sets both bounds of the shared default range in place to -limit and +limit; for
            // example 0.03 gives -0.03 to 0.03 for every holder of that instance.
            double limit = (Double) activeProps.get(PACKED_NAMES[17]);
            defaultRange.x = -limit;
            defaultRange.y = limit;
        }
        if (activeProps.containsKey(PACKED_NAMES[287])) {
            // Degrees in, radians stored; for example 1 degree becomes 0.0174533.
            angleBE = (Double) activeProps.get(PACKED_NAMES[59]) * Math.PI / 180.0;
        }
        if (activeProps.containsKey(PACKED_NAMES[284])) {
            angleBF = (Double) activeProps.get(PACKED_NAMES[246]) * Math.PI / 180.0;
        }
        if (activeProps.containsKey(PACKED_NAMES[268])) {
            tolBe = (Double) activeProps.get(PACKED_NAMES[238]);
        }
        if (activeProps.containsKey(PACKED_NAMES[109])) {
            tolBG = (Double) activeProps.get(PACKED_NAMES[83]);
        }
        if (activeProps.containsKey(PACKED_NAMES[302])) {
            tolBH = (Double) activeProps.get(PACKED_NAMES[181]);
        }
        if (activeProps.containsKey(PACKED_NAMES[60])) {
            angleBI = (Double) activeProps.get(PACKED_NAMES[20]) * Math.PI / 180.0;
        }
        if (activeProps.containsKey(PACKED_NAMES[126])) {
            tolBJ = (Double) activeProps.get(PACKED_NAMES[5]);
        }
        if (activeProps.containsKey(PACKED_NAMES[28])) {
            baseBa = (Double) activeProps.get(PACKED_NAMES[75]);
        }
        if (activeProps.containsKey(PACKED_NAMES[104])) {
            baseBb = (Double) activeProps.get(PACKED_NAMES[233]);
        }
        if (activeProps.containsKey(PACKED_NAMES[158])) {
            trackWidth = (Double) activeProps.get(PACKED_NAMES[54]);
        }
        if (activeProps.containsKey(PACKED_NAMES[62])) {
            tolBf = (Double) activeProps.get(PACKED_NAMES[2]);
        }
        if (activeProps.containsKey(PACKED_NAMES[213])) {
            tolBg = (Double) activeProps.get(PACKED_NAMES[327]);
        }
        if (activeProps.containsKey(PACKED_NAMES[297])) {
            tolBh = (Double) activeProps.get(PACKED_NAMES[50]);
        }
        if (activeProps.containsKey(PACKED_NAMES[245])) {
            tolBi = (Double) activeProps.get(PACKED_NAMES[314]);
        }
        if (activeProps.containsKey(PACKED_NAMES[42])) {
            nameBM = (String) activeProps.get(PACKED_NAMES[127]);
        }
        if (activeProps.containsKey(PACKED_NAMES[24])) {
            passCount = (Integer) activeProps.get(PACKED_NAMES[309]);
        }
        if (activeProps.containsKey(PACKED_NAMES[344])) {
            tolBU = (Double) activeProps.get(PACKED_NAMES[120]);
        }
        if (activeProps.containsKey(PACKED_NAMES[225])) {
            limitBY = (Double) activeProps.get(PACKED_NAMES[312]);
        }
        if (activeProps.containsKey(PACKED_NAMES[336])) {
            // Read through getBoolean with false as its fallback, unlike the direct casts used for
            // most other values.
            flagBV = activeProps.getBoolean(PACKED_NAMES[241], false);
        }
        if (activeProps.containsKey(PACKED_NAMES[9])) {
            // getDouble falls back to the field's current value, so a value that cannot be read
            // leaves the setting unchanged.
            limitBW = activeProps.getDouble(PACKED_NAMES[250], limitBW);
        }
        if (activeProps.containsKey(PACKED_NAMES[274])) {
            limitBX = activeProps.getDouble(PACKED_NAMES[316], limitBX);
        }
        if (activeProps.containsKey(PACKED_NAMES[196])) {
            frameRate = (Integer) activeProps.get(PACKED_NAMES[334]);
        }
        if (activeProps.containsKey(PACKED_NAMES[341])) {
            offsetB0 = (Double) activeProps.get(PACKED_NAMES[294]);
        }
        if (activeProps.containsKey(PACKED_NAMES[330])) {
            offsetB1 = (Double) activeProps.get(PACKED_NAMES[278]);
        }
        if (activeProps.containsKey(PACKED_NAMES[197])) {
            offsetB2 = (Double) activeProps.get(PACKED_NAMES[84]);
        }
        if (activeProps.containsKey(PACKED_NAMES[177])) {
            countB3 = (Integer) activeProps.get(PACKED_NAMES[148]);
        }
        if (activeProps.containsKey(PACKED_NAMES[269])) {
            countB4 = (Integer) activeProps.get(PACKED_NAMES[47]);
        }
        if (activeProps.containsKey(PACKED_NAMES[55])) {
            countB5 = (Integer) activeProps.get(PACKED_NAMES[321]);
        }
        if (activeProps.containsKey(PACKED_NAMES[61])) {
            countB6 = (Integer) activeProps.get(PACKED_NAMES[136]);
        }
        if (activeProps.containsKey(PACKED_NAMES[199])) {
            stepB7 = (Double) activeProps.get(PACKED_NAMES[117]);
        }
        if (activeProps.containsKey(PACKED_NAMES[275])) {
            // The vector's components feed the float Color constructor, which requires each one to
            // lie between 0 and 1 and throws IllegalArgumentException otherwise.
            org.jogamp.vecmath.Vector3f color = activeProps.getTyped(PACKED_NAMES[180], org.jogamp.vecmath.Vector3f.class,
                    new org.jogamp.vecmath.Vector3f(0.0F, 0.5882353F, 0.0F));
            highlightColor = new Color(color.getX(), color.getY(), color.getZ());
        }
        if (activeProps.containsKey(PACKED_NAMES[326])) {
            sampleLimit = (Integer) activeProps.get(PACKED_NAMES[71]);
        }
        if (activeProps.containsKey(PACKED_NAMES[159])) {
            flagBT = (Boolean) activeProps.get(PACKED_NAMES[332]);
        }
        if (activeProps.containsKey(PACKED_NAMES[194])) {
            gainBj = (Double) activeProps.get(PACKED_NAMES[188]);
        }
        if (activeProps.containsKey(PACKED_NAMES[111])) {
            gainBk = (Double) activeProps.get(PACKED_NAMES[114]);
        }
        if (activeProps.containsKey(PACKED_NAMES[41])) {
            gainBl = (Double) activeProps.get(PACKED_NAMES[320]);
        }
        if (activeProps.containsKey(PACKED_NAMES[116])) {
            gainBm = (Double) activeProps.get(PACKED_NAMES[178]);
        }
        if (activeProps.containsKey(PACKED_NAMES[211])) {
            gainBn = (Double) activeProps.get(PACKED_NAMES[52]);
        }
        if (activeProps.containsKey(PACKED_NAMES[226])) {
            gainBo = (Double) activeProps.get(PACKED_NAMES[46]);
        }
        if (activeProps.containsKey(PACKED_NAMES[27])) {
            gainBp = (Double) activeProps.get(PACKED_NAMES[87]);
        }
        if (activeProps.containsKey(PACKED_NAMES[239])) {
            gainBq = (Double) activeProps.get(PACKED_NAMES[0]);
        }
        if (activeProps.containsKey(PACKED_NAMES[270])) {
            gainBr = (Double) activeProps.get(PACKED_NAMES[192]);
        }
        if (activeProps.containsKey(PACKED_NAMES[70])) {
            gainBs = (Double) activeProps.get(PACKED_NAMES[348]);
        }
        if (activeProps.containsKey(PACKED_NAMES[102])) {
            gainBt = (Double) activeProps.get(PACKED_NAMES[247]);
        }
        if (activeProps.containsKey(PACKED_NAMES[157])) {
            gainBu = (Double) activeProps.get(PACKED_NAMES[182]);
        }
        if (activeProps.containsKey(PACKED_NAMES[167])) {
            gainBv = (Double) activeProps.get(PACKED_NAMES[265]);
        }
        if (activeProps.containsKey(PACKED_NAMES[227])) {
            gainBw = (Double) activeProps.get(PACKED_NAMES[221]);
        }
        if (activeProps.containsKey(PACKED_NAMES[154])) {
            gainBx = (Double) activeProps.get(PACKED_NAMES[243]);
        }
        if (activeProps.containsKey(PACKED_NAMES[242])) {
            gainBy = (Double) activeProps.get(PACKED_NAMES[168]);
        }
        if (activeProps.containsKey(PACKED_NAMES[171])) {
            gainBz = (Double) activeProps.get(PACKED_NAMES[203]);
        }
        if (activeProps.containsKey(PACKED_NAMES[235])) {
            gainBA = (Double) activeProps.get(PACKED_NAMES[6]);
        }
        if (activeProps.containsKey(PACKED_NAMES[218])) {
            gainBB = (Double) activeProps.get(PACKED_NAMES[318]);
        }
        if (activeProps.containsKey(PACKED_NAMES[342])) {
            gainBC = (Double) activeProps.get(PACKED_NAMES[137]);
        }
        if (activeProps.containsKey(PACKED_NAMES[91])) {
            gainBD = (Double) activeProps.get(PACKED_NAMES[166]);
        }
        if (activeProps.containsKey(PACKED_NAMES[88])) {
            flagCq = (Boolean) activeProps.get(PACKED_NAMES[285]);
        }
        if (activeProps.containsKey(PACKED_NAMES[130])) {
            frontBias = (Double) activeProps.get(PACKED_NAMES[23]);
        }
        if (activeProps.containsKey(PACKED_NAMES[34])) {
            rearBias = (Double) activeProps.get(PACKED_NAMES[63]);
        }
        if (activeProps.containsKey(PACKED_NAMES[90])) {
            rideHeight = (Double) activeProps.get(PACKED_NAMES[65]);
        }
        if (activeProps.containsKey(PACKED_NAMES[224])) {
            downforce = (Double) activeProps.get(PACKED_NAMES[1]);
        }
        if (activeProps.containsKey(PACKED_NAMES[322])) {
            minBias = (Double) activeProps.get(PACKED_NAMES[313]);
        }
        if (activeProps.containsKey(PACKED_NAMES[58])) {
            maxBias = (Double) activeProps.get(PACKED_NAMES[217]);
        }
        if (activeProps.containsKey(PACKED_NAMES[72])) {
            // These four flags fall back to true, matching their field defaults.
            flagS = activeProps.getBoolean(PACKED_NAMES[259], true);
        }
        if (activeProps.containsKey(PACKED_NAMES[288])) {
            flagT = activeProps.getBoolean(PACKED_NAMES[174], true);
        }
        if (activeProps.containsKey(PACKED_NAMES[32])) {
            flagU = activeProps.getBoolean(PACKED_NAMES[112], true);
        }
        if (activeProps.containsKey(PACKED_NAMES[230])) {
            flagV = activeProps.getBoolean(PACKED_NAMES[324], true);
        }
        if (activeProps.containsKey(PACKED_NAMES[323])) {
            levelW = (Integer) activeProps.get(PACKED_NAMES[40]);
        }
        if (activeProps.containsKey(PACKED_NAMES[123])) {
            levelX = (Integer) activeProps.get(PACKED_NAMES[16]);
        }
        if (activeProps.containsKey(PACKED_NAMES[262])) {
            levelY = (Integer) activeProps.get(PACKED_NAMES[98]);
        }
        if (activeProps.containsKey(PACKED_NAMES[280])) {
            levelZ = (Integer) activeProps.get(PACKED_NAMES[97]);
        }
        if (activeProps.containsKey(PACKED_NAMES[129])) {
            weightA0 = (Double) activeProps.get(PACKED_NAMES[338]);
        }
        if (activeProps.containsKey(PACKED_NAMES[37])) {
            weightA1 = (Double) activeProps.get(PACKED_NAMES[152]);
        }
        if (activeProps.containsKey(PACKED_NAMES[264])) {
            weightA2 = (Double) activeProps.get(PACKED_NAMES[19]);
        }
        if (activeProps.containsKey(PACKED_NAMES[347])) {
            weightA3 = (Double) activeProps.get(PACKED_NAMES[258]);
        }
        if (activeProps.containsKey(PACKED_NAMES[183])) {
            countA4 = (Integer) activeProps.get(PACKED_NAMES[51]);
        }
        if (activeProps.containsKey(PACKED_NAMES[339])) {
            countA5 = (Integer) activeProps.get(PACKED_NAMES[260]);
        }
        if (activeProps.containsKey(PACKED_NAMES[293])) {
            countA6 = (Integer) activeProps.get(PACKED_NAMES[231]);
        }
        if (activeProps.containsKey(PACKED_NAMES[340])) {
            countA7 = (Integer) activeProps.get(PACKED_NAMES[187]);
        }
        if (activeProps.containsKey(PACKED_NAMES[222])) {
            enabledH = activeProps.getBoolean(PACKED_NAMES[18], false);
        }
        if (activeProps.containsKey(PACKED_NAMES[186])) {
            epsilonCi = (Double) activeProps.get(PACKED_NAMES[276]);
        }
        if (activeProps.containsKey(PACKED_NAMES[201])) {
            flagCs = activeProps.getBoolean(PACKED_NAMES[124], false);
        }
        if (activeProps.containsKey(PACKED_NAMES[295])) {
            // A fresh map replaces the old one, so groups from earlier calls are dropped whenever
            // this key is present. Each entry must split into exactly two parts; each part is
            // tested against both the name prefix and the members prefix, so the two may come in
            // either order.
            groupMap = new HashMap<String, List<String>>();
            String[] entries = ((String) activeProps.get(PACKED_NAMES[44])).split("");
            if (entries != null) {
                for (int index = 0; index < entries.length; index++) {
                    String entry = entries[index];
                    if (Checks.isNullOrEmpty(entry)) {
                        continue;
                    }
                    String[] parts = entry.split("");
                    if (parts == null || parts.length != 2) {
                        continue;
                    }
                    String name = null;
                    String members = null;
                    for (int partIndex = 0; partIndex < 2; partIndex++) {
                        String part = parts[partIndex].trim();
                        if (!part.contains("")) {
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[244])) {
                            String[] pair = part.split("");
                            // Only a part whose left side equals the expected table entry,
                            // ignoring case, sets the name; anything else leaves it null and the
                            // entry is skipped.
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[73])) {
                                name = pair[1].trim();
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[131])) {
                            String[] pair = part.split("");
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[266])) {
                                members = pair[1].trim();
                            }
                        }
                    }
                    // An entry is stored only with both a name and members. A later entry with the
                    // same name replaces an earlier one.
                    if (!Checks.isNullOrEmpty(name) && !Checks.isNullOrEmpty(members)) {
                        if (!members.contains("")) {
                            members = members + "";
                        }
                        String[] memberNames = members.split("");
                        if (memberNames != null && memberNames.length != 0) {
                            List<String> memberList = new ArrayList<String>();
                            for (int memberIndex = 0; memberIndex < memberNames.length; memberIndex++) {
                                memberList.add(memberNames[memberIndex].trim());
                            }
                            if (!Checks.isEmpty(memberList)) {
                                groupMap.put(name, memberList);
                            }
                        }
                    }
                }
            }
        }
        if (activeProps.containsKey(PACKED_NAMES[292])) {
            // The arrays are sized to the number of entries. Every value first gets one table
            // default, and a value is replaced only when the text after the separator starts with
            // the expected prefix; the prefix is removed by cutting off the length of another
            // table entry.
            String[] entries = ((String) activeProps.get(PACKED_NAMES[48])).split("");
            labelNames = new String[entries.length];
            labelValues = new String[entries.length];
            for (int i = 0; i < labelValues.length; i++) {
                labelValues[i] = PACKED_NAMES[13];
            }
            for (int i = 0; i < labelNames.length; i++) {
                String entry = entries[i].trim();
                if (entry.contains(PACKED_NAMES[80])) {
                    String[] parts = entry.split(PACKED_NAMES[38]);
                    labelNames[i] = parts[0].trim();
                    if (parts[1].trim().startsWith(PACKED_NAMES[210])) {
                        labelValues[i] = parts[1].substring(PACKED_NAMES[220].length()).trim();
                    }
                } else {
                    labelNames[i] = entry;
                }
            }
            // The arrays are shared with ItemInfo, not copied. firstLabel is the first entry's
            // name, so this step expects at least one entry.
            ItemInfo.labelNames = labelNames;
            ItemInfo.labelValues = labelValues;
            ItemInfo.firstLabel = labelNames[0];
        }
        // The three property sets are built the same way: each is created on the first key that
        // needs it and is never reset, so values from earlier calls stay unless they are
        // overwritten. Items go under PACKED_NAMES[89], parsed text is merged by parse, and the
        // sub-map goes under PACKED_NAMES[307].
        if (activeProps.containsKey(PACKED_NAMES[281])) {
            if (propsA == null) {
                propsA = new CountedMap();
            }
            propsA.put(PACKED_NAMES[89], ((String) activeProps.get(PACKED_NAMES[132])).split(""));
        }
        if (activeProps.containsKey(PACKED_NAMES[303])) {
            if (propsA == null) {
                propsA = new CountedMap();
            }
            propsA.parse((String) activeProps.get(PACKED_NAMES[101]));
        }
        if (activeProps.containsKey(PACKED_NAMES[319])) {
            if (propsA == null) {
                propsA = new CountedMap();
            }
            String instances = (String) activeProps.get(PACKED_NAMES[251]);
            if (instances != null) {
                // ColumnLoader turns the text into a raw list, which getCbList later returns
                // through an unchecked cast.
                ArrayList list = ColumnLoader.parseList(instances);
                propsA.put(PACKED_NAMES[144], list);
            }
        }
        if (activeProps.containsKey(PACKED_NAMES[328])) {
            CountedMap sub = ColumnLoader.parseMap((String) activeProps.get(PACKED_NAMES[263]));
            if (propsA == null) {
                propsA = new CountedMap();
            }
            propsA.put(PACKED_NAMES[307], sub);
        }
        if (activeProps.containsKey(PACKED_NAMES[21])) {
            groupNamesA = ((String) activeProps.get(PACKED_NAMES[229])).split("");
        }
        if (activeProps.containsKey(PACKED_NAMES[149])) {
            if (propsB == null) {
                propsB = new CountedMap();
            }
            propsB.put(PACKED_NAMES[89], ((String) activeProps.get(PACKED_NAMES[110])).split(""));
        }
        if (activeProps.containsKey(PACKED_NAMES[311])) {
            if (propsB == null) {
                propsB = new CountedMap();
            }
            propsB.parse((String) activeProps.get(PACKED_NAMES[214]));
        }
        if (activeProps.containsKey(PACKED_NAMES[306])) {
            if (propsB == null) {
                propsB = new CountedMap();
            }
            String instances = (String) activeProps.get(PACKED_NAMES[234]);
            if (instances != null) {
                ArrayList list = ColumnLoader.parseList(instances);
                propsB.put(PACKED_NAMES[144], list);
            }
        }
        if (activeProps.containsKey(PACKED_NAMES[66])) {
            CountedMap sub = ColumnLoader.parseMap((String) activeProps.get(PACKED_NAMES[252]));
            if (propsB == null) {
                propsB = new CountedMap();
            }
            propsB.put(PACKED_NAMES[307], sub);
        }
        if (activeProps.containsKey(PACKED_NAMES[179])) {
            groupNamesB = ((String) activeProps.get(PACKED_NAMES[219])).split("");
        }
        if (activeProps.containsKey(PACKED_NAMES[67])) {
            if (propsC == null) {
                propsC = new CountedMap();
            }
            propsC.put(PACKED_NAMES[89], ((String) activeProps.get(PACKED_NAMES[282])).split(""));
        }
        if (activeProps.containsKey(PACKED_NAMES[305])) {
            if (propsC == null) {
                propsC = new CountedMap();
            }
            propsC.parse((String) activeProps.get(PACKED_NAMES[108]));
        }
        if (activeProps.containsKey(PACKED_NAMES[82])) {
            if (propsC == null) {
                propsC = new CountedMap();
            }
            String instances = (String) activeProps.get(PACKED_NAMES[331]);
            if (instances != null) {
                ArrayList list = ColumnLoader.parseList(instances);
                propsC.put(PACKED_NAMES[144], list);
            }
        }
        if (activeProps.containsKey(PACKED_NAMES[283])) {
            CountedMap sub = ColumnLoader.parseMap((String) activeProps.get(PACKED_NAMES[128]));
            if (propsC == null) {
                propsC = new CountedMap();
            }
            propsC.put(PACKED_NAMES[307], sub);
        }
        if (activeProps.containsKey(PACKED_NAMES[208])) {
            groupNamesC = ((String) activeProps.get(PACKED_NAMES[3])).split("");
        }
        // Runs on every call whether or not any key was present, producing points at 0, ±1, ±10
        // and ±30 times trackWidth. With trackWidth 0.001 they are -0.03, -0.01, -0.001, 0, 0.001,
        // 0.01 and 0.03.
        float farLeft = -30.0F * (float) trackWidth;
        float midLeft = -10.0F * (float) trackWidth;
        float nearLeft = -(float) trackWidth;
        float center = 0.0F;
        float nearRight = (float) trackWidth;
        float midRight = 10.0F * (float) trackWidth;
        float farRight = 30.0F * (float) trackWidth;
        cornerFrame = new Frame2(farLeft, midLeft, nearLeft, center, nearRight, midRight, farRight);
        if (activeProps.containsKey(PACKED_NAMES[14])) {
            // Both lists are cleared together only when this key is present, so the pairing of
            // keys and values survives.
            thresholdKeys.clear();
            thresholdList.clear();
            String[] entries = ((String) activeProps.get(PACKED_NAMES[223])).split("");
            if (entries != null) {
                for (int index = 0; index < entries.length; index++) {
                    String entry = entries[index];
                    if (Checks.isNullOrEmpty(entry)) {
                        continue;
                    }
                    String[] parts = entry.split("");
                    if (parts == null || parts.length != 2) {
                        continue;
                    }
                    // Positive infinity marks a number as not found, so an entry needs both a key
                    // and a value to be stored. Malformed numbers make Double.parseDouble throw
                    // NumberFormatException out of loadFrom.
                    double key = Double.POSITIVE_INFINITY;
                    double value = Double.POSITIVE_INFINITY;
                    for (int partIndex = 0; partIndex < 2; partIndex++) {
                        String part = parts[partIndex].trim();
                        if (!part.contains("")) {
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[289])) {
                            String[] pair = part.split("");
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[333])) {
                                key = Double.parseDouble(pair[1].trim());
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[204])) {
                            String[] pair = part.split("");
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[155])) {
                                value = Double.parseDouble(pair[1].trim());
                            }
                        }
                    }
                    if (key != Double.POSITIVE_INFINITY && value != Double.POSITIVE_INFINITY) {
                        // keep the keys sorted in ascending order
                        int insertAt = -1;
                        // The new entry goes before the first key that is strictly greater, and at
                        // the end when no key is greater. Keys [10, 50] plus 30 become [10, 30,
                        // 50], and plus 50 become [10, 50, 50], with the new entry after the old
                        // one; thresholdValue then reaches the older value first.
                        for (int position = 0; position < thresholdKeys.size(); position++) {
                            if (key < thresholdKeys.get(position).doubleValue()) {
                                insertAt = position;
                                break;
                            }
                        }
                        if (insertAt != -1) {
                            thresholdKeys.add(insertAt, Double.valueOf(key));
                            thresholdList.add(insertAt, Double.valueOf(value));
                        } else {
                            thresholdKeys.add(Double.valueOf(key));
                            thresholdList.add(Double.valueOf(value));
                        }
                    }
                }
            }
        }
        if (activeProps.containsKey(PACKED_NAMES[99])) {
            // The map is cleared only when this key is present. Names are lower-cased before
            // storing, and a repeated name keeps its last value.
            valueMap.clear();
            String[] entries = ((String) activeProps.get(PACKED_NAMES[142])).split("");
            if (entries != null) {
                for (int index = 0; index < entries.length; index++) {
                    String entry = entries[index];
                    if (Checks.isNullOrEmpty(entry)) {
                        continue;
                    }
                    String[] parts = entry.split("");
                    if (parts == null || parts.length != 2) {
                        continue;
                    }
                    String name = null;
                    double value = Double.POSITIVE_INFINITY;
                    for (int partIndex = 0; partIndex < 2; partIndex++) {
                        String part = parts[partIndex].trim();
                        if (!part.contains("")) {
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[78])) {
                            String[] pair = part.split("");
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[121])) {
                                name = pair[1].trim();
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[155])) {
                            String[] pair = part.split("");
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[155])) {
                                value = Double.parseDouble(pair[1].trim());
                            }
                        }
                    }
                    if (!Checks.isNullOrEmpty(name) && value != Double.POSITIVE_INFINITY) {
                        valueMap.put(name.toLowerCase(), value);
                    }
                }
            }
        }
        if (activeProps.containsKey(PACKED_NAMES[150])) {
            // The map is cleared only when this key is present. The value text is split on a space
            // into two bounds, passed to Range in the order given, and each bound must parse as a
            // double.
            rangeMap.clear();
            String[] entries = ((String) activeProps.get(PACKED_NAMES[56])).split("");
            if (entries != null) {
                for (int index = 0; index < entries.length; index++) {
                    String entry = entries[index];
                    if (Checks.isNullOrEmpty(entry)) {
                        continue;
                    }
                    String[] parts = entry.split("");
                    if (parts == null || parts.length != 2) {
                        continue;
                    }
                    String name = null;
                    diagnostics.Range range = null;
                    for (int partIndex = 0; partIndex < 2; partIndex++) {
                        String part = parts[partIndex].trim();
                        if (!part.contains("")) {
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[121])) {
                            String[] pair = part.split("");
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[121])) {
                                name = pair[1].trim();
                            }
                            continue;
                        }
                        if (part.toLowerCase().startsWith(PACKED_NAMES[155])) {
                            String[] pair = part.split("");
                            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(PACKED_NAMES[155])) {
                                String[] bounds = pair[1].trim().split(" ");
                                range = new diagnostics.Range(Double.parseDouble(bounds[0].trim()),
                                        Double.parseDouble(bounds[1].trim()));
                            }
                        }
                    }
                    if (!Checks.isNullOrEmpty(name) && range != null) {
                        // A name equal to this table entry, ignoring case, replaces the default
                        // range object itself instead of going into the map. Holders of the old
                        // default keep the old bounds.
                        if (PACKED_NAMES[125].equalsIgnoreCase(name)) {
                            defaultRange = range;
                        } else {
                            rangeMap.put(name.toLowerCase(), range);
                        }
                    }
                }
            }
        }
    }

    /**
     * The lookup lower-cases the name to match how loadFrom stores keys; null or unknown names get
     * defaultValue.
     */
    public static double getThreshold(String name) {
        if (name == null) {
            return defaultValue;
        }
        String key = name.toLowerCase();
        if (valueMap.containsKey(key)) {
            return valueMap.get(key).doubleValue();
        }
        return defaultValue;
    }

    /**
     * The half-width comes from the named threshold; for example 0.02 gives -0.02 to 0.02.
     */
    public static diagnostics.Range symmetricThreshold(String name) {
        double limit = getThreshold(name);
        return new diagnostics.Range(-limit, limit);
    }

    /**
     * Returns the stored instance itself, so changing its fields changes what later callers get
     * for the same name.
     */
    public static diagnostics.Range getRange(String name) {
        if (name == null) {
            return defaultRange;
        }
        String key = name.toLowerCase();
        if (!rangeMap.containsKey(key)) {
            return defaultRange;
        }
        return rangeMap.get(key);
    }

    /**
     * Null when propsA is absent or has no items; the stored value must be a String array or the
     * cast fails.
     */
    public static String[] getCbItems() {
        if (propsA == null) {
            return null;
        }
        return (String[]) propsA.get(PACKED_NAMES[89]);
    }

    /**
     * The size is kept as text and parsed with Integer.parseInt, which throws
     * NumberFormatException on non-numeric text; 18 is the fallback when no set or no size is
     * present.
     */
    public static int getCbSize() {
        if (propsA == null) {
            return 18;
        }
        if (propsA.containsKey(PACKED_NAMES[335])) {
            return Integer.parseInt((String) propsA.get(PACKED_NAMES[335]));
        }
        return 18;
    }

    /**
     * Disabled only when the property exists and equals one table entry, ignoring case; any other
     * value, or no value, counts as enabled.
     */
    public static boolean isCbEnabled() {
        if (propsA == null) {
            return true;
        }
        if (propsA.containsKey(PACKED_NAMES[164])
                && ((String) propsA.get(PACKED_NAMES[164])).equalsIgnoreCase(PACKED_NAMES[317])) {
            return false;
        }
        return true;
    }

    public static String getCbName() {
        if (propsA == null) {
            return null;
        }
        return (String) propsA.get(PACKED_NAMES[215]);
    }

    /**
     * Unchecked cast of the raw list stored by loadFrom; its elements are not checked when read.
     */
    public static ArrayList<CountedMap> getCbList() {
        if (propsA == null) {
            return null;
        }
        return (ArrayList) propsA.get(PACKED_NAMES[144]);
    }

    public static CountedMap getCbSub() {
        if (propsA == null) {
            return null;
        }
        return (CountedMap) propsA.get(PACKED_NAMES[39]);
    }

    public static String[] getCfItems() {
        if (propsC == null) {
            return null;
        }
        return (String[]) propsC.get(PACKED_NAMES[296]);
    }

    /**
     * Same pattern as getCbSize but reads propsC; 18 when the set is absent or the tested key is
     * missing.
     */
    public static int getCfSize() {
        if (propsC == null) {
            return 18;
        }
        if (propsC.containsKey(PACKED_NAMES[45])) {
            return Integer.parseInt((String) propsC.get(PACKED_NAMES[335]));
        }
        return 18;
    }

    /**
     * Same pattern as isCbEnabled, on propsC.
     */
    public static boolean isCfEnabled() {
        if (propsC == null) {
            return true;
        }
        if (propsC.containsKey(PACKED_NAMES[173])
                && ((String) propsC.get(PACKED_NAMES[164])).equalsIgnoreCase(PACKED_NAMES[185])) {
            return false;
        }
        return true;
    }

    public static String getCfName() {
        if (propsC == null) {
            return null;
        }
        return (String) propsC.get(PACKED_NAMES[215]);
    }

    public static ArrayList<CountedMap> getCfList() {
        if (propsC == null) {
            return null;
        }
        return (ArrayList) propsC.get(PACKED_NAMES[291]);
    }

    public static CountedMap getCfSub() {
        if (propsC == null) {
            return null;
        }
        return (CountedMap) propsC.get(PACKED_NAMES[307]);
    }

    public static String[] getCdItems() {
        if (propsB == null) {
            return null;
        }
        return (String[]) propsB.get(PACKED_NAMES[89]);
    }

    /**
     * Same pattern as getCbSize, on propsB.
     */
    public static int getCdSize() {
        if (propsB == null) {
            return 18;
        }
        if (propsB.containsKey(PACKED_NAMES[335])) {
            return Integer.parseInt((String) propsB.get(PACKED_NAMES[335]));
        }
        return 18;
    }

    public static boolean isCdEnabled() {
        if (propsB == null) {
            return true;
        }
        if (propsB.containsKey(PACKED_NAMES[164])
                && ((String) propsB.get(PACKED_NAMES[164])).equalsIgnoreCase(PACKED_NAMES[317])) {
            return false;
        }
        return true;
    }

    public static String getCdName() {
        if (propsB == null) {
            return null;
        }
        return (String) propsB.get(PACKED_NAMES[172]);
    }

    public static ArrayList<CountedMap> getCdList() {
        if (propsB == null) {
            return null;
        }
        return (ArrayList) propsB.get(PACKED_NAMES[144]);
    }

    public static CountedMap getCdSub() {
        if (propsB == null) {
            return null;
        }
        return (CountedMap) propsB.get(PACKED_NAMES[307]);
    }

    /**
     * Converts radians to degrees rounded to three decimals. Math.round of degrees times 1000 is
     * scaled by 1000L and then divided by 1000.0 twice. For pi/180 the steps are 1000, then
     * 1000000, then 1.0, and the text is "1.0".
     */
    public static String getBeDegreesText() {
        double degrees = 1000L * Math.round(angleBE * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return String.valueOf(degrees) + "";
    }

    public static String getBfDegreesText() {
        double degrees = 1000L * Math.round(angleBF * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return String.valueOf(degrees) + "";
    }

    public static String rangeTextFor(String name) {
        return formatRange(symmetricThreshold(name));
    }

    public static String rangeTextOfRange(String name) {
        return formatRange(getRange(name));
    }

    /**
     * Returns at once for a null range. When the bounds are exact negatives, one magnitude is
     * shown between two table entries; otherwise the upper bound is shown first, then the lower.
     * Numbers are shown in thousandths as whole numbers, so Range(-0.05, 0.05) shows 50, and
     * Range(-0.01, 0.03) shows 30, then -10.
     */
    public static String formatRange(diagnostics.Range range) {
        String text = "";
        if (range == null) {
            return text;
        }
        // Uses exact double equality, so bounds that differ only by rounding take the two-number
        // form.
        if (range.x == -range.y) {
            return PACKED_NAMES[147]
                    + String.valueOf((int) (1000L * Math.round(Math.abs(range.x) * 1000.0) / 1000.0F))
                    + PACKED_NAMES[267];
        }
        return String.valueOf((int) (1000L * Math.round(range.y * 1000.0) / 1000.0F))
                + PACKED_NAMES[31]
                + String.valueOf((int) (1000L * Math.round(range.x * 1000.0) / 1000.0F))
                + PACKED_NAMES[267];
    }

    public static String getBeText() {
        return formatNumber(tolBe);
    }

    public static String getBgText() {
        return formatNumber(tolBG);
    }

    public static String getBhText() {
        return formatNumber(tolBH);
    }

    /**
     * Shows the threshold band for a value; for example a value mapping to 0.02 shows 20 between
     * the symmetric-form table entries.
     */
    public static String formatSymmetric(double value) {
        return formatRange(symmetricRange(value));
    }

    public static String getBjText() {
        return formatNumber(tolBJ);
    }

    /**
     * Shows the item's value in thousandths using formatNumber.
     */
    public static String formatNodeValue(ItemInfo item) {
        return formatNumber(item.getValue());
    }

    public static String getBbText() {
        return formatNumber(baseBb);
    }

    public static String getBkText() {
        return formatNumber(trackWidth);
    }

    /**
     * Infinite values produce no digits. Finite values are shown in thousandths as an int followed
     * by a table entry: 0.005 rounds to 5, then becomes 5000, then 5.0, shown as 5. NaN passes the
     * infinity test and Math.round turns it into 0.
     */
    public static String formatNumber(double value) {
        if (value != Double.POSITIVE_INFINITY && value != Double.NEGATIVE_INFINITY) {
            String text = "";
            int rounded = (int) (1000L * Math.round(value * 1000.0) / 1000.0);
            return String.valueOf(rounded) + PACKED_NAMES[170];
        }
        return "";
    }

    /**
     * Same three-decimal degree conversion as getBeDegreesText, applied to angleBI.
     */
    public static String getBiDegreesText() {
        double degrees = 1000L * Math.round(angleBI * 180.0 / Math.PI * 1000.0) / 1000.0 / 1000.0;
        return String.valueOf(degrees) + "";
    }

    /**
     * Dispatches on the string's hash and then confirms with equals, because different strings can
     * share a hash. Any type that does not match, including one with a matching hash but different
     * text, gets the propsA items. A null type throws NullPointerException at hashCode.
     */
    public static String[] getItemsFor(String type) {
        switch (type.hashCode()) {
            case 1117485280:
                if (!type.equals(PACKED_NAMES[103])) {
                    break;
                }
                return getCfItems();
            case 2048542086:
                if (!type.equals(PACKED_NAMES[232])) {
                    break;
                }
                return getCdItems();
            default:
                break;
        }
        return getCbItems();
    }

    /**
     * Same hash-then-equals dispatch as getItemsFor, choosing between the enabled checks of
     * propsC, propsB and propsA; a null type throws at hashCode.
     */
    public static boolean isEnabledFor(String type) {
        switch (type.hashCode()) {
            case 1117485280:
                if (!type.equals(PACKED_NAMES[77])) {
                    break;
                }
                return isCfEnabled();
            case 2048542086:
                if (!type.equals(PACKED_NAMES[232])) {
                    break;
                }
                return isCdEnabled();
            default:
                break;
        }
        return isCbEnabled();
    }

    /**
     * Hash-then-equals dispatch to the size getters, with its own hash constant for the propsC
     * case; anything unmatched gets getCbSize, so the result is 18 when no set is loaded.
     */
    public static int getSizeFor(String type) {
        switch (type.hashCode()) {
            case 1708914125:
                if (!type.equals(PACKED_NAMES[254])) {
                    break;
                }
                return getCfSize();
            case 2048542086:
                if (!type.equals(PACKED_NAMES[22])) {
                    break;
                }
                return getCdSize();
            default:
                break;
        }
        return getCbSize();
    }

    /**
     * Same dispatch as getItemsFor, returning the name stored in the chosen property set, or null
     * when that set is absent.
     */
    public static String getNameFor(String type) {
        switch (type.hashCode()) {
            case 1117485280:
                if (!type.equals(PACKED_NAMES[103])) {
                    break;
                }
                return getCfName();
            case 2048542086:
                if (!type.equals(PACKED_NAMES[232])) {
                    break;
                }
                return getCdName();
            default:
                break;
        }
        return getCbName();
    }

    /**
     * Same dispatch, returning the chosen set's parsed list, or null when that set is absent.
     */
    public static ArrayList<CountedMap> getListFor(String type) {
        switch (type.hashCode()) {
            case 1117485280:
                if (!type.equals(PACKED_NAMES[103])) {
                    break;
                }
                return getCfList();
            case 2048542086:
                if (!type.equals(PACKED_NAMES[232])) {
                    break;
                }
                return getCdList();
            default:
                break;
        }
        return getCbList();
    }

    /**
     * Same dispatch, returning the chosen set's sub-map, or null when that set is absent.
     */
    public static CountedMap getSubFor(String type) {
        switch (type.hashCode()) {
            case 1117485280:
                if (!type.equals(PACKED_NAMES[103])) {
                    break;
                }
                return getCfSub();
            case 2048542086:
                if (!type.equals(PACKED_NAMES[232])) {
                    break;
                }
                return getCdSub();
            default:
                break;
        }
        return getCbSub();
    }

    /**
     * Unlike the other dispatchers, this one reads the unparsed text straight from activeProps. It
     * therefore reflects the latest map passed to loadFrom, including any changes the caller made
     * to it afterwards.
     */
    public static String getRawFor(String type) {
        switch (type.hashCode()) {
            case 1117485280:
                if (!type.equals(PACKED_NAMES[103])) {
                    break;
                }
                return (String) activeProps.get(PACKED_NAMES[202]);
            case 2048542086:
                if (!type.equals(PACKED_NAMES[232])) {
                    break;
                }
                return (String) activeProps.get(PACKED_NAMES[33]);
            default:
                break;
        }
        return (String) activeProps.get(PACKED_NAMES[35]);
    }
}
