package unnamed;

/** How the workflow takes a submitted document: validated only, saved only, or either. */
public enum ValidationMode {
    /**
     * Three modes of taking a submitted document.
     */
    DEFAULT, MANDATORYVALIDATION, VALIDATION
}
