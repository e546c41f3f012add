package unnamed;

import java.util.HashMap;

/** The settings of one filter, or the data of a filter event, by name. */
public class ApplyRequest extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
