/*
 * Action that hands every invocation to the owner modification worker by calling its perform
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class WorkerAction extends AbstractAction {
	
	 final ModificationWorker owner;

    WorkerAction(ModificationWorker owner,String text) {
        super(text);
    	this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	owner.perform();
    }
}
