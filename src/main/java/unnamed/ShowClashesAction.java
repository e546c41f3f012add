/*
 * Swing action that shows the clashes view when fired. The stored owner is kept but not used by
 * actionPerformed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowClashesAction extends AbstractAction {

	ShowClashesAction(Owner owner, String string) {
		super(string);
		this.owner = owner;
	}

	private static final long serialVersionUID = 4985700926601940098L;
	final Owner owner;

	@Override
	public void actionPerformed(final ActionEvent event) {
		Views.View.CLASHES.show();
	}
}
