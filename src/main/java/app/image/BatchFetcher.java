/*
 * Collects image loaders into batches, sends each batch as one request, and hands each loader the
 * resource it asked for. Shared submissions gather in one static fetcher whose cleanup task is
 * re-registered with Retry on every submit; when it runs, the batch is detached and sendBatch
 * builds numbered query parameters. The uploader calls back startFetch, which downloads a zip
 * archive over HTTP on another thread and matches its entries to each loader's raw key; misses are
 * reloaded. A timer 15 seconds after sending races the callback through the timedOut and inFlight
 * flags: whichever takes the fetcher's monitor first wins, and the other backs off.
 */
package app.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import unnamed.Log;
import unnamed.Retry;
import unnamed.ServerHub;
import unnamed.Uploader;

public class BatchFetcher {
    /**
     * Each LoadTask pairs a loader with its future. The list is read by sendBatch, onTimeout and
     * completeRequests, which walk the whole list, including tasks already cancelled.
     */
    final ArrayList<LoadTask> requests = new ArrayList<>();
    AtomicBoolean flushing = new AtomicBoolean(false);
    AtomicBoolean timedOut = new AtomicBoolean(false);
    /**
     * Set by startFetch once it beats the timeout; onTimeout returns early when it sees true, and
     * startFetch returns early when timedOut is already true.
     */
    AtomicBoolean inFlight = new AtomicBoolean(false);
    /**
     * The shared batch now filling; null until the first shared submission and cleared again by
     * resetInstance, so later submissions start a new fetcher.
     */
    static BatchFetcher instance;
    private static BatchFetcher lastInstance;
    private static final AtomicInteger idCounter = new AtomicInteger();
    /**
     * Distinct per object and used only in log lines, to tell concurrent batches apart.
     */
    private final int instanceId = idCounter.incrementAndGet();

    private static final Runnable cleanup = BatchFetcher::resetInstance;
    private static final String[] strings;
    private static final int timeoutSeconds = 15;

    /**
     * 15 seconds converts to 15,000,000,000 nanoseconds, the delay passed to Retry.schedule.
     */
    private static long getTimeoutNanos() {
        return TimeUnit.NANOSECONDS.convert(timeoutSeconds, TimeUnit.SECONDS);
    }


    /**
     * Adds a single ImageLoader loader to the shared fetcher. All ImageLoader submitted using this method
     * before the cleanup task runs will be part of a single request.
     */
    static synchronized LoadTask submitShared(ImageLoader loader) {
        // Checked under the class lock, so two concurrent first submissions cannot create two
        // shared fetchers.
        if (instance == null) {
            instance = new BatchFetcher();
        }
        LoadTask p;
        // Holding the fetcher's monitor keeps adds from interleaving with resetInstance, which
        // sends the batch while holding the same monitor.
        synchronized (instance) {
            Log.logger.debug(strings[7] + loader + strings[25] + instance.requests.size());
            p = new LoadTask(instance, loader);
            instance.requests.add(p);
            Retry.debounce(cleanup, 500000000, 10000000);
        }
        return p;
    }

    /**
     * Clears the static field before sending, inside the old fetcher's lock, so any submission
     * that arrives afterwards builds a fresh batch.
     */
    private static void resetInstance() {
        if (instance == null) {
            return;
        }
        Log.logger.debug(strings[17] + instance.requests.size());
        BatchFetcher knt = instance;
        synchronized (knt) {
            instance = null;
            knt.sendBatch();
        }
    }


    /**
     * Adds a loader to the batch of this fetcher.
     */
    public LoadTask submit(ImageLoader loader) {
        LoadTask p = new LoadTask(this, loader);
        requests.add(p);
        Retry.debounce(this::sendBatch, 500000000, 10000000);
        return p;
    }


