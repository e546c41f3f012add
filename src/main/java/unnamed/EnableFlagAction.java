/*
 * Action that sets the progress dialog's flagEnabled field to true; it never resets it to false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnableFlagAction extends AbstractAction {
	
	 final ProgressDialog pd;

    EnableFlagAction(ProgressDialog pd,String text) {
        super(text);
    	this.pd=pd;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	pd.flagEnabled = true;
    }
}
