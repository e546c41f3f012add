package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/**
 * A message with a key and optional arguments to be used for a localized display.
 */
public class LocalizedMessage {

    public static final String prefix;

    /** the current Locale */
    protected static Locale locale;
    /** the base name of {@link ResourceBundle} files in use */
    private static final String bundleName;
    /** marked texts of keys that could not be resolved, also used as the first resolver */
    private static Map<String, String> cache;
    /** the actual {@link ResourceBundle} in use */
    private static ResourceBundle bundle;
    /** the list of functions for resolving message keys */
    private static final Collection<Function<String, String>> resolvers;
    public static final LocalizedMessage EMPTY;
    /** No arguments, for messages without any. */
    public static final Object[] noArgs = new Object[0];
    protected String key;

    static {
        // decodes the message constants, first block with key 78, second block with key 121
        String[] decoded = new String[14];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0015';
        setStrings(null);
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (78 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }

        encoded = "";
        encodedLength = "".length();
        chunkLength = '\u000e';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 54;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (121 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }

        constants = decoded;
        bundleName = LocalizedMessage.constants[8];
        prefix = LocalizedMessage.constants[12];

        locale = Locale.getDefault();
        cache = new HashMap<>();
        bundle = ResourceBundle.getBundle(LocalizedMessage.constants[7], locale);
        resolvers = new ArrayList<>(CollectionUtils.asList(new Function[]{cache::get}));
        EMPTY = BaseMessage.DEFAULT;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** the arguments of this message */
    private Object[] arguments = null;

    public Object[] getArguments() {
        return this.arguments;
    }

    public LocalizedMessage(String key, Object... arguments) {
        this.key = key;
        this.arguments = arguments;

        if (this.isKeyed()) {
            Log.logger.error(
                    constants[2]);
            this.arguments = new Object[1];
            this.arguments[0] = constants[5];
        }

    }

    public LocalizedMessage() {
        this.key = "";
        this.arguments = new Object[0];
    }

    /**
     * @return {@code true} if the key can be resolved or, without a key, the first argument is a
     *         text, {@code false} otherwise
     */
    public boolean isLiteral() {
        try {
            if (key == null && !CollectionUtils.isEmpty(arguments)) {
                if (arguments[ 0 ] instanceof String) {
                    return true;
                }
            }

            return LocalizedMessage.hasKey(key);
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }
    }

    public static Locale getLocale() {
        return locale;
    }

    public static void setLocale(Locale locale) {
        LocalizedMessage.locale = locale;

        bundle = ResourceBundle.getBundle(constants[8], locale);
    }

    @Override
    public String toString() {
        if (key == null) {
            return (String) arguments[ 0 ];
        }

        return LocalizedMessage.format(key,
                arguments);
    }

    public LocalizedMessage append2(String suffix) {
        return new LocalizedMessage(key + suffix, arguments);
    }

    protected static void addResolver(Function<String, String> resolver) {
        resolvers.add(resolver);
    }

    public static boolean hasKey(String msgKey) {
        String[] flags = StringTable.getStrings();

        for (;;) try {
            if (msgKey == null)
                return false;

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        String key2 = StringUtils.stripAccents(msgKey).replaceAll(" ", "");

        for (;;) try {
            if (LocalizedMessage.bundle.containsKey(key2)) return true;

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        // asks each resolver in turn; with a string table present the first hasNext check is skipped
        Iterator<Function<String, String>> iterator = resolvers.iterator();
        boolean circuit = flags == null;
        while (true) {
            if (circuit) {
                if (!iterator.hasNext()) {
                    return false;
                }
                circuit = false;
                continue;
            }

            if (iterator.next().apply(key2) != null) {
                return true;
            }
            circuit = true;
        }
    }

    protected static String resolve(final String msgKey) {
        for (;;) try {
            if (msgKey == null) {
                Log.logger.error(constants[9]);

                return constants[1];
            }

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        String key2 = StringUtils.stripAccents(msgKey).replaceAll(" ", "");
        try {
            for (Function<String, String> resolver : LocalizedMessage.resolvers) {
                String value = resolver.apply(key2);

                if (value != null) {
                    return value;
                }
            }

            return LocalizedMessage.bundle.getString(key2);
        } catch (MissingResourceException mre) {
            String line = new Throwable().getStackTrace()[1].toString();
            if (line.indexOf("")
                    > -1) {
                line = line.substring(line.indexOf(""), line.length());
            }

            for (;;) {
                try { if (Log.logger != null) {
                    Log.logger.log(Log.level, constants[11] + line + constants[6] + msgKey + "");
                    break;
                }
                } catch (MissingResourceException ex) {
                    for (;;) throw ex;
                }

                System.err.println(constants[10] + line
                        + constants[3] + msgKey + "");
                break;
            }
        } catch (Exception e) {
            System.err.println(constants[0] + msgKey + "");
        }

        LocalizedMessage.cache.put(msgKey, '!' + msgKey + '!');

        return '!' + msgKey + '!';
    }

    public static String format(String msgKey, Object... arguments) {
        String result;

        for (;;) try {
            result = LocalizedMessage.resolve(msgKey);

            if (!CollectionUtils.isEmpty(arguments)) break;

            return result;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        result = result.replace("", constants[4]);

        MessageFormat formatter = new MessageFormat(result);

        StringBuilder builder = new StringBuilder(formatter.format(arguments));
        int i = formatter.getFormats().length;
        while (i < arguments.length) {
            try {
                builder.append(" " + arguments[ i ]);

                i++;
            } catch (MissingResourceException mre) {
                for (;;) throw mre;
            }
        }

        return builder.toString();
    }

    public boolean isKeyed() {
        for (;;) try {
            if (!CollectionUtils.isEmpty(key)) {
                return false;
            }

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        for (;;) try {
            if (hasTextArgument()) {
                return false;
            }

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        for (;;) try {
            return true;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }
    }

    public boolean hasTextArgument() {
        for (;;) try {
            if (!CollectionUtils.isEmpty(arguments)) {
                if (!(arguments[ 0 ] instanceof String)) {
                    return false;
                }

                break;
            }

            return false;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        for (;;) try {
            return true;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }
    }

    public @NonNull LocalizedMessage appendSuffix() {
        return this.append2(constants[13]);
    }

    public static @Nullable2 LocalizedMessage suffixOf(@Nullable2 LocalizedMessage localedMessage) {
        for (;;) try {
            if (CollectionUtils.isNull(localedMessage)) {
                return null;
            }

            break;
        } catch (MissingResourceException mre) {
            for (;;) throw mre;
        }

        return localedMessage.appendSuffix();
    }

    public static void setStrings(String[] t) {
        strings = t;
    }
    public static String[] getStrings() {
        return strings;
    }
    private static String[] strings;
    private static final String[] constants;
    private static MissingResourceException unwrap(MissingResourceException exc) {
        return exc;
    }
}