    /**
     * Numbers only the valid tasks. For example, tasks A (valid), B (invalid) and C (valid) get
     * indices 0 and 1 and a count of 2, while the log still reports 3 requests. The timeout is
     * armed whether or not the uploader ever calls back.
     */
    private synchronized void sendBatch() {
        flushing.set(true);
        timedOut.set(false);
        inFlight.set(false);
        int i = 0;
        int numRequests = requests.size();

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(strings[13], strings[11]);
        for (LoadTask p : requests) {
            if (!p.isValid()) {
                // Invalid requests are cancelled and left out
                p.future.cancel(false);
                continue;
            }

            ImageLoader loader = p.loader;
            queryParams.put(i + strings[24], loader.namespace);
            // A null or empty name leaves that index's name key out, so the index carries only a
            // namespace.
            if (loader.name != null && !loader.name.equals("")) {
                queryParams.put(i + strings[5], loader.name);
            }
            i++;
        }
        queryParams.put(strings[1], i + "");
        Log.logger.debug(String.format(strings[15], numRequests));

        // From ServerHub singleton, otherwise manually
        ServerHub hub = ServerHub.getInstance();
        if (hub != null) {
            hub.getUploader().request(queryParams, this::startFetch);
        } else {
            Uploader.request(queryParams, this::startFetch);
        }
        Retry.schedule(this::onTimeout, getTimeoutNanos(), 0);
        Log.logger.debug(String.format(strings[16], numRequests));

    }

    /**
     * Loaders that can retry are told to retry; all others have their futures cancelled.
     * Cancellation passes false, so no running work is interrupted.
     */
    private void onTimeout() {
        synchronized (this) {
            if (inFlight.get()) {
                return;
            }
            timedOut.set(true);
        }
        Log.logger.warn(String.format(strings[21], instanceId, requests.size()));
        for (LoadTask p : requests) {
            ImageLoader loader = p.loader;
            if (loader.canRetry()) {
                loader.retry();
                continue;
            }
            Log.logger.warn(String.format(strings[4], loader.toString()));
            p.future.cancel(false);
        }
    }

    /**
     * The supplier runs on the common pool. An IOException becomes an empty map, so
     * completeRequests then treats every task as missing and reloads it.
     */
    private void startFetch(Map<String, String> queryParams) {
        synchronized (this) {
            if (timedOut.get()) {
                Log.logger.debug(strings[2]);
                return;
            }
            inFlight.set(true);
        }
        if (BatchFetcher.lastInstance == this && !assertionsDisabled && !Boolean.TRUE) {
            throw new AssertionError();
        }
        CompletableFuture.<Map<String, Resource>>supplyAsync(() -> {
            try {
                Log.logger.debug(strings[8] + instanceId + strings[32]);
                return fetchArchive(queryParams);
            } catch (IOException e) {
                Log.logger.error(strings[9] + instanceId + strings[12] + queryParams.get(strings[6]));
                Log.logger.error(Log.stackTrace(e));
                return new HashMap<>();
            }
        }).thenAccept(this::completeRequests);
    }

    /**
     * Matches each task by its loader's raw key against zip entry names. Completing an already
     * cancelled future has no effect. A loader is reloaded only if it is not already reloading.
     * The boolean result is discarded by thenAccept.
     */
    private boolean completeRequests(Map<String, Resource> r) {
        List<ImageLoader> failures = new ArrayList<>();
        for (LoadTask c : requests) {
            if (c.future == null) {
                continue;
            }

            String key = c.loader.rawKey();
            Resource res = r.get(key);
            if (res != null) {
                c.future.complete(res);
                continue;
            }
            failures.add(c.loader);
        }
        if (!failures.isEmpty()) {
            Log.logger.warn(strings[26]);
            failures.forEach((ImageLoader c) -> {
                Log.logger.warn(strings[27] + c.key());
                if (!c.isReloading()) {
                    c.reload();
                }
            });
        }
        return true;
    }

    /**
     * Bypasses batching and the timeout, and fetches synchronously on the caller's thread with a
     * throwaway fetcher.
     */
    public static Map<String, Resource> fetch(Map<String, String> queryParams) throws IOException, MalformedURLException {
        return new BatchFetcher().fetchArchive(queryParams);
    }

