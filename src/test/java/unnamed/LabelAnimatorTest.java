/*
 * Exercises GradientLabel's animation in two modes. Each test starts the animation with a short
 * delay, sleeps while it runs in the background, stops it, and checks the state it left behind.
 * Mode 4 is expected to replace the foreground with a mix of the gradient's two colours. Mode 3 is
 * expected to advance the scroll offset.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.GradientPaint;

import org.junit.jupiter.api.Test;

class LabelAnimatorTest {

    @Test
    void pulsesTheTextColourBetweenTheGradientColours() throws InterruptedException {
        GradientLabel label = new GradientLabel("x", new GradientPaint(0, 0, Color.RED, 10, 0, Color.BLUE), 4);
        // A short delay lets many ticks fall inside the sleep, so the assertions do not hang on
        // exact timing.
        label.delay = 5;
        label.setForeground(Color.BLACK);
        label.startAnimation();
        Thread.sleep(200);
        label.stopAnimation();

        Color colour = label.getForeground();
        assertNotEquals(Color.BLACK, colour);
        // Every linear blend of (255,0,0) and (0,0,255) keeps green at 0 and red plus blue at 255.
        // Allowing 254 leaves one unit for rounding in the mix.
        assertTrue(colour.getGreen() == 0 && colour.getRed() + colour.getBlue() >= 254);
    }

    @Test
    void scrollsTheGradientInModeThree() throws InterruptedException {
        GradientLabel label = new GradientLabel("x", new GradientPaint(0, 0, Color.RED, 10, 0, Color.BLUE), 3);
        label.delay = 5;
        label.startAnimation();
        Thread.sleep(100);
        label.stopAnimation();

        // The gradient runs from x 0 to x 10, and the offset is expected to have scrolled at least
        // that far.
        assertTrue(label.offset >= 10);
    }
}
