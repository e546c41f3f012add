package unnamed;

/** A change of the import controller's rows. */
public class ImportEvent {

    /**
     * The controller whose rows changed, held as given to the constructor.
     */
    private final ImportController source;

    public ImportEvent(ImportController source) {
        this.source = source;
    }

    public ImportController getSource() {
        return source;
    }
}
