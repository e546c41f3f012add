/*
 * Animates a GradientLabel on its own thread until the label's running flag is cleared. Each round
 * adjusts the label according to its mode, repaints it and sleeps for label.delay. Mode 4 blends
 * the gradient's two colors with cosine weights that complete a full cycle every 20 rounds.
 */
package unnamed;

import java.awt.Color;

class LabelAnimator extends Thread {
	final GradientLabel label;
	LabelAnimator(final GradientLabel label) {
		super();
		this.label = label;
	}

	@Override
	public void run() {
		final String[] args = BasePaths.getArguments();
		for (;;) {
			try {
				if (!label.running) return;
				switch (label.mode) {
				// When args is non-null, mode 3 falls into case 4, whose mode check then breaks
				// out, so mode 3 only advances offset by 10.
				case 3:
					label.offset+=10;
					if (args == null) break;
				case 4:
					if (label.mode != 4 || label.gradient == null) break;
					phase+=Math.PI/10;
					final double cos = Math.cos(phase);
					// The weights always sum to 1. Phase 0 gives pure color1 and phase π gives
					// pure color2.
					final double weight1 = (1+cos)/2;
					final double weight2 = (1-cos)/2;
					phase%=Math.PI*2;
					final Color color1 = label.gradient.getColor1();
					final Color color2 = label.gradient.getColor2();
					final int red = Math.min(Math.max((int)(color1.getRed()*weight1+color2.getRed()*weight2), 0), 255);
					final int green = Math.min(Math.max((int)(color1.getGreen()*weight1+color2.getGreen()*weight2), 0), 255);
					final int blue = Math.min(Math.max((int)(color1.getBlue()*weight1+color2.getBlue()*weight2), 0), 255);
					label.setForeground(new Color(red, green, blue));
				}
				label.repaint();
				sleep(label.delay);
			} catch (InterruptedException ex) {
				// An interrupt ends the thread only when args is null. Otherwise the loop goes
				// back to checking running.
				if (args == null) break;
			}
		}
	}
	
	double phase = 0;
}
