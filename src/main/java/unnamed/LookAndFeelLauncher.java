/*
 * Opens a dialog holding an InfoPanel, styled with the platform's system look and feel, each time
 * run is called.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.UIManager;

class LookAndFeelLauncher implements Runnable {
	/**
	 * BorderLayout constraint for the InfoPanel, built once in the static initializer below.
	 */
	private static final String layoutConstraint;

	static {
		char[] chars = "".toCharArray();
		int n = 0;
		// XOR every character (at least the first) with a seven-step key
		do {
			switch (n % 7) {
			case 0:
				chars[n] ^= 92 ^ 47;
			break;
			case 1:
				chars[n] ^= 41 ^ 47;
			break;
			case 2:
				chars[n] ^= 76 ^ 47;
			break;
			case 3:
				chars[n] ^= 79 ^ 47;
			break;
			case 4:
				chars[n] ^= 63 ^ 47;
			break;
			case 5:
				chars[n] ^= 47 ^ 47;
			break;
			default:
				chars[n] ^= 43 ^ 47;
			break;
			}
			n++;
		} while (n < chars.length);
		layoutConstraint = new String(chars).intern();
	}

	@Override
	public void run() {
		try {
			// The look and feel is set before any component exists, so the dialog and the panel
			// both pick it up.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			JDialog jdialog = new JDialog();
			Container contentPane = jdialog.getContentPane();

			contentPane.setLayout(new BorderLayout());
			contentPane.add(new InfoPanel(), layoutConstraint);
			// WindowCloser is given this launcher, so its close handling can refer back to it.
			jdialog.addWindowListener(new WindowCloser(this));
			jdialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			jdialog.pack();
			jdialog.setLocationRelativeTo(null);
			jdialog.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
