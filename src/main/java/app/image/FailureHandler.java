package app.image;

import java.util.concurrent.CompletionException;

/** Turns the failure of a loader's fallback into the exception its future ends with. */
final class FailureHandler {

    private FailureHandler() {
    }

    /** The failure of the fallback of a loader; the failure that started the fallback is kept as suppressed. */
    static CompletionException wrap(ImageLoader loader, Throwable failure, Throwable original) {
        CompletionException error = new CompletionException("Loading " + loader + " failed", failure);
        // A null original is skipped, and so is one that is the failure itself, because a
        // throwable cannot suppress itself.
        if (original != null && original != failure) {
            error.addSuppressed(original);
        }
        return error;
    }
}
