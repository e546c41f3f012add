package unnamed;

/** The document workflow's settings: how submitted documents are validated and where they are kept. */
public class WorkflowConfig {

    private ValidationMode validationMode = ValidationMode.DEFAULT;
    /**
     * There is one store for the config's whole life, with no setter to replace it.
     */
    private final DocumentStore documentStore = new DocumentStore();

    public ValidationMode getValidationMode() {
        return validationMode;
    }

    public void setValidationMode(ValidationMode validationMode) {
        // Null falls back to the default, so getValidationMode never returns null.
        this.validationMode = validationMode == null ? ValidationMode.DEFAULT : validationMode;
    }

    public DocumentStore getDocumentStore() {
        return documentStore;
    }
}
