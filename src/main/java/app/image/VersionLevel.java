package app.image;

/** The level of detail an image version is loaded at: the whole image, or a detail tile. */
public enum VersionLevel {
    /**
     * The declared order fixes the ordinals and compareTo: BASE comes before DETAIL.
     */
    BASE,
    DETAIL
}
