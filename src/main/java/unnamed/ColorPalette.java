/*
 * Builds a palette of named colors from a JSON string and maps color numbers to those colors
 * through a list of labels. The parsing constructor splits the parsed map into integer keys, which
 * fill labels by index, and other keys, which become NamedColor entries. getColor then wraps a
 * number onto a label and matches that label against entry names, ignoring case. Lookups that find
 * nothing fall back to the shared defaultColor. The static initializer must run first, because it
 * fills the string table used for map keys, log messages and fallback labels, and it creates the
 * default entry.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorPalette {

    /**
     * Gives a one-entry palette whose only label is the default entry's name, so getColor on it
     * matches that entry and returns defaultColor; entries is the static array itself, not a copy.
     */
    public ColorPalette() {
        lowCount = 1;
        highCount = 1;
        entries = defaultEntries;
        labels = new ArrayList<>();
        this.labels.add(defaultEntry.getName());
    }

    public ColorPalette(String jsonString) {
        this.labels = new ArrayList<>();
        try {
            Map<String,String> map = Parser.parseMap(jsonString);
            // The count key and the optional factor key are removed before sizing, so map.size()
            // counts only labels and colors.
            int count = Integer.parseInt(map.get(strings[0]));
            map.remove(strings[0]);
            this.factor = 1;
            if (map.containsKey(strings[5])) {
                // The factor is parsed as a float and truncated toward zero, so 2.7 gives 2;
                // without the key it stays 1.
                factor = (int) Float.parseFloat(map.get(strings[5]));
                map.remove(strings[5]);
            }
            // With five keys left and a count of 2, total is 6, lowCount is 4 and highCount is 2,
            // so highCount always ends equal to count; a count above total makes lowCount
            // negative, and the constructor then logs and returns with entries unset.
            int total = map.size() + 1;
            this.lowCount = total - count;
            this.highCount = total - this.lowCount;
            if (this.highCount < 0 || lowCount < 0) {
                Log.logger.error(strings[9]);
                return;
            }
            assert (lowCount + highCount) == total;
            entries = new NamedColor[lowCount];
            labels.clear();
            int i = 0;
            for (Map.Entry<String, String> entry : map.entrySet())
            {
                if (Numbers.isInteger(entry.getKey()))
                {
                    // An integer key puts its value at that index after padding the list with
                    // nulls, so key 3 on an empty list adds four nulls and then sets slot 3.
                    if (Integer.parseInt(entry.getKey()) >= this.labels.size()) {
                        for (int m = this.labels.size(); m <= Integer.parseInt(entry.getKey()); ++m) {
                            this.labels.add(null);
                        }
                    }
                    this.labels.set(Integer.parseInt(entry.getKey()), entry.getValue());
                    continue;
                }
                // Named colors
                ++i;
                String name = entry.getKey().toString();
                Color newColor = Parser.parseColor(entry.getValue().toString());
                entries[i % lowCount] = new NamedColor(name, newColor);
            }
        }catch (FileNotFoundException ex){
            if ( Log.logger != null )
                Log.logger.error(ex.toString());
        }
    }

    public int getFactor() {
        return factor;
    }

    /**
     * Returns strings[4] when the slot holds null; the index is used as given, so it must lie
     * within the label list.
     */
    public String getLabel(int colorNumber){
        return labels != null && labels.get(colorNumber) != null
                ? labels.get(colorNumber) : strings[4];
    }

    public Color getColor(int colorNumber){
        if (labels.isEmpty()) return defaultColor;
        // Numbers wrap onto the label list, so with three labels 7 selects label 1; a null label
        // is replaced by strings[7] before matching.
        int index = colorNumber % labels.size();
        String label = (labels.get(index) != null)
                ? labels.get(index).toUpperCase() : strings[7];
        for (int i = 0; i < entries.length; i++) {
            if (label.equals(entries[i].getName().toUpperCase())) {
                return entries[i].getColor();
            }
        }//end for
        return defaultColor;
    }

    /**
     * Returns null when entries was never set; otherwise an unknown name is logged and gets
     * defaultColor.
     */
    public Color findColor(String colorName){
        if ( entries == null ) return null;
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getName().toUpperCase().equals(colorName.toUpperCase())) {
                return (Color) entries[i].getValue();
            }
        }//end for
        Log.logger.error(strings[1] + colorName + strings[2]);
        return defaultColor;
    }

    /**
     * True only when all four components, alpha included, equal those of defaultColor.
     */
    public static boolean matchesDefault(int r, int g, int b, int alpha) {
        return r == defaultColor.getRed()
                && g == defaultColor.getGreen()
                && b == defaultColor.getBlue()
                && alpha == defaultColor.getAlpha();
    }

    /**
     * A null fill counts as default.
     */
    public static boolean isDefault(Color fill) {
        if ( fill == null) return true;
        return matchesDefault(fill.getRed(), fill.getGreen(), fill.getBlue(), fill.getAlpha());
    }

    public int getLowCount() {
        return lowCount;
    }

    public int getHighCount() {
        return highCount;
    }
    private NamedColor[] entries;
    @NonNull
    private final List<String> labels;
    private int factor;
    /**
     * lowCount is the number of named-color slots and highCount the count read from the input; the
     * default constructor sets both to 1.
     */
    private int lowCount;
    private int highCount;
    /**
     * This mutable static starts as the same Colors.DEFAULT as DEFAULT_COLOR, and every fallback
     * in this class reads it.
     */
    public static Color defaultColor;

    /** The colour of the documents that are given none. */
    public static final Color DEFAULT_COLOR = Colors.DEFAULT;
    private static NamedColor defaultEntry;
    private static NamedColor[] defaultEntries;
    private static final String[] strings;

    // Decodes the XOR-encrypted string table, stored as two blocks of length-prefixed chunks
    static {
        // Ten slots, one for each chunk the loop reads.
        String[] strings0 = new String[10];
        int i = 0;
        String str = "";
        int length = str.length();
        int chunkLength = 9;
        int position = -1;
        int key = 64;
        boolean secondBlock = false;
        int[] masks = {21, 85, 26, 121, 5, 55, 103};
        while (true) {
            position++;
            char[] charArray = str.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                // Each character is XORed with the block's key combined with the mask at its
                // position modulo seven.
                charArray[k] = (char) (charArray[k] ^ (key ^ masks[k % 7]));
                k++;
            } while (k < charArray.length);
            strings0[i++] = new String(charArray).intern();
            // The character just after a chunk gives the next chunk's length; when a block is used
            // up, the loop either stops or switches to the second block's text, starting length
            // and key.
            if ((position += chunkLength) < length) {
                chunkLength = str.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            str = "";
            length = str.length();
            chunkLength = 7;
            position = -1;
            key = 112;
            secondBlock = true;
        }
        strings = strings0;
        defaultColor = Colors.DEFAULT;
        // The default entry's name comes from strings[8], so the table must be filled before this
        // line.
        defaultEntry = new NamedColor(strings[8], defaultColor);
        defaultEntries = new NamedColor[] { defaultEntry };
    }
}
