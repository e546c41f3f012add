package app.image;

import java.util.concurrent.CompletableFuture;

/** A loader's request in a batch: the future that the batch completes with the loader's data. */
class LoadTask {

    final BatchFetcher fetcher;
    final ImageLoader loader;
    final CompletableFuture<ResourceData> future = new CompletableFuture<>();

    LoadTask(BatchFetcher fetcher, ImageLoader loader) {
        this.fetcher = fetcher;
        this.loader = loader;
    }

    /** Whether the loader still waits for this request (it was not answered, cancelled or replaced). */
    boolean isValid() {
        // Both checks are needed: a replaced task may still be undone, and a done task may still
        // be the loader's pending one.
        return !future.isDone() && loader.isPendingTask(this);
    }
}
