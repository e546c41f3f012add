/*
 * A modeless, undecorated popup window owned by the event bus's main window, holding a single
 * ContentPanel inside a black-bordered panel. A caller positions it with placeBelow, then shows or
 * hides it with setVisible. Showing it registers it with the EventBus, but only while clipboard
 * text is non-null; hiding it always unregisters it. As a KeyHandler, it rejects four specific
 * keys and accepts all others.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class PopupDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;
	private JPanel title;
	private ContentPanel content;
	private boolean visibleFlag = false;
	/**
	 * Set once in the static initializer and passed to ContentPanel as its title.
	 */
	private static final String contentTitle;

	// Decodes the encoded string constant
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 116;
					break;
				case 4:
					key = 116;
					break;
				case 5:
					key = 74;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ (122 ^ key));
			index++;
		} while (index < chars.length);
		contentTitle = new String(chars).intern();
	}

	/**
	 * Create the frame.
	 */
	public PopupDialog(EventBus eventBus , Settings4 settings) {
		super(eventBus.getMainWindow(), Dialog.ModalityType.MODELESS);
		// Keeps showing the popup from taking focus away from the window the user is working in.
		setAutoRequestFocus(false);
		setType(Type.POPUP);
		setUndecorated(true);
		setResizable(false);

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		title = new JPanel();
		title.setBorder(new MatteBorder(1, 2, 2, 2, new Color(0, 0, 0)));
		title.setLayout(new BorderLayout(0, 0));
		// TransformMode.valueOf throws IllegalArgumentException unless TransformMode has a
		// constant with the same name as the Settings4 value.
		content = new ContentPanel(eventBus , contentTitle , 0 , 1 ,  TransformMode.valueOf(settings.name()));
		content.setBorder(new EmptyBorder(2, 2, 2, 2));
		title.add(content);
		setContentPane(title);
		this.pack();
	}

	public void placeBelow (final Component component) {
		Point location = component.getLocationOnScreen();
		Dimension size = component.getSize();
		final int DELTA_Y = 2;
		// For example, a component at screen (100, 50) with height 20 puts the popup at (100, 72).
		this.setLocation(new Point((int)location.getX() , (int)  (location.getY() +  size.getHeight() + DELTA_Y) ));
		pack();
	}


	@Override
	public void setVisible(boolean visible) {
		boolean pasteAvailable = Clipboard2.getText() != null;
		if(visible) {
			EventBus.getInstance().register(this);
			// The net effect is that the popup stays registered only when clipboard text exists.
			if(!pasteAvailable) {
				EventBus.getInstance().unregister(this);
			}
		} else {
			EventBus.getInstance().unregister(this);
		}

		super.setVisible(visible);
	}

	@Override
	public boolean shouldProcessKey(KeyEvent e) {
		// Returns false for W, Q, Escape and Delete, and true for every other key code.
		switch (e.getKeyCode()){
			case KeyEvent.VK_W:
			case KeyEvent.VK_Q:
			case KeyEvent.VK_ESCAPE:
			case KeyEvent.VK_DELETE:
				return false;
		}
		return true;
	}

}
