package unnamed;

/**
 * The class {@code DebugMessage} is an overridden extension of the {@link BaseMessage} class that
 * generates a debug message in the standard log ({@link Log#logger}) and wraps it.
 */

@Deprecated
public class DebugMessage extends BaseMessage {
    public DebugMessage(String key) {
        super(key);
        Log.logger.debug(strings[0] + key + strings[1]);
    }
    private static final String[] strings;
    static {
        // decodes the log texts with key 40
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (40 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        strings = decoded;
    }
}
