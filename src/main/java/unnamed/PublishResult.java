package unnamed;

/** How a render or a publish ended: success, or the step it failed or stopped at. */
public enum PublishResult {
	/**
	 * SUCCESS is the only value that means the work finished.
	 */
	SUCCESS, UNKNOWN, SKIPPED, ABORT, UNPREPARED, COMPILE_FAILED, CREATE_BUFFERS, DL_BUFFERS, OCL_KERNEL_ERROR,
	MASK, PROJECTION, EXCEPTION
}
