package unnamed;

/** One entry of the licence profile: a named value that the licence holds. */
public class ProfileEntry {

    private final String name;
    private final String value;

    /**
     * Name and value are kept as given; neither is checked for null.
     */
    public ProfileEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
