package unnamed;

/** The plain kind of {@link LocalizedMessage}: a message key with its arguments. */
public class BaseMessage extends LocalizedMessage {

    /** The empty message. */
    public static final BaseMessage DEFAULT = new BaseMessage();

    /** The message that a progress reports when it is set back to its start. */
    public static final BaseMessage RESET = new BaseMessage();

    public BaseMessage() {
        super();
    }

    public BaseMessage(String key, Object... arguments) {
        super(key, arguments);
    }
}
