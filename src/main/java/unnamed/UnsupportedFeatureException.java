/*
 * Unchecked exception for unsupported features, created with or without a message.
 */
package unnamed;

public class UnsupportedFeatureException extends UnsupportedOperationException {
	public UnsupportedFeatureException() {
		super();
	}

	public UnsupportedFeatureException(String s) { super(s); }
}
