package unnamed;

import java.io.IOException;

/**
 * Stand-in for the client of the maker's online report service, which BrowserPane's page talks to and which
 * cannot be had here. The service is not reachable, so fetching its text always fails; the page then runs
 * without a session.
 */
public class ReportClient {

    public ReportClient() throws IOException {
    }

    /** Fetches the service's session text; the service is not available, so this always fails. */
    public static String fetchRemoteText() throws IOException {
        throw new IOException("report service not available");
    }
}
