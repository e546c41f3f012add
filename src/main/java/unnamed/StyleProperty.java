package unnamed;

/** The style layers of a textured node: colour and depth images, and the mask and patch textures along z. */
public enum StyleProperty {
    /**
     * The ordinals follow the declaration order, so reordering changes any stored ordinals.
     */
    TEXT_COLOR,
    TEXT_DEPTH,
    TEXT_MASK_Z,
    TEXT_PATCH_COLOR_Z,
    TEXT_PATCH_DEPTH_Z
}
