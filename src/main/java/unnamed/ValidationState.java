package unnamed;

/** The validation state of a document in the workflow, as its status text shows it. */
public enum ValidationState {
    /**
     * name() returns these mixed-case names, e.g. "Pending".
     */
    Pending, Validated
}
