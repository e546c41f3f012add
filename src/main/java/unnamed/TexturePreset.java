package unnamed;

/** The textures that style layers fall back to: TRANSP shows nothing (transparent). */
public enum TexturePreset {
    /**
     * This shares the one BLANK handle, so its texture is null.
     */
    TRANSP(TextureHandle.BLANK);

    public final TextureHandle texture;

    TexturePreset(TextureHandle texture) {
        this.texture = texture;
    }
}
