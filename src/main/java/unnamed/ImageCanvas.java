package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** A panel that shows an image scaled to fit, centred; without an image it shows its placeholder text. */
public class ImageCanvas extends JPanel {
    private static final long serialVersionUID = 1L;

    private transient BufferedImage image;
    private final String placeholder;

    public ImageCanvas(BufferedImage image, String name, String placeholder) {
        this.image = image;
        // A null placeholder is stored as empty, so the drawString and stringWidth calls never get
        // null.
        this.placeholder = placeholder == null ? "" : placeholder;
        setName(name);
    }

    public ImageCanvas(BufferedImage image, String name, String placeholder, Color background) {
        this(image, name, placeholder);
        setBackground(background);
    }

    public void setImage(BufferedImage value) {
        image = value;
        repaint();
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Takes away the layers drawn over the image (the image stays). */
    public void clear() {
        // The layers field is set when the object is built, so it is ready here even though it is
        // declared further down.
        layers.clear();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int width = getWidth();
        int height = getHeight();
        if (image == null) {
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(getForeground());
            // Centred: x is (width - text width) / 2, and the baseline is at (height + ascent) /
            // 2. Panel 200 by 100, text 60 wide with ascent 12: drawn at (70, 56).
            g.drawString(placeholder, (width - metrics.stringWidth(placeholder)) / 2,
                    (height + metrics.getAscent()) / 2);
            return;
        }
        // Fit inside, keeping the aspect ratio. Panel 400 by 300 with image 800 by 400: the scale
        // is min(0.5, 0.75) = 0.5, giving 400 by 200 at (0, 50).
        double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        int w = (int) Math.round(image.getWidth() * scale);
        int h = (int) Math.round(image.getHeight() * scale);
        // A copy of the graphics, so the interpolation hint does not carry over to later painting;
        // disposed below.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
        for (OverlayPainter layer : layers) {
            // Layers get the same scale and offset as the image, so their coordinates are image
            // pixels.
            layer.paint(g2, scale, (width - w) / 2, (height - h) / 2);
        }
        g2.dispose();
    }

    /** The layers drawn over the image, in their order. */
    private final transient java.util.List<OverlayPainter> layers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Shows the image held in the bytes (PNG, JPEG ...); none if they hold no readable image. */
    public void setContent(byte[] content) {
        try {
            // ImageIO.read gives null when no reader knows the bytes, so that also clears the
            // image.
            setImage(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(content)));
        } catch (java.io.IOException e) {
            Log.logger.debug(Log.describe(e));
            setImage(null);
        }
    }

    /** Draws the layer over the image, at the index among the layers; shown now if {@code repaint}. */
    public void addLayer(int index, OverlayPainter layer, boolean repaint) {
        // An index past the end appends the layer.
        layers.add(Math.min(index, layers.size()), layer);
        if (repaint) {
            repaint();
        }
    }
}
