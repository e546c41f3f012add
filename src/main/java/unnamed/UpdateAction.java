/*
 * After prepare, activates the owner tool with the context's selected kind, passing null instead
 * when the owner does not accept that kind.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UpdateAction extends AbstractAction {
	
	final BaseTool owner;

	UpdateAction(BaseTool owner,String text) {
    	super(text);
        this.owner=owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
		owner.prepare();
		final AppContext2 userContext=AppContext2.getInstance();
		ClassKind signature=userContext.getSelectedKind();
		if(!owner.accepts((Object) signature)) {
			signature=null;
		}
		userContext.activate(owner,signature);
    }
}
