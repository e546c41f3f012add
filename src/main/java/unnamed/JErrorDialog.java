package unnamed;

import javax.swing.JOptionPane;

/** A message box of the program (an error or a notice), made by {@link ComponentBuilder}. */
public class JErrorDialog extends JOptionPane {
	private static final long serialVersionUID = 1L;

	public JErrorDialog(Object[] messages) {
		// Shown with the information icon, also for errors.
		super(messages, JOptionPane.INFORMATION_MESSAGE);
	}
}
