package unnamed;

/** Told when the import controller's rows change. */
public interface ImportListener {

    /**
     * Called with an event whose source is the controller that changed.
     */
    void onImportEvent(ImportEvent importEvent);
}
