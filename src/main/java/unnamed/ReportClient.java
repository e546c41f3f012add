package unnamed;

import java.io.IOException;

/**
 * BrowserPane's script bridge: the object that BrowserPane puts into its page's window for the page's script,
 * and the session text that BrowserPane asks for when it loads.
 */
public class ReportClient {

    public ReportClient() throws IOException {
    }

    /**
     * The session text of the report server. The program names no report server, so there is none to fetch:
     * this always fails, and BrowserPane's page runs without a session.
     */
    public static String fetchRemoteText() throws IOException {
        // Always throws, so callers must catch IOException and go on without a session.
        throw new IOException("no report server is named");
    }
}
