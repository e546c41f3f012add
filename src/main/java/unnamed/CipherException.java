package unnamed;

import java.io.IOException;

/**
 * A failure while encrypting or decrypting with {@link AesStreamCipher}.
 */
public class CipherException extends IOException {

    private static final long serialVersionUID = 1L;

    /**
     * An IOException, so stream callers handle it with their other read and write failures.
     */
    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
