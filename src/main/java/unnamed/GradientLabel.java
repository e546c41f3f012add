package unnamed;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label painted over a colour gradient that can be animated by a {@link LabelAnimator}: mode 3 scrolls
 * the gradient, mode 4 pulses the text colour between the gradient's two colours.
 */
public class GradientLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    /**
     * volatile because the animator thread and the event thread both read these fields.
     */
    volatile boolean running;
    volatile int mode;
    volatile int offset;
    volatile GradientPaint gradient;
    volatile long delay = 50;

    private LabelAnimator animator;

    public GradientLabel(String text, GradientPaint gradient, int mode) {
        super(text);
        this.gradient = gradient;
        this.mode = mode;
        // Not opaque, so the label's own background fill does not cover the gradient.
        setOpaque(false);
    }

    /** Starts the animation thread. */
    public synchronized void startAnimation() {
        // A second start while running is ignored, so at most one animator thread exists.
        if (running) {
            return;
        }
        running = true;
        animator = new LabelAnimator(this);
        // A daemon thread does not keep the application alive.
        animator.setDaemon(true);
        animator.start();
    }

    /** Stops the animation thread. */
    public synchronized void stopAnimation() {
        running = false;
        if (animator != null) {
            animator.interrupt();
            animator = null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (gradient != null) {
            // A copy of the graphics keeps the translation from affecting the text painted by
            // super.
            Graphics2D g2 = (Graphics2D) g.create();
            // The offset wraps within the width; a zero width gives no shift and avoids a modulo
            // by zero.
            int shift = getWidth() > 0 ? offset % getWidth() : 0;
            g2.translate(shift, 0);
            g2.setPaint(gradient);
            // Drawing from -shift after translating by shift makes the fill cover exactly the
            // component.
            g2.fillRect(-shift, 0, getWidth(), getHeight());
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