    private Map<String, Resource> fetchArchive(Map<String, String> queryParams) throws IOException, MalformedURLException {
        String bucket, name, endpoint;
        bucket = queryParams.get(strings[33]);
        name = queryParams.get(strings[20]);
        endpoint = queryParams.get(strings[28]);
        // Any of the three parameters missing means no network call and an empty result.
        if (bucket == null || name == null || endpoint == null) {
            return new HashMap<>();
        }

        return readEntries(bucket, name, endpoint);
    }

    Map<String, Resource> readEntries(String bucket, String name, String endpoint) throws IOException, MalformedURLException {
        Map<String, Resource> resources = new HashMap<>();

        // try-with-resources accepts a null resource without closing it, and the null check then
        // returns an empty map.
        try (ZipInputStream in = openStream(bucket, name, endpoint)) {
            if (in == null) return new HashMap<>();

            ZipEntry entry;
            // Results are keyed by the full entry name, and a repeated name overwrites the earlier
            // resource. The image format is chosen from the entry name.
            while ((entry = in.getNextEntry()) != null) {
                Log.logger.debug(strings[9] + instanceId + strings[31] + entry.getName());
                if (!entry.isDirectory()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The copy ends at the end of the current entry, because ZipInputStream
                    // reports end-of-stream per entry.
                    IOUtils.copy(in, out);
                    Resource resource = Resource.fromBytes(out.toByteArray(), ImageLoader.formatOfSource(entry.getName()));
                    resources.put(entry.getName(), resource);
                    out.flush();
                    out.close();
                    in.closeEntry();
                }
            }
        }

        Log.logger.debug(strings[9] + instanceId + strings[14]);
        Log.logger.debug(resources.toString());
        return resources;
    }

    /**
     * Sends name, endpoint and a fixed suffix as the body, encoded in the table's charset, and
     * decodes the zip entry names with that same charset. A non-200 response returns null after
     * logging.
     */
    private static ZipInputStream openStream(String bucket, String name, String endpoint) throws IOException {
        Log.logger.debug(strings[0] + endpoint);
        Charset charset = Charset.forName(strings[10]);
        URL url = new URL(bucket);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty(strings[30], strings[35]);
        conn.setRequestMethod(strings[22]);

        // Output must be enabled before getOutputStream can write the request body.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty(strings[23], strings[19]);

        String data = name + "" + endpoint + strings[18];
        String request = data;
        conn.connect();
        OutputStream os = conn.getOutputStream();
        os.write(request.getBytes(charset));
        os.close();

        // Blocks until the server answers.
        int response = conn.getResponseCode();
        if (response != HttpURLConnection.HTTP_OK) {
            Log.logger.error(strings[3]);
            return null;
        }

        Log.logger.debug(strings[29] + endpoint);

        ZipInputStream in = new ZipInputStream(conn.getInputStream(), charset);
        Log.logger.debug(strings[34] + endpoint);
        return in;
    }

    /**
     * Shared submissions join the common batch. Otherwise a private fetcher is created whose own
     * cleanup, registered in submit, sends just this loader.
     */
    public static LoadTask submitWithMode(ImageLoader loader, boolean shared) {
        if (shared) {
            return submitShared(loader);
        } else {
            return new BatchFetcher().submit(loader);
        }
    }

    static final boolean assertionsDisabled;

    // Decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        String[] decoded = new String[36];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunkLength = '\u001d';
        int pos = -1;
        int key = 119;
        boolean secondBlob = false;

        // Each chunk is XORed character by character with key XOR a mask; the masks cycle with the
        // position modulo 7. The character after a chunk gives the next chunk's length. When the
        // first blob runs out, decoding restarts on the second blob with a new key and starting
        // length, and stops after it.
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 56;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);

            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u001b';
            pos = -1;
            key = 68;
            secondBlob = true;
        }

        // Every log message, query key, header and charset name in the class is read from this
        // table by index.
        strings = decoded;

        assertionsDisabled = !BatchFetcher.class.desiredAssertionStatus();
    }
}
