package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Runs the action button 3 of the mode tool bar on its owner's current item. */
class ActionButton3Action extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    ActionButton3Action(ModeToolBar owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // owner.owner is the tool bar's owner. The 3 selects the third action button.
        owner.owner.runAction(3);
    }
}
