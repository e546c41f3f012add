package unnamed;

/** The named results of a fit. */
public class ResultMap extends java.util.HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
