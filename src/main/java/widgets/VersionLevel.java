/*
 * Implements a square overlay button that keeps a pressed state from the events it is handed and
 * draws a picture to match. handle sets pressed on a press event inside the square. On the
 * matching release it clears pressed and calls fire, but only if the release also lands inside the
 * square. paintItem takes its picture from currentIcon, which subclasses may override, and
 * outlines the square while the button is pressed. Pictures are held as suppliers so setIcon and
 * setPressedIcon can rebind them after construction.
 */
package widgets;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.function.Consumer;
import java.util.function.Supplier;

import unnamed.EventType;
import unnamed.LocalizedMessage;
import unnamed.Readout;

/**
 * A button of an overlay panel: a square picture that shows another picture while pressed, and runs its
 * action when released on it.
 */
public class VersionLevel implements Item {

    /**
     * Side length in pixels; getOrder and getItemHeight both return it.
     */
    private final int size;
    private Supplier<Paint> icon;
    private Supplier<Paint> pressedIcon;
    /** The frame drawn round the button while it is pressed */
    private final Color color;
    private LocalizedMessage tooltip;
    private final EventType pressEvent;
    private final EventType releaseEvent;
    private Consumer<Readout> action;
    private boolean pressed;

    public VersionLevel(IconImage icon, IconImage pressedIcon, Color color, LocalizedMessage tooltip,
            EventType pressEvent, EventType releaseEvent) {
        // The square takes the larger icon dimension, so a 16x24 icon gives a 24-pixel button and
        // is drawn stretched to 24x24.
        this.size = Math.max(icon.getWidth(), icon.getHeight());
        this.icon = () -> icon;
        this.pressedIcon = () -> pressedIcon;
        this.color = color;
        this.tooltip = tooltip;
        this.pressEvent = pressEvent;
        this.releaseEvent = releaseEvent;
    }

    /** A button of size x size pixels whose pictures are bound later. */
    public VersionLevel(int size, LocalizedMessage tooltip) {
        // Both pictures stay null until setIcon and setPressedIcon are called; until then
        // currentIcon returns null and paintItem draws at most the pressed frame.
        this.size = size;
        this.color = Color.DARK_GRAY;
        this.tooltip = tooltip;
        this.pressEvent = EventType.EVT_TYPE_MOUSE_PRESSED;
        this.releaseEvent = EventType.EVT_TYPE_MOUSE_RELEASED;
    }

    public void setAction(Consumer<Readout> action) {
        this.action = action;
    }

    public void setTooltip(LocalizedMessage tooltip) {
        this.tooltip = tooltip;
    }

    public LocalizedMessage getTooltip() {
        return tooltip;
    }

    public void setIcon(Supplier<Paint> icon) {
        this.icon = icon;
    }

    public void setPressedIcon(Supplier<Paint> pressedIcon) {
        this.pressedIcon = pressedIcon;
    }

    public boolean isPressed() {
        return pressed;
    }

    /** The picture the button shows now. */
    protected Paint currentIcon() {
        Supplier<Paint> picture = pressed ? pressedIcon : icon;
        // An unbound supplier gives no picture rather than failing.
        return picture == null ? null : picture.get();
    }

    /** Runs the button's action. */
    protected void fire() {
        if (action != null) {
            Readout readout = new Readout();
            // The readout carries the tooltip text, or null when there is none.
            readout.setText(tooltip == null ? null : tooltip.toString());
            action.accept(readout);
        }
    }

    @Override
    public int getOrder() {
        return size;
    }

    @Override
    public int getItemHeight() {
        return size;
    }

    @Override
    public void paintItem(Graphics2D g, int x, int y) {
        Paint picture = currentIcon();
        // An IconImage is drawn as an image scaled to the square; any other Paint fills the square
        // instead.
        if (picture instanceof IconImage) {
            g.drawImage(((IconImage) picture).getImage(), x, y, size, size, null);
        } else if (picture != null) {
            g.setPaint(picture);
            g.fillRect(x, y, size, size);
        }
        if (pressed) {
            g.setColor(color);
            // Inset by one so the outline stays inside size x size pixels: for size 24 it spans x
            // to x+23.
            g.drawRect(x, y, size - 1, size - 1);
        }
    }

    @Override
    public boolean handle(EventType type, int x, int y) {
        // Coordinates are relative to the button's top-left corner; for size 24, x=24 is already
        // outside.
        boolean inside = x >= 0 && y >= 0 && x < size && y < size;
        if (type == pressEvent && inside) {
            pressed = true;
            return true;
        }
        // A release only counts after a press on this button, so a release that began elsewhere is
        // not consumed; dragging out before releasing clears pressed without running the action.
        if (type == releaseEvent && pressed) {
            pressed = false;
            if (inside) {
                fire();
            }
            return true;
        }
        // Other events, and presses outside the square, are left for other items.
        return false;
    }

    @Override
    public String getTip(int x, int y) {
        return tooltip == null ? null : tooltip.toString();
    }
}
