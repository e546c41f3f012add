package unnamed;

/** How a submission of a document ended, and the workflow states that a document's status text names. */
public enum SubmissionStatus {
    /**
     * The names are the constants' text: renaming one changes what name and valueOf give.
     */
    FILEOK, CANCELED, REMOVED, ERROR, INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED
}
