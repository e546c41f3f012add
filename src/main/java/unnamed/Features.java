package unnamed;

/**
 * The edition whose features the program answers for: the licence sets it, the feature matrix walks the
 * editions with it.
 */
public final class Features {

    /**
     * Until the licence or verify sets an edition, this is UNDEFINED, so isSupported answers
     * false.
     */
    private static volatile EntryType edition = EntryType.UNDEFINED;

    private static final Features INSTANCE = new Features();

    private Features() {
    }

    /** The feature set of the running program. */
    public static Features get() {
        return INSTANCE;
    }

    /** The edition, and whether it has every feature or runs restricted. */
    public String describe() {
        // The full edition is checked first, so a full edition is never labelled restricted.
        return edition + (isFullEdition() ? " (full)" : isRestricted() ? " (restricted)" : "");
    }

    /** Makes the given edition the one whose features are answered. */
    public static void verify(EntryType type) {
        // A null edition is stored as UNDEFINED, so the edition is never null and the comparisons
        // below always have a value to test.
        edition = type == null ? EntryType.UNDEFINED : type;
    }

    /** Makes the licence's edition the one whose features are answered. */
    public static void applyStatus(EntryType status) {
        verify(status);
    }

    public static EntryType getType() {
        return edition;
    }

    /** Whether the edition has every feature (the expert, distributor and EDF advanced editions). */
    public static boolean isFullEdition() {
        return edition == EntryType.EXPERT || edition == EntryType.DISTRIB || edition == EntryType.EDFAVANCEE;
    }

    /** Whether the program runs restricted: without a known edition, or as the discovery edition. */
    public static boolean isRestricted() {
        // The discovery edition counts as restricted even though it is a known edition.
        return !EntryType.isKnown(edition) || edition == EntryType.DISCOVERPLUS;
    }

    /** Whether the archive (and its views) is available: in the full editions. */
    public static boolean hasArchive() {
        return isFullEdition();
    }

    /** Whether the licence set an edition whose features are answered. */
    public static boolean isSupported() {
        return edition != EntryType.UNDEFINED;
    }
}
