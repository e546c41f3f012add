package unnamed;

import java.awt.image.BufferedImage;

/** An image laid on an item: its pixels and the width it covers in the world (metres). */
public class ImageInfo {

    /**
     * Public and mutable, so the covered width can change after construction while the image stays
     * fixed.
     */
    public double physicalWidth;
    private final BufferedImage image;

    public ImageInfo(BufferedImage image, double physicalWidth) {
        this.image = image;
        this.physicalWidth = physicalWidth;
    }

    public BufferedImage getImage() {
        return image;
    }
}
