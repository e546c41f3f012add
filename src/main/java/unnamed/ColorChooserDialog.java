package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ColorChooserDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	JPanel panel;
	private JFrame ownerFrame = null;
	private static final String[] strings;

	// Decodes the encoded string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = '2';
		int offset = -1;
		int seed = 44;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 102;
						break;
					case 1:
						key = 43;
						break;
					case 2:
						key = 38;
						break;
					case 3:
						key = 31;
						break;
					case 4:
						key = 32;
						break;
					case 5:
						key = 19;
						break;
					default:
						key = 119;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0002';
			offset = -1;
			seed = 36;
			secondPart = true;
		}
		strings = decoded;
	}

	/**
	 * Launch the application.
	 */
	public static void main(final String[] args) {
		EventQueue.invokeLater(() -> {
            try {
                ColorChooserDialog frame = new ColorChooserDialog();
                frame.setVisible(true);
            } catch (Exception e) {
                Log.logger.error(e);
            }
        });
	}

	public static boolean isMouseOver(Component comp) {
		Point mousePos = MouseInfo.getPointerInfo().getLocation();
		Rectangle bounds = comp.getBounds();
		bounds.setLocation(comp.getLocationOnScreen());
		return bounds.contains(mousePos);
	}

	/**
	 * Create the frame.
	 */
	public ColorChooserDialog() {
		setUndecorated(true);
		setResizable(false);
		setType(Type.UTILITY);
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 421, 120);
		panel = new JPanel();
		panel.addMouseListener(new MouseExitListener(ColorChooserDialog.this));

		panel.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.black));
		setContentPane(panel);
		String string = Clipboard2.getText();

		panel.setLayout(new MigLayout(ColorChooserDialog.strings[4],
				ColorChooserDialog.strings[1],
				ColorChooserDialog.strings[3]));
		JColorChooser jColorChooser = new JColorChooser();
		AbstractColorChooserPanel[] abstractColorChooserPanels = new javax.swing.colorchooser.AbstractColorChooserPanel[jColorChooser.getChooserPanels().length];
		abstractColorChooserPanels[0] = findChooserPanel(jColorChooser , ColorChooserDialog.strings[0]);

		ChangeListener changeListener = event -> {
        };
		jColorChooser.getSelectionModel().addChangeListener(changeListener);

		panel.add(abstractColorChooserPanels[0],ColorChooserDialog.strings[2]);

		if (RuntimeState.getFlags() != 0) {
			Clipboard2.setText("");
		}
	}

	public static javax.swing.colorchooser.AbstractColorChooserPanel findChooserPanel(final javax.swing.JColorChooser chooser, final String className) {
		boolean checkBounds = Clipboard2.getText() != null;
		javax.swing.colorchooser.AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
		int i = 0;
		while (true) {
			if (checkBounds) {
				if (i >= panels.length) {
					return null;
				}
				checkBounds = false;
				continue;
			}
			if (panels[i].getClass().getName().equals(className)) {
				return panels[i];
			}
			i++;
			checkBounds = true;
		}
	}
}
