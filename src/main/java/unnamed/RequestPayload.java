package unnamed;

/** A request encoded for the sync service: its id and the text sent. */
public class RequestPayload {

    /** The request's id; the service's answer carries it. */
    public final String a;

    /** The encoded request. */
    public final String b;

    /**
     * The id goes to field a and the body to field b.
     */
    public RequestPayload(String id, String body) {
        this.a = id;
        this.b = body;
    }
}
