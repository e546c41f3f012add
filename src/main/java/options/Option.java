package options;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** One setting shown in an options section: its label, how its value is read and written as text, and which texts it takes. */
public class Option {

    private final String label;
    private final Supplier<String> reader;
    private final Consumer<String> writer;
    private final Predicate<String> check;

    public Option(String label, Supplier<String> reader, Consumer<String> writer, Predicate<String> check) {
        this.label = label;
        this.reader = reader;
        this.writer = writer;
        this.check = check;
    }

    /** A whole-number setting between {@code min} and {@code max}. */
    public static Option ofInt(String label, Supplier<Integer> reader, Consumer<Integer> writer, int min, int max) {
        // A null value reads as the text "null". The writer trims and parses with Integer.valueOf,
        // which throws on bad text; write() checks the text first.
        return new Option(label, () -> String.valueOf(reader.get()), text -> writer.accept(Integer.valueOf(text.trim())),
                text -> {
                    try {
                        int value = Integer.parseInt(text.trim());
                        // Both bounds are inclusive: with min 1 and max 10, " 10 " is taken but 11
                        // is not.
                        return value >= min && value <= max;
                    } catch (NumberFormatException e) {
                        return false;
                    }
                });
    }

    public String getLabel() {
        return label;
    }

    /** The current value as text. */
    public String read() {
        return reader.get();
    }

    public boolean isValid(String text) {
        // Null is rejected before the check runs, so no check has to handle null.
        return text != null && check.test(text);
    }

    /** Stores a text the option takes; false (and nothing stored) for one it does not take. */
    public boolean write(String text) {
        if (!isValid(text)) {
            return false;
        }
        // The writer gets the text untrimmed; ofInt's writer trims it itself.
        writer.accept(text);
        return true;
    }
}
