package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's side of the link to the local sync service: the state that the service's connection
 * reports (connected, synchronised, subscribed categories) and the data it delivers.
 */
public class SyncControl {

    private volatile boolean connected;

    private volatile boolean synced;

    /** The survey category the program works on; its name opens the connection. */
    private volatile SurveyCategory category = SurveyType.MYSURVEY;

    /**
     * The set is synchronized, so adds and removes made on different threads do not corrupt it.
     */
    private final Set<SurveyCategory> subscribed = Collections.synchronizedSet(new HashSet<>());

    /** The answers received, by request id. */
    private final Map<String, Map<String, String>> answers = new ConcurrentHashMap<>();

    /** The data that the service pushed last. */
    private volatile Map<String, String> pushed = Collections.emptyMap();

    /** The category of a name that the program does not know by itself. */
    public static SurveyCategory a(String name) {
        // This makes a new instance on each call. Because categories compare by name, it still
        // equals a SurveyType constant of the same name.
        return new SurveyCategory(name);
    }

    /** Notes whether the connection is up. */
    public void a(boolean isConnected) {
        connected = isConnected;
    }

    /** Notes whether the program is in sync with the service. */
    public void b(boolean isSynced) {
        synced = isSynced;
    }

    /** The survey category the program works on. */
    public SurveyCategory a() {
        return category;
    }

    /** Notes that the service subscribed the program to a category or unsubscribed it. */
    public void a(SurveyCategory surveyCategory, boolean subscribe) {
        if (subscribe) {
            subscribed.add(surveyCategory);
        } else {
            subscribed.remove(surveyCategory);
        }
        // The program counts as in sync while it is subscribed to at least one category. Dropping
        // the last category clears the flag, whatever b() set last.
        synced = !subscribed.isEmpty();
    }

    /** Receives the answer to a request. */
    public void b(String id, Map<String, String> data) {
        // A later answer with the same id replaces the earlier one.
        answers.put(id, data);
    }

    /** Receives data that the service pushed. */
    public void a(Map<String, String> data) {
        // This replaces the earlier push, and the map is kept as it was passed in.
        pushed = data;
    }
}
