/*
 * Swing action that calls one fixed controller's invoke method on each action event, ignoring the
 * event's details.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ControllerInvokeAction extends AbstractAction {
    final Controller target;

    ControllerInvokeAction(Controller controller, String name) {
        super(name);
        target = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        target.invoke();
    }
}
