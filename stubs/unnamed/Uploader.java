/*
 * Stand-in for the upload service of the maker's server, which can't be had. A request uploads nothing:
 * the answer (given on another thread, as the service's is) repeats the query and names no archive, so
 * the batch that asked finds no entries.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class Uploader {

    /** Sends the query; the callback gets the service's answer. */
    public static void request(Map<String, String> query, Consumer<Map<String, String>> callback) {
        Map<String, String> answer = new HashMap<>(query);
        CompletableFuture.runAsync(() -> callback.accept(answer));
    }
}
