package unnamed;

/** How a job of the display ended. */
public enum ResultCode {
    SUCCESS
}
