/*
 * Stand-in for the hub of the maker's online services, which can't be had: no hub is configured, so
 * getInstance() answers null and callers use the plain Uploader.
 */
package unnamed;

public final class ServerHub {

    private static ServerHub instance;

    private ServerHub() {
    }

    /** The configured hub, or null (none is configured here). */
    public static ServerHub getInstance() {
        return instance;
    }

    /** The hub's uploader. */
    public Uploader getUploader() {
        return new Uploader();
    }
}
