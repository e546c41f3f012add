/*
 * Resolves message keys against a second resource bundle for the Swing GUI and keeps it in step
 * with the locale held by LocalizedMessage. The static block decodes the bundle names into s
 * before any method runs. init loads bundle2 and appends lookup to LocalizedMessage's resolver
 * list, after the cache resolver, so LocalizedMessage.resolve consults it before its own bundle.
 * applyLocale changes the default locale for the JVM, Swing and LocalizedMessage, then reloads
 * bundle2.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public class SwingLocalizedMessage extends LocalizedMessage {

    /** The bundle base name for the selected language */
    private static final String bundlePath;
    private static ResourceBundle bundle2;

    static {
        // decodes the bundle names with key 117
        String[] strings = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Each chunk's length comes from the character just before it; the first chunk's length is
        // this value.
        char chunkLength = '\u0018';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                // Each character is XORed with 117 combined with a mask chosen by its position
                // modulo 7.
                chars[index] = (char) (chars[index] ^ (117 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        s = strings;

        bundlePath = SwingLocalizedMessage.s[2];
    }

    /**
     * Loads the bundle of the current locale and registers it as a resolver.
     */
    public static void init() {
        try {
            // Until this succeeds bundle2 stays null, and lookup and getMarked return null.
            bundle2 = ResourceBundle.getBundle(s[ 0 ], locale);

            // Every call to init appends another resolver, so calling it twice makes the same
            // lookup run twice per key.
            addResolver(SwingLocalizedMessage::lookup);
        } catch (MissingResourceException mre) {
            // A missing bundle is only logged, so the resolver is not registered.
            Log.logger.error(s[1] + mre.getMessage());
        }

    }


    /**
     * Applies the given locale to the swing GUI, new instantiated components will use the given
     * locale.
     */
    public static void applyLocale(Locale locale) {
        Locale.setDefault(locale);

        JComponent.setDefaultLocale(locale);

        LocalizedMessage.setLocale(locale);

        // This loads the name in s[2], the same value as bundlePath, while init loads s[0].
        bundle2 = ResourceBundle.getBundle(s[2], locale);
    }

    // SECTION: Static Resolving

    private static String lookup(String key)  {
        for (;;) try {
            if (bundle2 == null)
                return null;

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        try {
            // Returning null rather than throwing lets the resolver loop in LocalizedMessage move
            // on to the next resolver.
            return bundle2.getString(key);
        } catch (MissingResourceException mre) {
            return null;
        }
    }

    @Deprecated
    public static String getMarked(String key) {
        for (;;) try {
            if (bundle2 == null)
                return null;

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        try {
            return bundle2.getString(key);
        } catch (MissingResourceException mre) {
            // Unlike lookup, a missing key yields the key between exclamation marks, with the key
            // passed through CollectionUtils.defaultIfNull first.
            return '!' + (String) CollectionUtils.defaultIfNull((Object) key, (Object) "") + '!';
        }
    }
    private static MissingResourceException unwrap2(MissingResourceException exc) {
        // Returns its argument unchanged.
        return exc;
    }
    private static final String[] s;
}
