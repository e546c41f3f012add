package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Switches the display option 6 of the mode tool bar's owner as its radio button is selected, and applies it. */
class OptionRadio6Action extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final ModeToolBar owner;

    OptionRadio6Action(ModeToolBar owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the button's selection when a button fired the event; a null event or any other
        // source toggles option index 5 instead.
        boolean selected = e != null && e.getSource() instanceof AbstractButton
                ? ((AbstractButton) e.getSource()).isSelected()
                : !owner.owner.isOption(5);
        // The action labelled option 6 keeps option index 5.
        owner.owner.setOption(5, selected);
        owner.owner.applyModes();
    }
}
