package unnamed;

/** A message that carries a request's values. */
public class RequestMessage implements Message {

	private final ApplyRequest request;

	/**
	 * The request is kept as passed; getRequest returns that same object.
	 */
	public RequestMessage(ApplyRequest request) {
		this.request = request;
	}

	public ApplyRequest getRequest() {
		return request;
	}
}
