package unnamed;

import java.util.EventObject;

/** Tells the listeners of a model, a field or the program's display that its content changed. */
public class ChangeEvent3 extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * A source must be given, because EventObject rejects null.
     */
    public ChangeEvent3(Object source) {
        super(source);
    }
}
