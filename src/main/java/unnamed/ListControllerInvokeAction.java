package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that calls one fixed list controller's invoke method on each action event, ignoring
 * the event's details.
 */
class ListControllerInvokeAction extends AbstractAction {
    final ListController target;

    ListControllerInvokeAction(ListController controller, String name) {
        super(name);
        target = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        target.invoke();
    }
}
