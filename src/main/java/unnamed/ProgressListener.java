package unnamed;

/** Told how far a job is: a share from 0 to 1 (null while unknown) and a message (or null). */
@FunctionalInterface
public interface ProgressListener {

	void onProgress(Float progress, String message);

	/** Told of a progress report with its values; by default the share done, where one is given as a number. */
	default void onProgress(ProgressEvent event) {
		// Only a Number under "progress" counts; a missing map or key, or any other type, gives
		// null (unknown).
		Object done = event.getData() == null ? null : event.getData().get("progress");
		onProgress(done instanceof Number ? ((Number) done).floatValue() : null, null);
	}
}
