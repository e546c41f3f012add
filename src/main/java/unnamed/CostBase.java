package unnamed;

/** What every cost tells: its error (lower is better). */
public abstract class CostBase {

	/**
	 * In Cost this is the value the cost was made with.
	 */
	public abstract double getError();
}
