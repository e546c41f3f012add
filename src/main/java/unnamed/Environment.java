package unnamed;

import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Point2f;

/** The running environment's settings override: while one is set, stored on/off settings are read as off. */
public final class Environment {

    private static String override;

    private Environment() {
    }

    /** Whether the program runs from a development build: its classes load from a folder, not a jar. */
    public static boolean isDevelopment() {
        java.security.CodeSource source = Environment.class.getProtectionDomain().getCodeSource();
        // A null code source or location counts as not development. A path ending in ".jar" counts
        // as a jar, and any other path as a development folder.
        return source != null && source.getLocation() != null && !source.getLocation().getPath().endsWith(".jar");
    }

    public static String getOverride() {
        return override;
    }

    public static void setOverride(String value) {
        override = value;
    }

    /** The image at the URL as an icon of the given size in pixels (its larger side). */
    public static javax.swing.ImageIcon loadIcon(java.net.URL url, int size) {
        return new javax.swing.ImageIcon(ScaledImageLoader.loadImage(url, size));
    }

    /**
     * Draws a box of the timeline at {@code corner} (when {@code paint} is set): filled with {@code fill}
     * (hatched too for {@link FillStyle#FILLED_AND_HEDGE}) and framed with {@code frame}. Returns whether
     * the mouse position lies in the box.
     */
    public static boolean drawBox(boolean paint, Point2f mouse, java.awt.Graphics2D g, Point2d corner, int width, int height,
            FillStyle style, java.awt.Color fill, java.awt.Color frame, java.awt.Stroke frameStroke,
            java.awt.Stroke hatchStroke, java.awt.Composite fillComposite, java.awt.Composite labelComposite) {
        // The box is built even when nothing is painted, so the hit test works with a null
        // Graphics or with paint off.
        java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(corner.x, corner.y, width, height);
        if (paint && g != null) {
            // The caller's composite and stroke are saved and put back at the end.
            java.awt.Composite oldComposite = g.getComposite();
            java.awt.Stroke oldStroke = g.getStroke();
            if (fillComposite != null) {
                g.setComposite(fillComposite);
            }
            if (fill != null) {
                g.setColor(fill);
                g.fill(box);
            }
            if (style == FillStyle.FILLED_AND_HEDGE && frame != null) {
                java.awt.Shape clip = g.getClip();
                // Clipping keeps the hatch lines inside the box, and the old clip is restored
                // right after.
                g.clip(box);
                g.setColor(frame);
                if (hatchStroke != null) {
                    g.setStroke(hatchStroke);
                }
                // Offsets start at -height so that the first diagonal meets the top-left corner.
                // With width 20 and height 10, d takes the values -10, -2, 6 and 14, one line
                // every 8 pixels.
                for (int d = -height; d < width; d += 8) {
                    g.drawLine((int) corner.x + d, (int) corner.y + height, (int) corner.x + d + height, (int) corner.y);
                }
                g.setClip(clip);
            }
            // The hatch is drawn with the fill composite. The frame uses the label composite, or
            // the caller's own when none is given.
            g.setComposite(labelComposite != null ? labelComposite : oldComposite);
            if (frame != null) {
                g.setColor(frame);
                if (frameStroke != null) {
                    g.setStroke(frameStroke);
                }
                g.draw(box);
            }
            g.setComposite(oldComposite);
            g.setStroke(oldStroke);
        }
        // The hit test uses the box as given, unaffected by paint, by the graphics or by its
        // transform.
        return mouse != null && box.contains(mouse.x, mouse.y);
    }

    /** The height of the text in the font. */
    public static float textHeight(java.awt.Graphics2D g, String text, java.awt.Font font) {
        // Font.getStringBounds gives logical bounds (ascent, descent and leading), not the outline
        // of the glyphs.
        return (float) font.getStringBounds(text, g.getFontRenderContext()).getHeight();
    }

