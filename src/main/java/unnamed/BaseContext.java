package unnamed;

/** What a growing step of the tracer needs of its run: the log and whether the run was cancelled. */
public class BaseContext {

	/** The log of the run, or null. */
	public LogCollector log;

	/**
	 * Never cancelled unless a subclass overrides this.
	 */
	public boolean isCancelled() {
		return false;
	}

	/** Whether the run (if any) was cancelled. */
	public static boolean checkCancelled(BaseContext ctx) {
		return ctx != null && ctx.isCancelled();
	}
}
