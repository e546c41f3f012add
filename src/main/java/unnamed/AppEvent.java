package unnamed;

import java.util.EventObject;

/** An event of the application that its windows are told of. */
public class AppEvent extends EventObject {

    /**
     * A fixed serial version, so serialized events keep one identity.
     */
    private static final long serialVersionUID = 1L;

    public AppEvent(Object source) {
        super(source);
    }
}
