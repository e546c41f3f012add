package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that calls one fixed menu controller's invoke method on each action event, ignoring
 * the event's details.
 */
class MenuControllerInvokeAction extends AbstractAction {
    final MenuController target;

    MenuControllerInvokeAction(MenuController controller, String name) {
        super(name);
        target = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        target.invoke();
    }
}
