package widgets;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/** The picture of an overlay button: an image that paints itself (as a texture) into the button. */
public class IconImage extends TexturePaint {

    public IconImage(BufferedImage image) {
        // The anchor is one image size at the origin, so the texture repeats every width by height
        // pixels from (0, 0).
        super(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
    }

    public int getWidth() {
        return getImage().getWidth();
    }

    public int getHeight() {
        return getImage().getHeight();
    }
}
