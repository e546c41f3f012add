package unnamed;

/** A boolean that a lambda can set: whether something was met while walking a collection. */
public final class Flag {

    /**
     * A mutable holder, since a lambda can only capture effectively final locals.
     */
    private boolean set;

    public Flag(boolean set) {
        this.set = set;
    }

    public boolean isSet() {
        return set;
    }

    public void set(boolean set) {
        this.set = set;
    }
}
