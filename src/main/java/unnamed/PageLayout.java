/*
 * Holds nine numeric settings named zoom, pan, rotation, three crop edges, columns and rows. Each
 * is set one at a time by name and rendered as text through format patterns from a decoded string
 * table. setValue matches the name against table entries and stores the number, as a double for
 * the first seven fields and as an int for the grid counts. toString and describe read the fields
 * back without changing them.
 */
package unnamed;

class PageLayout {

    double zoom;
    double panX;
    double panY;
    double rotation;

    double cropLeft;
    double cropTop;
    double cropRight;

    int columns;
    int rows;

    /**
     * Filled once by the static initializer; setValue, toString and describe index it at fixed
     * positions.
     */
    private static final String[] keys;

    // decodes the string table: blocks prefixed by their length, XOR-ed with a key and a 7-entry pattern
    static {
        String[] strings = new String[11];
        int stringCount = 0;
        String encoded = "";
        int encodedLength = "".length();
        char blockSize = '\n';
        int i = -1;
        int key = 103;
        boolean secondPart = false;
        while (true) {
            i++;
            char[] chars = encoded.substring(i, i + blockSize).toCharArray();
            int position = 0;
            do {
                chars[position] ^= key ^ switch (position % 7) {
                    case 0 -> 30;
                    case 1 -> 100;
                    case 2 -> 5;
                    case 3 -> 51;
                    case 4 -> 43;
                    case 5 -> 110;
                    default -> 111;
                };
                position++;
            } while (position < chars.length);
            strings[stringCount++] = new String(chars).intern();
            i += blockSize;
            if (i < encodedLength) {
                blockSize = encoded.charAt(i);
            } else if (secondPart) {
                break;
            } else {
                encoded = "";
                encodedLength = "".length();
                blockSize = '\n';
                i = -1;
                key = 7;
                secondPart = true;
            }
        }
        keys = strings;
    }

    /**
     * A name matching no entry is ignored without error, while a null name throws
     * NullPointerException at the first equals call. A null value throws only when it is
     * converted.
     */
    public void setValue(String name, Number value) {
        String key = ByteUtils.state();
        int first;
        if (name.equals(keys[7])) {
            first = 0;
        } else if (name.equals(keys[0])) {
            first = 1;
        } else if (name.equals(keys[9])) {
            first = 2;
        } else if (name.equals(keys[4])) {
            first = 3;
        } else if (name.equals(keys[6])) {
            first = 4;
        } else if (name.equals(keys[2])) {
            first = 5;
        } else if (name.equals(keys[5])) {
            first = 6;
        } else if (name.equals(keys[3])) {
            first = 7;
        } else if (name.equals(keys[8])) {
            // This name bypasses the switch and sets rows on its own.
            rows = value.intValue();
            return;
        } else {
            return;
        }
        // a non-null key falls through to the following fields
        switch (first) {
            case 0:
                zoom = value.doubleValue();
                if (key == null) {
                    return;
                }
            case 1:
                panX = value.doubleValue();
                if (key == null) {
                    return;
                }
            case 2:
                panY = value.doubleValue();
                if (key == null) {
                    return;
                }
            case 3:
                rotation = value.doubleValue();
                if (key == null) {
                    return;
                }
            case 4:
                cropLeft = value.doubleValue();
                if (key == null) {
                    return;
                }
            case 5:
                cropTop = value.doubleValue();
                if (key == null) {
                    return;
                }
            case 6:
                cropRight = value.doubleValue();
                if (key == null) {
                    return;
                }
            // Reached for the remaining code 7; intValue narrows, so a Double of 3.9 sets columns
            // to 3.
            default:
                columns = value.intValue();
                if (key == null) {
                    return;
                }
                rows = value.intValue();
        }
    }

    @Override
    public String toString() {
        // Arguments go in the order rows, columns, rotation, so the pattern at keys[1] must
        // consume them in that order with matching conversions, or String.format throws an
        // IllegalFormatException.
        return String.format(keys[1], rows, columns, rotation);
    }

    public String describe() {
        // The crop edges are cast to int, truncating toward zero, so 12.9 prints as 12 and -0.5 as
        // 0; zoom, both pans and rotation are passed as doubles.
        return String.format(keys[10], zoom, panX, panY, rotation, (int) cropLeft, (int) cropTop, (int) cropRight).replace("", "");
    }

}
