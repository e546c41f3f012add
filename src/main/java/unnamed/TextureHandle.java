package unnamed;

import org.jogamp.java3d.Texture;

/** A handle on a Java3D texture; {@link #BLANK} holds none, so the texture unit shows nothing. */
public class TextureHandle {

    /**
     * Every handle that shows nothing, such as TexturePreset.TRANSP, is this one instance; its
     * texture is null.
     */
    public static final TextureHandle BLANK = new TextureHandle(null);

    private final Texture texture;

    public TextureHandle(Texture texture) {
        this.texture = texture;
    }

    /** The texture, or null for none. */
    public Texture getTexture() {
        return texture;
    }
}
