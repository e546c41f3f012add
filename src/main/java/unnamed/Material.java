package unnamed;

/** The material of an item, written in reports by its name. */
public class Material {

    private final String name;

    public Material(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Reports write this text, so it must stay the bare name.
        return name;
    }
}
