package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import d.Constraint;
import geometry.Point32;

/** Finds the known locations that a set of constraints admits, as candidates. */
public final class Search {

    private Search() {
    }

    /**
     * The candidates of the locations that lie in one of the preferred regions (any, when none are given) and
     * that every avoided constraint admits, at most limit of them (0 for no limit), skipping the first offset.
     */
    public static <C> List<C> findCandidates(List<Constraint> preferred, List<Location> locations,
            List<Constraint> avoided, ConnectionSettings settings, int dimensions, boolean transform, int offset,
            Object filter, int limit, Function<Location, C> factory, Object progress) {
        List<C> found = new ArrayList<>();
        int skipped = 0;
        for (Location location : locations) {
            Point32 position = transform ? Entity.transform(location.getPosition(), settings) : location.getPosition();
            if (dimensions == 2) {
                position = new Point32(position.x, position.y, 0);
            }
            if (!admitted(position, preferred, avoided)) {
                continue;
            }
            if (skipped++ < offset) {
                continue;
            }
            found.add(factory.apply(location));
            if (limit > 0 && found.size() >= limit) {
                break;
            }
        }
        return found;
    }

    private static boolean admitted(Point32 position, List<Constraint> preferred, List<Constraint> avoided) {
        boolean inside = preferred == null || preferred.isEmpty();
        if (!inside) {
            for (Constraint constraint : preferred) {
                inside |= constraint.admits(position);
            }
        }
        if (inside && avoided != null) {
            for (Constraint constraint : avoided) {
                inside &= constraint.admits(position);
            }
        }
        return inside;
    }
}
