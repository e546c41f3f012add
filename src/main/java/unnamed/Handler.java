package unnamed;

/** Receives the progress of the program's start: a status text, the share done, and the end. */
public interface Handler {

    void setStatus(String message);

    /** @param progressDone the share done, from 0 to 1 */
    void setProgress(double progressDone);

    void dismiss();
}
