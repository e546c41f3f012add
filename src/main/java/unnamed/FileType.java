package unnamed;

/** The kind of image a file holds: a point-of-interest photo, a panorama, a UHD panorama or a virtual view. */
public enum FileType {
    /**
     * One constant per image kind named in the type comment.
     */
    POI,
    PANO,
    UHD,
    VIRTUAL
}
