package unnamed;

/** A render step that failed, with the result the render ends with. */
public class RenderException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * The result the render ends with, so a catcher can finish with this status instead of a
	 * generic one.
	 */
	private final PublishResult result;

	public RenderException(String message, PublishResult result) {
		super(message);
		this.result = result;
	}

	public RenderException(String message, PublishResult result, Exception cause) {
		super(message, cause);
		this.result = result;
	}

	public PublishResult getResult() {
		return result;
	}
}
