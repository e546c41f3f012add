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
            // Transformed by the settings only when asked; otherwise the stored position is
            // tested.
            Point32 position = transform ? Entity.transform(location.getPosition(), settings) : location.getPosition();
            if (dimensions == 2) {
                // In 2D the height is set to 0 before the constraints test the position.
                position = new Point32(position.x, position.y, 0);
            }
            if (!admitted(position, preferred, avoided)) {
                continue;
            }
            // The offset counts admitted locations only. Example: offset 2 skips the first two
            // that pass.
            if (skipped++ < offset) {
                continue;
            }
            found.add(factory.apply(location));
            // A limit of 0 or less means no limit.
            if (limit > 0 && found.size() >= limit) {
                break;
            }
        }
        return found;
    }

    private static boolean admitted(Point32 position, List<Constraint> preferred, List<Constraint> avoided) {
        // No preferred regions means any position is inside; otherwise one of them admitting it is
        // enough. Each constraint in avoided must then admit it too.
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

    /**
     * The scan items of the tasks that all the constraints admit, and that the markers which are constraints
     * admit (the markers' own points join in with {@code includeMarkers}), of the group (0: any), made by the
     * factory, skipping the first offset. With a spacing, items are thinned to one a cube of that size among the
     * cubes that hold at least {@code minCount}; the cache records which item stands for which, and an item that
     * an earlier search merged into another is left out.
     */
    public static <C extends Item3> List<C> collect(List<? extends Constraint> constraints, List<Task> tasks,
            List<Marker> markers, ConnectionSettings settings, boolean includeMarkers, int group, Object progress,
            int offset, Function<Location, C> factory, java.util.Map<ItemRef, ItemRef> cache, double spacing,
            int minCount) {
        List<Constraint> all = new ArrayList<>(constraints);
        List<Item3> candidates = new ArrayList<>();
        List<ItemRef> refs = new ArrayList<>();
        for (Task task : tasks != null ? tasks : List.<Task>of()) {
            for (Item3 item : task.getItems()) {
                candidates.add(item);
                refs.add(new ItemRef(task, item.getId()));
            }
        }
        for (Marker marker : markers != null ? markers : List.<Marker>of()) {
            if (marker instanceof Constraint) {
                all.add((Constraint) marker);
            } else if (includeMarkers) {
                for (Point32 p : marker.getPoints()) {
                    candidates.add(new Candidate(new Location("", p)));
                    refs.add(new ItemRef(marker, candidates.size()));
                }
            }
        }
        java.util.Map<String, int[]> cells = new java.util.HashMap<>();
        List<Integer> kept = new ArrayList<>();
        for (int i = 0; i < candidates.size(); i++) {
            Item3 item = candidates.get(i);
            ItemRef ref = refs.get(i);
            // An item whose cache entry points to another item was merged into that one earlier
            // and is skipped.
            if ((group != 0 && item.getGroup() != group) || !admitted(item.getPosition(), null, all)
                    || (cache != null && cache.containsKey(ref) && !cache.get(ref).equals(ref))) {
                continue;
            }
            // A spacing of 0 or less keeps every admitted item without thinning.
            if (spacing <= 0) {
                kept.add(i);
                continue;
            }
            // Example: spacing 2 puts x 3.5, y -0.5, z 4 in the cell "1.0 -1.0 2.0".
            String key = Math.floor(item.getX() / spacing) + " " + Math.floor(item.getY() / spacing) + " "
                    + Math.floor(item.getZ() / spacing);
            int[] cell = cells.get(key);
            if (cell == null) {
                // The first item in a cell stands for it; later ones only raise its count and are
                // recorded in the cache as merged into it.
                cells.put(key, new int[] { i, 1 });
                kept.add(i);
            } else {
                cell[1]++;
                if (cache != null) {
                    cache.put(ref, refs.get(cell[0]));
                }
            }
        }
        List<C> found = new ArrayList<>();
        for (int i : kept) {
            Item3 item = candidates.get(i);
            // A cell's count is final only after the first loop, so minCount is tested here and
            // not when the cell is made.
            if (spacing > 0 && cells.get(Math.floor(item.getX() / spacing) + " " + Math.floor(item.getY() / spacing)
                    + " " + Math.floor(item.getZ() / spacing))[1] < minCount) {
                continue;
            }
            if (cache != null) {
                // Kept items are recorded as standing for themselves.
                cache.putIfAbsent(refs.get(i), refs.get(i));
            }
            // The offset counts only items that pass every test.
            if (offset-- <= 0) {
                found.add(factory.apply(new Location("", item.getPosition())));
            }
        }
        return found;
    }

    /** As {@link #collect}, for the items within the radius of the point (thinned to a fiftieth of it). */
    public static <C extends Item3> List<C> collectAround(Point32 center, ConnectionSettings settings, double radius,
            Object progress, List<Task> tasks, List<Marker> markers, boolean includeMarkers, int group,
            Function<Location, C> factory, int minCount, java.util.Map<ItemRef, ItemRef> cache) {
        // Example: radius 10 gives cells of 0.2; a point at exactly the radius is inside.
        return collect(List.of(new Constraint(p -> p.distance(center) <= radius)), tasks, markers, settings,
                includeMarkers, group, progress, 0, factory, cache, radius / 50, minCount);
    }
}
