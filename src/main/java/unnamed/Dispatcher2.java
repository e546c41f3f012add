package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Pairs a message handler with a fallback message.
 *
 * @param <T> type of message that will be processed
 */
public class Dispatcher2<T> {

    /**
     * Function responsible for processing the message.
     */
    @NonNull
    final Consumer<T> handler;

    /**
     * Fallback message; a default one is used when none is given.
     */
    @NonNull
    final LocalizedMessage fallback;

    private static final String[] messages;

    static {
        final String[] strings = new String[ 2 ];
        final String pool = "";
        int count = 0;
        int index = 0;
        int length = 36;
        while (true) {
            strings[ count++ ] = decode( pool.substring( index, index + length ) );
            index += length;
            if (index >= pool.length()) {
                break;
            }
            length = pool.charAt( index );
            index++;
        }
        messages = strings;
    }

    /**
     * XORs every char with a fixed seed and a salt that rotates with the position.
     */
    private static String decode( final String part ) {
        final char[] chars = part.toCharArray();
        int index = 0;
        do {
            int salt;
            switch (index % 7) {
            case 0:
                salt = 95;
                break;
            case 1:
                salt = 85;
                break;
            case 2:
                salt = 25;
                break;
            case 3:
                salt = 38;
                break;
            case 4:
                salt = 106;
                break;
            case 5:
                salt = 20;
                break;
            default:
                salt = 15;
                break;
            }
            chars[ index ] = (char) (chars[ index ] ^ (33 ^ salt));
            index++;
        } while (index < chars.length);
        return new String( chars ).intern();
    }

    /**
     * Creates a dispatcher with a handler function and a fallback message.
     *
     * @param handler function that will process the message
     * @param fallback fallback message, or null for a default one
     */
    Dispatcher2(@NonNull final Consumer<T> handler, @Nullable2 final LocalizedMessage fallback) {
        super();
        this.handler = Objects.requireNonNull(handler, messages[0]);
        this.fallback = fallback == null ? new BaseMessage(messages[1])
                : fallback;
    }

    /**
     * Sends the message to the registered handler.
     *
     * @param message message to be processed
     */
    public void dispatch(final T message) {
        handler.accept(message);
    }

    /**
     * Returns the fallback message.
     *
     * @return fallback message
     */
    public LocalizedMessage getFallback() {
        return fallback;
    }
}
