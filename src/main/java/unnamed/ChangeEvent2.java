package unnamed;

import java.util.HashMap;

/** An event fired by {@link DataModel} to its {@link ItemListener2} listeners: named values. */
public class ChangeEvent2 extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
