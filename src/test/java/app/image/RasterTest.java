package app.image;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class RasterTest {

    @Test
    void theNearestPointOfADirectionIsKeptAndShaded() {
        // A 360x180 panorama has one pixel a degree, so straight ahead is (180, 90).
        BufferedImage image = new BufferedImage(360, 180, BufferedImage.TYPE_INT_RGB);
        Raster raster = Raster.fromImage(image, SourceType.UNDEFINED);
        raster.shade(0, 0, -10, Shader.STANDARD); // straight ahead: the centre of the panorama
        raster.shade(0, 0, -50, Shader.STANDARD); // farther, same pixel: hidden
        // A quarter turn right is 90 columns right of the centre: column 270.
        raster.shade(20, 0, 0, Shader.STANDARD); // to the right: a quarter turn from the centre

        assertEquals(10.0, raster.getValue(180, 90), 1e-6);
        // Only RGB is compared; the alpha byte is masked off.
        assertEquals(Shader.STANDARD.shade(10) & 0xFFFFFF, image.getRGB(180, 90) & 0xFFFFFF);
        assertEquals(20.0, raster.getValue(270, 90), 1e-6);

        // Halving the panorama moves the centre to (90, 45) and keeps depth 10.
        Raster half = Raster.resize(raster, 180, true);
        assertEquals(90, half.getHeight());
        assertEquals(10.0, half.getValue(90, 45), 1e-6);
    }
}
