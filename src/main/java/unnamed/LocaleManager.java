package unnamed;

import java.util.Locale;

/**
 * Switches the program's messages and formats to a language.
 */
public final class LocaleManager {

    private LocaleManager() {
    }

    /** The program's messages follow the locale from now on. */
    public static void updateMessages(Locale locale) {
        LocalizedMessage.setLocale(locale);
    }

    /** Numbers and dates are formatted for the locale from now on. */
    public static void updateFormats(Locale locale) {
        // Only the FORMAT category changes. The DISPLAY default stays as it was.
        Locale.setDefault(Locale.Category.FORMAT, locale);
    }

    /** The windows that re-label themselves when the locale changes. */
    private static final java.util.List<java.util.function.Consumer<Locale>> LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addListener(java.util.function.Consumer<Locale> listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(java.util.function.Consumer<Locale> listener) {
        LISTENERS.remove(listener);
    }

    /**
     * Lets an observer hear each change of the locale (which changes how the units of a dimension are shown);
     * it gets the dimension's key as its argument.
     */
    public static void addObserver(java.util.Observer observer, String key) {
        // The observer is wrapped in a new lambda that is not kept, so it stays registered. Its
        // Observable argument is always null.
        LISTENERS.add(locale -> observer.update(null, key));
    }

    /** Switches messages and formats to the locale (a preview of a choice) and tells the listeners. */
    public static void setLocale(Locale locale) {
        // Messages and formats switch before the listeners run, so a listener that re-labels
        // itself already reads the new locale.
        updateMessages(locale);
        updateFormats(locale);
        // Walking the copy-on-write list lets a listener add or remove listeners during the loop
        // without an exception. Such changes apply from the next call.
        for (java.util.function.Consumer<Locale> listener : LISTENERS) {
            listener.accept(locale);
        }
    }

    /** Goes back to the locale that was in use before a preview. */
    public static void resetLocale(Locale locale) {
        // This does all that setLocale does, including telling the listeners.
        setLocale(locale);
    }

    /** A length in metres as a measure in the default unit of length. */
    public static Measure<LengthUnit> toMeasure(double metres) {
        return LengthUnit.METRE.of(metres).convert(LengthUnit.getDefault());
    }
}
