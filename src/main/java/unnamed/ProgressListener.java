package unnamed;

/** Told how far a job is: a share from 0 to 1 (null while unknown) and a message (or null). */
@FunctionalInterface
public interface ProgressListener {

	void onProgress(Float progress, String message);
}
