package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** Image helpers that keep the alpha channel. */
public final class ColorAlpha {

    private ColorAlpha() {
    }

    /** The alpha of the colour, 0 to 255. */
    public static int alphaOf(java.awt.Color color) {
        return color.getAlpha();
    }

    /** The image drawn at the given width and height, transparency kept. */
    public static BufferedImage resize(BufferedImage image, int width, int height) {
        // The ARGB target keeps transparency, and the source is scaled to fill the width and
        // height exactly.
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return result;
    }

    /** Shows a copy of the image in a window of that title (for looking at a render step); logs it when headless. */
    public static void show(BufferedImage image, String title) {
        if (image == null) {
            return;
        }
        // When headless no window can be opened, so only the size is logged.
        if (java.awt.GraphicsEnvironment.isHeadless()) {
            Log.logger.debug(title + ": " + image.getWidth() + " x " + image.getHeight());
            return;
        }
        BufferedImage copy = ByteCodec.toImage(image);
        // The frame is built on the event thread, as Swing requires.
        javax.swing.SwingUtilities.invokeLater(() -> {
            javax.swing.JFrame frame = new javax.swing.JFrame(title);
            // Disposed on close, so each shown image frees its window.
            frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            frame.add(new javax.swing.JScrollPane(new javax.swing.JLabel(new javax.swing.ImageIcon(copy))));
            frame.pack();
            frame.setVisible(true);
        });
    }
}
