package unnamed;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class ColoredToolTip extends JToolTip {
    private static final long serialVersionUID = 1L;

    public ColoredToolTip(JComponent component) {
        setComponent(component);
        setBackground(Color.YELLOW);
    }

    private static String formatEntry(final String key, final String value, final String color) {
        return new StringBuilder(strings[29]).append(color).append(strings[63]).append(key).append(strings[40]).append(value).append(strings[5]).append(strings[6]).toString();
    }

    public static String buildTooltipHtml(final ActivationSource activationSource) {
        final StringBuilder sb = new StringBuilder();
        sb.append(strings[60]);
        sb.append(strings[42]);
        sb.append(strings[48]);
        sb.append(strings[2]);
        sb.append(strings[44]);
        sb.append(strings[53]);
        sb.append(strings[4]);
        sb.append(strings[35]);
        sb.append(strings[32]);
        sb.append(strings[38]);
        sb.append(strings[13]);
        sb.append(strings[50]);
        sb.append(strings[11]);
        sb.append(strings[17]);

        sb.append(formatEntry(SwingLocalizedMessage.getMarked(strings[43]), new StringBuilder().append(activationSource.getPrimaryValue()).append(strings[9]).append(activationSource.getSecondaryValue()).toString(), strings[57]));
        sb.append(formatEntry(SwingLocalizedMessage.getMarked(strings[0]), activationSource.getLabelText(), strings[20]));
        sb.append(formatEntry(SwingLocalizedMessage.getMarked(strings[37]), new StringBuilder().append(activationSource.getStartValue()).append(strings[52]).append(activationSource.getEndValue()).toString(), strings[49]));
        sb.append(formatEntry(SwingLocalizedMessage.getMarked(strings[34]), String.valueOf(activationSource.getStatusValue()), strings[3]));
        sb.append(formatEntry(strings[14], new StringBuilder().append(activationSource.getPrefixValue()).append(strings[23]).append(activationSource.db()).append(strings[8]).toString(), strings[49]));
        sb.append(formatEntry(strings[62], activationSource.describe(true), strings[3]));

        activationSource.getParameters().forEach((param, value) -> {
            sb.append(formatEntry(new StringBuilder().append(strings[21]).append(param).toString(), value, strings[49]));
            sb.append(strings[36]);
        });

        sb.append(strings[25]);
        sb.append(strings[12]);
        sb.append(strings[16]);
        sb.append(strings[58]);
        sb.append(strings[7]);

        return sb.toString();
    }

    public static String buildStyles(final String strucPath) {
        String styles = "";
        styles += strings[45];
        final String[] entries = PathRegistry.getEntries();
        styles += strings[47];
        styles += strings[56];
        styles += strings[41];
        styles += strings[19];
        styles += strings[59];
        styles += strings[22];
        styles += strings[30];
        styles += strings[54];
        styles += strings[1];
        styles += strings[28];
        styles += strings[24];
        styles += strings[26];
        styles += strings[61];
        styles += strings[18];
        styles += strings[46];
        styles += strings[51];
        styles += strings[15];
        styles += strings[33];
        styles += strings[39];
        styles += strings[31];
        styles += strings[55];
        styles += strings[27];
        styles += strings[10];
        if (entries != null) {
            int count = Counter.getCount();
            count++;
            Counter.setCount(count);
        }
        return styles;
    }

    private static final String[] strings;

    // Decodes the string table from two encoded parts, each chunk prefixed by its length.
    static {
        final String[] decoded = new String[64];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0019';
        int position = -1;
        int key = 48;
        boolean secondPart = false;
        while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int n;
                switch (j % 7) {
                    case 0: {
                        n = 101;
                        break;
                    }
                    case 1: {
                        n = 80;
                        break;
                    }
                    case 2: {
                        n = 93;
                        break;
                    }
                    case 3: {
                        n = 5;
                        break;
                    }
                    case 4: {
                        n = 112;
                        break;
                    }
                    case 5: {
                        n = 123;
                        break;
                    }
                    default: {
                        n = 50;
                        break;
                    }
                }
                chars[j] = (char) (chars[j] ^ (key ^ n));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0002';
            position = -1;
            key = 23;
            secondPart = true;
        }
        strings = decoded;
    }
}
