/*
 * Named action that does nothing when fired, so its component shows the label without any effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction{
	private static final long serialVersionUID = 1L;

	NoOpAction(String name) {
	    super(name);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
    /* Default action is NOOP */
	}
}
