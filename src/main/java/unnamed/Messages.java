package unnamed;

/** The program's message texts: a key looked up in the message bundle ({@link LocalizedMessage}) and filled with its arguments. */
public final class Messages {

    private Messages() {
    }

    /**
     * This only passes the key and arguments on; the lookup and filling happen in
     * LocalizedMessage.
     */
    public static String format(String key, Object[] arguments) {
        return LocalizedMessage.format(key, arguments);
    }
}