    /**
     * Draws the text with its baseline starting at {@code at} (centred on it when {@code centred}), in
     * {@code color}, over a {@code background} box of {@code padding} pixels at {@code alpha} opacity (none
     * when the background is null), through {@code transform}.
     */
    public static void drawText(java.awt.Graphics2D g, String text, Point2d at, java.awt.Font font, boolean centred,
            java.awt.Color color, java.awt.Color background, float padding, float alpha,
            java.awt.geom.AffineTransform transform) {
        java.awt.geom.Rectangle2D bounds = font.getStringBounds(text, g.getFontRenderContext());
        // The width is measured before the extra transform is applied, so centring is done in
        // untransformed units.
        double x = centred ? at.x - bounds.getWidth() / 2 : at.x;
        java.awt.geom.AffineTransform old = g.getTransform();
        java.awt.Composite oldComposite = g.getComposite();
        if (transform != null) {
            g.transform(transform);
        }
        if (background != null) {
            // Only the background takes alpha. The text is drawn with the caller's composite.
            g.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, alpha));
            g.setColor(background);
            // bounds.getY() is minus the ascent, so the box starts above the baseline. With ascent
            // 12 and padding 2 its top is 14 above at.y.
            g.fill(new java.awt.geom.Rectangle2D.Double(x - padding, at.y + bounds.getY() - padding,
                    bounds.getWidth() + 2 * padding, bounds.getHeight() + 2 * padding));
            g.setComposite(oldComposite);
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, (float) x, (float) at.y);
        // Only the transform is put back. The font and colour stay as set here.
        g.setTransform(old);
    }

    /** Draws a line of the calendar view from one point to another in the colour, stroke and composite given. */
    public static void drawLine(java.awt.Graphics2D g, geometry.Point2 from, geometry.Point2 to, java.awt.Color color,
            java.awt.Stroke stroke, java.awt.Composite composite) {
        java.awt.Stroke oldStroke = g.getStroke();
        java.awt.Composite oldComposite = g.getComposite();
        if (stroke != null) {
            g.setStroke(stroke);
        }
        if (composite != null) {
            g.setComposite(composite);
        }
        g.setColor(color);
        g.draw(new java.awt.geom.Line2D.Double(from.x, from.y, to.x, to.y));
        // The stroke and composite are restored, but the colour stays as set here.
        g.setStroke(oldStroke);
        g.setComposite(oldComposite);
    }

    /**
     * Draws a region of the calendar view at {@code corner}: filled with {@code fill} (hatched in
     * {@code frame} too for {@link FillStyle#FILLED_AND_HEDGE}) and framed with {@code frame}, the fill
     * through {@code fillComposite} and the frame through {@code frameComposite}.
     */
    public static void drawRegion(java.awt.Graphics2D g, geometry.Point2 corner, int width, int height, FillStyle style,
            java.awt.Paint fill, java.awt.Color frame, java.awt.Stroke frameStroke, java.awt.Stroke hatchStroke,
            java.awt.Composite fillComposite, java.awt.Composite frameComposite) {
        java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(corner.x, corner.y, width, height);
        java.awt.Composite oldComposite = g.getComposite();
        java.awt.Stroke oldStroke = g.getStroke();
        if (fillComposite != null) {
            g.setComposite(fillComposite);
        }
        if (fill != null) {
            // setPaint lets the fill be any Paint, such as a gradient, where drawBox takes a plain
            // colour.
            g.setPaint(fill);
            g.fill(box);
        }
        if (style == FillStyle.FILLED_AND_HEDGE && frame != null) {
            java.awt.Shape clip = g.getClip();
            g.clip(box);
            g.setColor(frame);
            if (hatchStroke != null) {
                g.setStroke(hatchStroke);
            }
            // Same hatch as drawBox: 45-degree lines every 8 pixels, starting at -height to reach
            // the top-left corner.
            for (int d = -height; d < width; d += 8) {
                g.draw(new java.awt.geom.Line2D.Double(corner.x + d, corner.y + height, corner.x + d + height, corner.y));
            }
            g.setClip(clip);
        }
        // The hatch is drawn with the fill composite. The frame uses frameComposite, or the
        // caller's own when none is given.
        g.setComposite(frameComposite != null ? frameComposite : oldComposite);
        // Unlike drawBox, the frame is drawn only when both a colour and a stroke are given.
        if (frame != null && frameStroke != null) {
            g.setColor(frame);
            g.setStroke(frameStroke);
            g.draw(box);
        }
        g.setComposite(oldComposite);
        g.setStroke(oldStroke);
    }

    /** The width of the text in the font. */
    public static float width(java.awt.Graphics2D g, String text, java.awt.Font font) {
        return (float) font.getStringBounds(text, g.getFontRenderContext()).getWidth();
    }

    /** The height of the text in the font. */
    public static float height(java.awt.Graphics2D g, String text, java.awt.Font font) {
        return textHeight(g, text, font);
    }

    /**
     * Draws a label of the calendar view with its baseline at {@code at}, turned by {@code orientation}
     * radians about that point, in {@code color} ({@code highlightColor} when highlighted), vertically
     * aligned to the point's line (0 baseline, 1 centre, 2 top), through {@code transform}.
     */
    public static void drawText(java.awt.Graphics2D g, String text, geometry.Point2 at, java.awt.Font font,
            boolean highlighted, java.awt.Color color, java.awt.Color highlightColor, int verticalAlign,
            float orientation, java.awt.geom.AffineTransform transform) {
        java.awt.geom.AffineTransform old = g.getTransform();
        if (transform != null) {
            g.transform(transform);
        }
        // Rotates about the anchor so that the label turns in place. The bounds below are measured
        // under the rotated context.
        g.rotate(orientation, at.x, at.y);
        java.awt.geom.Rectangle2D bounds = font.getStringBounds(text, g.getFontRenderContext());
        // getY is minus the ascent, so align 2 drops the baseline by the ascent to put the text's
        // top on the line. Align 1 subtracts the box's centre, and any other value keeps the
        // baseline.
        double y = verticalAlign == 1 ? at.y - bounds.getCenterY() : verticalAlign == 2 ? at.y - bounds.getY() : at.y;
        g.setFont(font);
        // A null highlight colour falls back to the plain colour.
        g.setColor(highlighted && highlightColor != null ? highlightColor : color);
        g.drawString(text, (float) at.x, (float) y);
        g.setTransform(old);
    }

    /** Same as {@link #loadIcon(java.net.URL, int)}. */
    public static javax.swing.ImageIcon scaleIcon(java.net.URL url, int size) {
        return loadIcon(url, size);
    }

    /** Draws the marker of a vertex at the world point over the view (as VertexMarker, without a cross). */
    public static void drawVertex(geometry.Point32 point, int diameter, CaptureTarget target, java.awt.Graphics2D g,
            java.awt.Color scheme, java.awt.Color color, boolean filled, boolean outlined, java.awt.Composite composite) {
        VertexMarker.draw(point, diameter, target, g, scheme, color, filled, outlined, composite, false);
    }

    /**
     * Draws the line between the world points over the view, {@code width} world units wide (one pixel at least);
     * without an end point, a ring of {@code width} pixels round the first point.
     */
    public static void drawLine(geometry.Point32 from, geometry.Point32 to, double width, java.awt.Color color,
            CaptureTarget target, java.awt.Graphics2D g) {
        java.awt.Point a = target.toScreen(from);
        // Draws on a copy of g, so the colour and stroke set here end with dispose.
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
        g2.setColor(color);
        if (to == null) {
            // Here width is read as pixels: a width of 10 gives radius 5, a circle 10 pixels
            // across.
            int r = (int) Math.round(width / 2);
            g2.drawOval(a.x - r, a.y - r, 2 * r, 2 * r);
        } else {
            java.awt.Point b = target.toScreen(to);
            // The world width is scaled by the pixels per world unit along the segment. A width of
            // 0.5 over 2 world units spanning 100 pixels gives 25 pixels. The 1e-12 floor avoids
            // dividing by zero when the two points are equal.
            double pixels = width * a.distance(b) / Math.max(1e-12, from.distance(to));
            // At least one pixel wide, so a thin line stays visible.
            g2.setStroke(new java.awt.BasicStroke((float) Math.max(1, pixels)));
            g2.drawLine(a.x, a.y, b.x, b.y);
        }
        g2.dispose();
    }
}
