package unnamed;

/** A menu's controller: runs its command when MenuControllerInvokeAction fires. */
public interface MenuController {
    /**
     * It takes no arguments, so the controller has to hold whatever its command needs.
     */
    void invoke();
}
