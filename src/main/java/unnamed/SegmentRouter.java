package unnamed;

import d.Constraint;
import d.EdgeMode;

import geometry.FloatPoint;
import geometry.Element2;
import geometry.Point32;
import geometry.FloatDirection;
import geometry.Vector3;

import annotations.NonNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.jogamp.vecmath.Point3f;

/**
 * Manages segment connections with special boundary refinement.
 */
public class SegmentRouter {
    private static final String[] strings;

    // Decodes the packed string table once at class load.
    static {
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\t';
        int position = -1;
        int key = 52;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 'G';
            position = -1;
            key = 96;
            secondPart = true;
        }
        strings = decoded;
    }

    /**
     * Checks if two edge positions form safe micro-constraint configuration.
     *
     * @param candidate1 first candidate position
     * @param candidate2 second candidate position
     * @param dir1 first edge direction
     * @param dir2 second edge direction
     * @param proposedDist current distance between candidates
     * @param minDistance minimum allowed distance
     * @param edgeLen1 first edge length
     * @param edgeLen2 second edge length
     * @param dirTolerance direction parallelism threshold
     * @param sampleSpacing tolerance for the distance check
     * @param proximity proximity factor
     * @return true if configuration is safe
     */
    public static boolean isSafeGap(
            Point32 candidate1, Point32 candidate2,
            Vector3 dir1, Vector3 dir2,
            double proposedDist, double minDistance,
            double edgeLen1, double edgeLen2, double dirTolerance,
            double sampleSpacing, double proximity) {

        if (!Tolerance.approxEquals(proposedDist, minDistance, sampleSpacing)) return false;
        if (MathUtil.isParallel(dir1, dir2, dirTolerance, false)) return false;

        Point32 intersection = MathUtil.intersect(candidate1, dir1, candidate2, dir2, false);

        double threshold = proximity * proposedDist;
        double dist1 = MathUtil.distance(intersection, candidate1, dir1);
        double dist2 = MathUtil.distance(intersection, candidate2, dir2);
        boolean crossNear = dist1 < threshold && dist2 < threshold;
        if (!crossNear) return false;

        double safeLen1 = MathUtil.dot((FloatDirection) MathUtil.difference(candidate1, intersection), dir1);
        if (safeLen1 > 0 && safeLen1 < edgeLen1) return false;

        double safeLen2 = MathUtil.dot((FloatDirection) MathUtil.difference(candidate2, intersection), dir2);
        if (safeLen2 > 0 && safeLen2 < edgeLen2) return false;

        return true;
    }

    /**
     * Simplified safety check for micro-constraint configurations.
     *
     * @param validateA first validation point
     * @param validateB second validation point
     * @param edgeA first edge segment
     * @param edgeB second edge segment
     * @param proposedDist current distance between validation points
     * @param minDistance minimum allowed distance threshold
     * @param dirTolerance direction parallelism tolerance
     * @param edgeLen tolerance for the distance check
     * @param proximity proximity multiplier
     * @return true if configuration is safe
     */
    public static boolean isSafeGapSimple(
            FloatPoint validateA, FloatPoint validateB,
            FloatDirection edgeA, FloatDirection edgeB,
            double proposedDist, double minDistance,
            double dirTolerance, double edgeLen, double proximity) {

        if (!Tolerance.approxEquals(proposedDist, minDistance, edgeLen)) return false;
        if (MathUtil.isParallel(edgeA, edgeB, dirTolerance, false)) return false;

        Point32 intersection = MathUtil.intersect(validateA, edgeA, validateB, edgeB, false);

        double threshold = proximity * proposedDist;

        double distA = MathUtil.distance(intersection, validateA, edgeA);
        double distB = MathUtil.distance(intersection, validateB, edgeB);

        boolean crossNear = distA < threshold && distB < threshold;
        if (!crossNear) return false;

        return true;
    }

    /**
     * Grows the first and last ends of a layer until a full pass over both ends grows nothing.
     *
     * @param ctx context for execution
     * @param data tracer data containing layer information
     * @param surfaces surfaces to avoid during growth
     * @param reverse reverse growth direction flag
     * @param edgeA index passed through to the tracer
     * @param labels label mapping passed to the tracer
     * @param threaded whether a structure change is signalled after each refinement
     * @param firstValid flag to process the first end
     * @param lastValid flag to process the last end
     * @param prefix log message prefix
     * @return number of successful growths, or -1 if cancelled
     */
    public static int processLayerPairs(
            @NonNull Context ctx, @NonNull Layer data,
            List<Marker> surfaces,
            boolean reverse, int edgeA,
            Map<ItemRef, ItemRef> labels,
            boolean threaded, boolean firstValid, boolean lastValid,
            @NonNull String prefix) {

        int[] counters = Cost.counters();
        ConnectionSettings settings = data.getConnectionSettings();
        DocumentWrapper target = data.getOwner() != null ? data.getOwner().getDocument() : null;

        float spacing = data.getSpacing(false);

        List<Marker> allSurfaces = new ArrayList<>();
        if (!Checks.isEmpty(surfaces)) {
            allSurfaces.addAll(surfaces);
        }

        Point32 endpointA = new Point32(data.getPoint(0, false));
        Point32 endpointB = new Point32(data.getPoint(1, false));
        Point32 endpointC = data.getPointCount() > 2 ?
                new Point32(data.getPoint(data.getPointCount() - 2, false)) : null;
        Point32 endpointD = data.getPointCount() > 2 ?
                new Point32(data.getPoint(data.getPointCount() - 1, false)) : null;

        Profile constraintAB = new Profile(null, settings);
        double expectedSpan = Settings8.EDGE_EXCLUSION_FACTOR * data.getSpacing(false);
        constraintAB.setSegment(endpointA, endpointB, expectedSpan);
        constraintAB.rebuild();
        allSurfaces.add(new Constraint(constraintAB, EdgeMode.EXCLUDE));

        if (endpointC != null && endpointD != null) {
            Profile constraintCD = new Profile(null, settings);
            constraintCD.setSegment(endpointC, endpointD, expectedSpan);
            constraintCD.rebuild();
            allSurfaces.add(new Constraint(constraintCD, EdgeMode.EXCLUDE));
        }

        int[] growthIteration = new int[2];
        int successes = 0;
        boolean hasMoreEndpoints = true;

        Path basePath = ctx.traceRoot != null ? ctx.traceRoot.resolve(strings[12]) : null;
        int totalTraversals = 0;
        long totalTime = 0L;

        while (hasMoreEndpoints) {
            if (ctx.isCancelled()) return -1;

            boolean foundUnprocessed = false;

            for (int endpointIndex = 0; endpointIndex < 2; endpointIndex++) {
                if (ctx.isCancelled()) return -1;

                if ((endpointIndex != 0 || firstValid || counters == null) &&
                        (endpointIndex != 1 || lastValid || counters == null)) {

                    int adjEnd = (endpointIndex == 0) ? 0 : data.getPointCount() - 1;
                    int adjInside = (endpointIndex == 0) ? 1 : data.getPointCount() - 2;
                    Point32 adjEndpoint = new Point32(data.getPoint(adjEnd, false));
                    Point32 adjDirection = new Point32(data.getPoint(adjInside, false));
                    MathUtil.subtractInPlace(adjDirection, adjEndpoint);

                    Stopwatch timer = new Stopwatch();

                    int attempt = growthIteration[endpointIndex] + 1;

                    Path tracePath = null;
                    if (basePath != null) {
                        Path boundaryPath = basePath.resolve(strings[17] + endpointIndex);
                        tracePath = boundaryPath.resolve(strings[9] + attempt);
                    }

                    Profile trace = ShapeTracer.buildSegment(adjEndpoint, adjDirection, spacing,
                            settings, target, ctx, allSurfaces,
                            reverse, edgeA, labels, endpointIndex, tracePath, prefix);

                    long elapsed = timer.elapsed();
                    ctx.messageLog.addWithLog(strings[0], prefix + strings[7] + endpointIndex + strings[14] +
                            Log.formatDuration(elapsed), true);
                    totalTime += elapsed;
                    totalTraversals++;

                    if (trace != null) {
                        ctx.messageLog.addWithLog(strings[1], prefix + strings[4] +
                                Checks.format(trace.getEndpoint(false), " ") + strings[11] + strings[18] +
                                endpointIndex + strings[6] + attempt, true);
                        boolean refined = refineBoundary(ctx, data, trace, endpointIndex, allSurfaces,
                                reverse, edgeA, threaded, tracePath, prefix);
                        if (!refined) {
                            ctx.messageLog.addWithLog(strings[1], prefix + strings[13], true);
                        }
                        if (refined || counters == null) {
                            growthIteration[endpointIndex]++;
                            successes++;
                            foundUnprocessed = true;
                        }
                        if (counters != null) {
                            continue;
                        }
                    }
                    ctx.messageLog.addWithLog(strings[1], prefix + strings[15], true);
                }
            }

            if (!foundUnprocessed) {
                hasMoreEndpoints = false;
            }
        }

        ctx.messageLog.addWithLog(strings[1], prefix + strings[8] + totalTraversals +
                strings[10] + Log.formatDuration(totalTime), true);

        return successes;
    }

    /**
     * Rebuilds one end of the layer from the traced profile, grows it against the surfaces
     * and publishes the change.
     *
     * @param edgeIndex the end to refine (0 = first end, otherwise the last end)
     * @return false if the end could not be rebuilt or grown
     */
    private static boolean refineBoundary(@NonNull Context ctx, @NonNull Layer data, Profile trace,
                                          int edgeIndex, List<Marker> surfaces,
                                          boolean reverse, int edgeB, boolean threaded,
                                          Path tracePath, @NonNull String prefix) {

        List eps = Layer.rebuildEndpoints(data.getPoints(false), edgeIndex,
                new Point32(trace.getPoint(0, false)),
                new Point32(trace.getPoint(1, false)),
                data.getSpacing(false),
                ctx != null ? ctx.messageLog : null,
                strings[1],
                prefix + "\t");

        if (eps == null) return false;

        Profile newTrace = new Profile(null, data.getConnectionSettings());

        int endpointIndex = (edgeIndex == 0) ? 0 : eps.size() - 1;

        Point3f insidePoint = (Point3f) eps.get((edgeIndex == 0) ? 1 : eps.size() - 2);
        Point3f originalEndpoint = (Point3f) eps.get(endpointIndex);

        Point32 insidePt = new Point32(insidePoint);
        Point32 endpointPt32 = new Point32(originalEndpoint);
        newTrace.setSegment(insidePt, endpointPt32, data.getSpacing(false));

        newTrace.rebuild();

        Stopwatch traceTimer = new Stopwatch();

        Path curvePath = (tracePath != null) ? tracePath.resolve(strings[16]) : null;

        boolean growSuccess = ShapeTracer.growSurface(1, newTrace, surfaces, ctx.growthOptions(), ctx.growthMode,
                reverse, edgeB, false, curvePath, ctx, prefix + "\t");

        if (!growSuccess) {
            return false;
        }

        eps.set(endpointIndex, newTrace.getPoint(1, false));

        if (ctx.messageLog != null) {
            ctx.messageLog.addWithLog(strings[1], prefix + strings[19] +
                    Checks.format((Point3f) eps.get(endpointIndex), " "), true);
            ctx.messageLog.addWithLog(strings[1], prefix + strings[5] +
                    Log.formatDuration(traceTimer.elapsed()), true);
        }

        Stopwatch updateTimer = new Stopwatch();
        data.setPoints(eps, data.getSpacing(false));
        data.rebuild();

        if (threaded) {
            data.notifyChange(EventKind.STRUCTURE_MODIFIED, !threaded);
        }

        int adjEnd = (edgeIndex == 0) ? 0 : data.getPointCount() - 1;
        int adjInside = (edgeIndex == 0) ? 1 : data.getPointCount() - 2;
        Point32 adjEndpoint = new Point32(data.getPoint(adjEnd, false));
        Point32 adjDirection = new Point32(data.getPoint(adjInside, false));

        Profile edgeConstraint = new Profile(null, data.getConnectionSettings());
        double edgeConstraintLength = Settings8.EDGE_EXCLUSION_FACTOR * data.getSpacing(false);
        edgeConstraint.setSegment(adjEndpoint, adjDirection, edgeConstraintLength);
        edgeConstraint.rebuild();
        surfaces.add(new Constraint(edgeConstraint, EdgeMode.EXCLUDE));

        LeveledEffect effect = new LeveledEffect(ctx.eventSource);
        effect.setStage(Stage.DETECT);
        effect.setStatus(Status.ONGOING);
        effect.setTarget(data);
        effect.setTargetId(data.getId());
        int pointCount = data.getPointCount() - 1;
        effect.setIndex(pointCount);

        Dispatcher.dispatch(new Task2(effect));

        ctx.messageLog.addWithLog(strings[1], prefix + strings[3] + (data.getPointCount() - 1) + strings[2] +
                Log.formatDuration(updateTimer.elapsed()), true);

        return true;
    }
}
