package unnamed;

/** The resolution a document's images are kept in. */
public enum Resolution {
    SCAN,
    UHD,
    SCANUHD
}
