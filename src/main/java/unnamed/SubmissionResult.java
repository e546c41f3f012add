package unnamed;

/** The result of a submission of a document: its status and the details shown for it. */
public class SubmissionResult {

    /** The details of a result: the message shown for it. */
    public static class Details {
        private String message = "";

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * A new result counts as CANCELED with an empty message until it is set.
     */
    private SubmissionStatus status = SubmissionStatus.CANCELED;
    /**
     * One Details object per result, changed in place through its setter.
     */
    private final Details details = new Details();

    public SubmissionResult() {
    }

    public SubmissionResult(SubmissionStatus status, String message) {
        this.status = status;
        details.setMessage(message);
    }

    public SubmissionStatus getStatus() {
        return status;
    }

    public void setStatus(SubmissionStatus status) {
        this.status = status;
    }

    public Details getDetails() {
        return details;
    }
}
