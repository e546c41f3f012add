package unnamed;

import java.util.Objects;

/** A category of surveys that the sync service can subscribe the program to, known by its name. */
public class SurveyCategory {

    private final String name;

    public SurveyCategory(String name) {
        // The name must not be null, because equality and hashing rest on it. A null name fails
        // here rather than later.
        this.name = Objects.requireNonNull(name);
    }

    /** The category's name, as the sync service sends it. */
    public String a() {
        return name;
    }

    /**
     * Two categories are equal when their names are, so a category made from a name matches a
     * SurveyType constant with the same name.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof SurveyCategory && name.equals(((SurveyCategory) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
