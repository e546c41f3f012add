package unnamed;

/** A list's controller: runs its command when ListControllerInvokeAction fires. */
public interface ListController {
    /**
     * Called each time the action fires, and runs the list's command.
     */
    void invoke();
}
