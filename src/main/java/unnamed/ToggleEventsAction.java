package unnamed;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

class ToggleEventsAction extends AbstractAction {
	
	 final EventPanel owner;
	private final EventGroup items;

	ToggleEventsAction(EventPanel owner,String text,EventGroup items) {
        super(text);
    	this.owner=owner;
    	this.items=items;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
    	String[] strings=Event.getFlags();
		Iterator itera=items.getEvents().iterator();
		// With flags present, the first element, when there is one, is taken before checking hasNext.
		boolean checkNext=strings==null || !itera.hasNext();
		for(;;) {
			if(checkNext && !(itera.hasNext())) {
				break;
			}
			((Event)itera.next()).toggle();
			checkNext=true;
		}
    }
}
