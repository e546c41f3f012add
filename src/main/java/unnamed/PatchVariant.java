package unnamed;

/** The image variants of a patch: the original and the Z variant. */
public enum PatchVariant {
    ORIG,
    Z,
    /** The second Z variant. */
    Z2;

    /**
     * The variant of a panorama of that height: the original below the 2K height (1024 rows), Z up to it, Z2 above
     * (in the order of the import sizes, after the original).
     */
    public static PatchVariant forHeight(int height) {
        // Exactly 1024 gives Z; for example, 1000 gives ORIG and 2048 gives Z2.
        return height < 1024 ? ORIG : height == 1024 ? Z : Z2;
    }
}
