package unnamed;

import java.util.EventListener;

/** A listener that a {@link ListenerTitleFactory} keeps for the titles it makes. */
public interface TitleListener extends EventListener {
}
