package unnamed;

/**
 * The calendar view's own popup source, over its header: its title is the period that the view shows.
 */
public class CalendarPopupSource implements PopupSource {

    private final CalendarPanel panel;

    public CalendarPopupSource(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public String getTitle() {
        TimeScale scale = panel.getTimeScale();
        // The start and end labels of the view's current time scale, joined by " - ".
        return scale.startLabel + " - " + scale.endLabel;
    }
}
