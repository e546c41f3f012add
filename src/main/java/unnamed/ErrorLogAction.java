/*
 * Action that writes a fixed error message to the shared logger each time it fires. The message
 * text is built once when the class loads, by XORing each character with a key combined with one
 * of seven masks chosen by its position.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ErrorLogAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private static final String errorMessage;

	// Decodes the packed message text.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 23;
				break;
			case 2:
				mask = 75;
				break;
			case 3:
				mask = 5;
				break;
			case 4:
				mask = 35;
				break;
			case 5:
				mask = 120;
				break;
			default:
				mask = 120;
				break;
			}
			chars[index] = (char) (chars[index] ^ (34 ^ mask));
			index++;
		} while (index < chars.length);
		errorMessage = new String(chars).intern();
	}
	
	ErrorLogAction(String name) {
	    super(name);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
	    Log.logger.error(errorMessage);
	}
}
