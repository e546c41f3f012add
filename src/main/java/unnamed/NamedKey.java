package unnamed;

/**
 * A name that identifies a registration (a close listener and the like), so that it can be replaced.
 */
public final class NamedKey {

    private final String name;

    public NamedKey(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        // Keys match by name alone, null names included, so a new registration under the same name
        // replaces the old one.
        return other instanceof NamedKey && java.util.Objects.equals(name, ((NamedKey) other).name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(name);
    }

    @Override
    public String toString() {
        // Returns null for a key made with a null name.
        return name;
    }
}
