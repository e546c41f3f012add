package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** What a point-cache build reads: its requests, the disk root they are on and their number of points. */
public class CachePlan {

    public final List<Request> requests;
    public final Path root;
    public final long pointCount;

    public CachePlan(List<Request> requests, Path root) {
        // Null reads as no requests and 0 points. A given list is kept, not copied, so later
        // changes to it don't update pointCount.
        this.requests = (requests == null) ? new ArrayList<>() : requests;
        this.root = root;
        long count = 0;
        for (Request r : this.requests) count += r.pointCount();
        this.pointCount = count;
    }
}
