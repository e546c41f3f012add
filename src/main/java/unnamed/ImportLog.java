package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The log of a file's import: its messages, each with a {@link Severity2} level. */
public class ImportLog {

    /**
     * Two parallel lists: entry i is the level at i with the message at i. add appends to both
     * under the lock, so they stay the same length.
     */
    private final List<Severity2> levels = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public synchronized void add(Severity2 severity, String message) {
        levels.add(severity);
        messages.add(message);
    }

    /** The messages at the level (a {@link Severity2#getLevel()}). */
    public synchronized List<String> getEntries(int level) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            // Matches by the numeric level, not by the Severity2 instance.
            if (levels.get(i).getLevel() == level) {
                result.add(messages.get(i));
            }
        }
        return result;
    }

    /** All the messages, one a line, each led by its level. */
    public synchronized String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < messages.size(); i++) {
            // The level is written through its toString.
            text.append(levels.get(i)).append(": ").append(messages.get(i)).append('\n');
        }
        return text.toString();
    }
}
