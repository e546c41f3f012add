/*
 * Toggle action that keeps the tool dialog above other windows exactly when its always-on-top
 * toggle is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AlwaysOnTopAction extends AbstractAction {
	
    
    final AbstractToolDialog frame;

    AlwaysOnTopAction(AbstractToolDialog frame,String text) {
        super(text);
    	this.frame=frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	this.frame.setAlwaysOnTop(
           this.frame.alwaysOnTopToggle.isSelected());
    }
}
