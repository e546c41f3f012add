package unnamed;

import java.util.EventListener;

/** Listens to the step value of a {@link ContentPanel}. */
public interface ValueListener extends EventListener {

	/** The panel's value changed; the event's source is the panel. */
	void valueChanged(EventRelay event);
}
