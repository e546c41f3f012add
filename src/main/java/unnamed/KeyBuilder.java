package unnamed;

/** The item details' keys (DetailsPanel): the lookup keys of an item's values and check results, as {@link NameKeys} builds them. */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    public static String buildKey(String name, int variant, int index, boolean hasB, boolean specialRail,
            boolean additive, boolean directional, boolean hasS) {
        return NameKeys.buildKey(name, variant, index, hasB, specialRail, additive, directional, hasS);
    }

    /** The key of the check result of a value. */
    public static String buildStateKey(String name, int variant, int index) {
        // The flags are left out, so all flag variants of one value share one state key.
        return NameKeys.buildBaseKey(name, variant, index);
    }
}
