package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jogamp.java3d.BranchGroup;

/** How a view highlights the parts that a tool dialog selects: the branch groups shown highlighted, and the colour. */
public class HighlightBehavior {

    private final Set<BranchGroup> highlighted = new HashSet<>();
    private diagnostics.Settings color;

    /** Highlights these branch groups (and no others) in the colour; no colour draws them in their own. */
    public synchronized void highlight(Collection<BranchGroup> groups, diagnostics.Settings color) {
        // Clearing first means groups from an earlier call never stay highlighted alongside the
        // new ones.
        highlighted.clear();
        highlighted.addAll(groups);
        this.color = color;
    }

    public synchronized Set<BranchGroup> getHighlighted() {
        // A snapshot copy, so callers can iterate it without the lock while another thread calls
        // highlight.
        return Collections.unmodifiableSet(new HashSet<>(highlighted));
    }

    public synchronized diagnostics.Settings getColor() {
        return color;
    }
}
