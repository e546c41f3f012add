package unnamed;

/** The image variants of a patch: the original and the Z variant. */
public enum PatchVariant {
    ORIG,
    Z
}
