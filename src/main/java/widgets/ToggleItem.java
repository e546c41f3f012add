package widgets;

import java.awt.Color;
import java.awt.Paint;

import unnamed.EventType;
import unnamed.LocalizedMessage;

/** An overlay button that switches on and off each time it is used; it shows a third picture while on. */
public class ToggleItem extends VersionLevel {

    private final IconImage toggledIcon;
    private boolean toggled;

    public ToggleItem(IconImage icon, IconImage pressedIcon, IconImage toggledIcon, Color color,
            LocalizedMessage tooltip, EventType pressEvent, EventType releaseEvent) {
        super(icon, pressedIcon, color, tooltip, pressEvent, releaseEvent);
        this.toggledIcon = toggledIcon;
    }

    public boolean isToggled() {
        return toggled;
    }

    @Override
    protected Paint currentIcon() {
        // The pressed picture wins while held; the toggled picture shows only between presses.
        return toggled && !isPressed() ? toggledIcon : super.currentIcon();
    }

    @Override
    protected void fire() {
        // The state flips before the action runs, so an action that reads isToggled sees the new
        // state.
        toggled = !toggled;
        super.fire();
    }
}
