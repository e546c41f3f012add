package unnamed;

/** The fields of a survey that a connection's start gives (as options of the start, under {@link #key()}). */
public enum SurveyField {
    NAME,
    FIRST_NAME,
    LAST_NAME,
    DATE_SURVEY;

    /** The name of the start option that holds the field. */
    public String key() {
        // The key is the constant's name in lower case, e.g. "date_survey" for DATE_SURVEY.
        // Locale.ROOT keeps the key the same in every locale.
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
