/*
 * Wraps a failure tied to an integer index in a checked exception whose message is formatted from
 * a static string table with that index. Each constructor picks a different table entry by the
 * kind of exception passed in; the timeout constructor chains the exception itself, while the
 * other two chain only its cause.
 */
package app.image;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import unnamed.Checks;

/**
 * Custom exception type
 */
final class RenderException extends Exception {
    public RenderException(int x, ExecutionException e) {
        // Chains the cause rather than the ExecutionException, so the stack trace shows the task's
        // own failure.
        super(Checks.format(strings[2], x), e.getCause());
    }

    public RenderException(int x, TimeoutException e) {
        super(Checks.format(strings[1], x), e);
    }

    public RenderException(int x, Exception e) {
        // Only the cause is kept, which is null when e has none.
        super(Checks.format(strings[0], x), e.getCause());
    }

    private static final String[] strings;
    static {
        // Decodes the string table
        String[] decoded = new String[3];
        int count = 0;
        String blob = "";
        int[] mask = {59, 42, 51, 52, 123, 85, 21};
        int chunk = '\u001a';
        int pos = 0;
        while (true) {
            char[] chars = blob.substring(pos, pos + chunk).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (83 ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunk;
            if (pos >= blob.length()) {
                break;
            }
            // Each chunk after the first is preceded by one char holding its length.
            chunk = blob.charAt(pos);
            pos++;
        }
        strings = decoded;
    }
}
