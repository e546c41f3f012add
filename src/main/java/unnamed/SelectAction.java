/*
 * Activates the owner tool with its current node, read before prepare runs, and passes null to the
 * context when the owner does not accept that node.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAction extends AbstractAction {
	
	 final BaseTool owner;

	SelectAction(BaseTool owner,String text) {
    	super(text);
        this.owner=owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
    	final Node2 candidate=owner.getNode();
		owner.prepare();
    	final Node2 item=owner.accepts((Object) candidate)?candidate:null;
		final AppContext2 userContext=AppContext2.getInstance();
		userContext.activate(owner,item);
    }
}
