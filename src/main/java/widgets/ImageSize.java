package widgets;

import java.awt.Color;
import java.awt.Paint;

/** The background of an overlay panel: what its rounded shape is filled with (clear until filled). */
public class ImageSize {

    /**
     * Fully transparent, so an unfilled background draws nothing.
     */
    private Paint paint = new Color(0, 0, 0, 0);

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
