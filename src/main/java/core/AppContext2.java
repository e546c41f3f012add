package core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Log;
import unnamed.PatchVariant;

/**
 * The session of the demo patches of the open project: the patch settings applied in it, the image variant
 * they are made for, and whether the session is locked against removing them.
 */
public class AppContext2 {

    /**
     * Made when the class is initialised. getInstance always returns it.
     */
    private static final AppContext2 instance = new AppContext2();

    /** Whether the patches' offset is fixed for this build. */
    public static boolean offsetLocked;

    private final List<PatchSettings> applied = new ArrayList<>();

    /**
     * Starts at the original images' variant.
     */
    private PatchVariant variant = PatchVariant.ORIG;

    private boolean locked;

    public static AppContext2 getInstance() {
        return instance;
    }

    /** The text that tells what patches of the variant do; null for no variant. */
    public static String describe(PatchVariant variant) {
        if (variant == null) {
            return null;
        }
        return variant == PatchVariant.ORIG ? "Patches are made from the original images."
                : "Patches are made from the " + variant + " images.";
    }

    public PatchVariant getVariant() {
        return variant;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Whether applied settings are also written to their files. */
    public boolean shouldPersist() {
        // Locking the session stops applied settings from being written to their files.
        return !locked;
    }

    /** Gets the session ready for a change of its settings: it is unlocked. */
    public void prepare() {
        locked = false;
    }

    /** Applies the settings in the session; with persist, they are written to their file too. */
    public synchronized void applySettings(PatchSettings settings, boolean persist) {
        // Removing first means settings applied again move to the end and are never listed twice.
        applied.remove(settings);
        applied.add(settings);
        if (persist) {
            try {
                // A failed save is only logged; the settings stay applied.
                settings.save();
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /** The applied settings of at least the given strength whose mode is the given one (any for null). */
    public synchronized List<PatchSettings> findPatches(Byte mode, float strength) {
        List<PatchSettings> found = new ArrayList<>();
        for (PatchSettings settings : applied) {
            // A null mode matches every mode. The strength bound is inclusive.
            if ((mode == null || settings.getMode() == mode) && settings.getStrength() >= strength) {
                found.add(settings);
            }
        }
        // A new list that the caller may change.
        return found;
    }

    /** Takes the applied settings out of the session again. */
    public synchronized void cancel() {
        applied.clear();
    }


    // ---- the render session of the OpenCL renderers ----

    /** The demo feature the render is set up for (none if null), and the settings loaded for each feature. */
    private DemoFeature demoFeature;
    private final java.util.Map<DemoFeature, PatchSettings> featureSettings = new java.util.EnumMap<>(DemoFeature.class);
    /** The render's shading phases, the device buffers its kernels share, the scene's nodes, its passes. */
    private final List<Float> phases = new ArrayList<>(List.of(0f));
    /**
     * Copy-on-write lets renderers iterate while loadScene replaces the nodes.
     */
    private final List<unnamed.SceneNode> nodes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private app.benchmark.ClBuffer<java.nio.FloatBuffer> lightBuffer;
    private app.benchmark.ClBuffer<java.nio.ByteBuffer> identifierBuffer;
    private app.benchmark.ClBuffer<java.nio.FloatBuffer> phaseFromBuffer;
    private app.benchmark.ClBuffer<java.nio.FloatBuffer> phaseToBuffer;
    private app.benchmark.ClBuffer<java.nio.IntBuffer> tracerBuffer;
    private int iterationCount;
    /**
     * Volatile so that an abort from another thread is seen by the render loop.
     */
    private volatile boolean aborted;

    public DemoFeature getDemoFeature() {
        return demoFeature;
    }

    public void setDemoFeature(DemoFeature demoFeature) {
        this.demoFeature = demoFeature;
    }

    /** The settings of a feature, read from its settings file on first use. */
    public synchronized PatchSettings getFeatureSettings(DemoFeature feature) {
        // Cached until reloadAll clears the map.
        return featureSettings.computeIfAbsent(feature, PatchSettings::new);
    }

    /** Writes the feature's phase range (its offset, and offset plus spread) into the phase buffers. */
    public boolean prepareFeature(DemoFeature feature) {
        // False until allocateBuffers has made the phase buffers.
        if (phaseFromBuffer == null || phaseToBuffer == null) {
            return false;
        }
        // With no feature there is nothing to write, and that counts as success.
        if (feature == null) {
            return true;
        }
        PatchSettings settings = getFeatureSettings(feature);
        float[] from = new float[phases.size()];
        float[] to = new float[phases.size()];
        for (int i = 0; i < from.length; i++) {
            // With phases [0, 0.5], offset 0.1 and spread 0.2, from is [0.1, 0.6] and to is [0.3,
            // 0.8].
            from[i] = phases.get(i) + settings.getOffset();
            to[i] = from[i] + settings.getSpread();
        }
        phaseFromBuffer.putFloats(from);
        phaseToBuffer.putFloats(to);
        app.benchmark.BufferIo io = app.benchmark.BufferIo.getInstance();
        // If the first write fails, the second is not tried.
        return io.writeBuffer(phaseFromBuffer, false) && io.writeBuffer(phaseToBuffer, false);
    }

    public List<Float> getPhases() {
        return phases;
    }

    /**
     * Makes the buffers the kernels share: the light position (4 floats), the identifiers (33 bytes a shader and
     * phase), the phase ranges (a float a phase) and the tracer's counter; false when OpenCL can't make them.
     */
    public synchronized boolean allocateBuffers() {
        app.benchmark.BufferIo io = app.benchmark.BufferIo.getInstance();
        if (!io.isAvailable()) {
            return false;
        }
        // Earlier buffers are released first, so sizes follow the current shaders and phases.
        releaseBuffers(io);
        try {
            // At least one shader, so the identifier buffer is never empty.
            int shaders = Math.max(1, unnamed.Resources.getInstance().getShaders().size());
            lightBuffer = io.createBuffer(4, app.benchmark.ClConstants.CL_FLOAT, 1);
            // With 3 shaders and 2 phases, this is 198 bytes.
            identifierBuffer = io.createBuffer(shaders * phases.size() * 33, 1);
            phaseFromBuffer = io.createBuffer(phases.size(), app.benchmark.ClConstants.CL_FLOAT, 1);
            phaseToBuffer = io.createBuffer(phases.size(), app.benchmark.ClConstants.CL_FLOAT, 1);
            tracerBuffer = io.createBuffer(1, app.benchmark.ClConstants.CL_INT, 1);
            // New buffers clear any earlier abort.
            aborted = false;
            return true;
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            // Whatever was made before the failure is released again.
            releaseBuffers(io);
            return false;
        }
    }

    /** Makes the shared buffers (as {@link #allocateBuffers()}). */
    public boolean createBuffers() {
        return allocateBuffers();
    }

    private void releaseBuffers(app.benchmark.BufferIo io) {
        lightBuffer = io.release(lightBuffer);
        identifierBuffer = io.release(identifierBuffer);
        phaseFromBuffer = io.release(phaseFromBuffer);
        phaseToBuffer = io.release(phaseToBuffer);
        tracerBuffer = io.release(tracerBuffer);
    }

    /** The bytes the shared buffers take on the device. */
    public long getRequiredSize() {
        int shaders = Math.max(1, unnamed.Resources.getInstance().getShaders().size());
        // Has to match the sizes in allocateBuffers: light 16 bytes, identifiers, two phase
        // buffers of 4 bytes a phase, and tracer 4. With 3 shaders and 2 phases, 16 + 198 + 16 + 4
        // = 234.
        return 4L * 4 + (long) shaders * phases.size() * 33 + 2L * 4 * phases.size() + 4;
    }

    /** Whether the device has {@code bytes} free besides what it holds already. */
    public boolean reserve(long bytes) {
        app.benchmark.BufferIo io = app.benchmark.BufferIo.getInstance();
        // Free space is the cache limit minus what the cache already holds.
        return io.isAvailable() && io.getCacheLimit() - io.getCacheBytes() >= bytes;
    }

    public app.benchmark.ClBuffer<java.nio.FloatBuffer> getLightBuffer() {
        return lightBuffer;
    }

    public app.benchmark.ClBuffer<java.nio.ByteBuffer> getIdentifierBuffer() {
        return identifierBuffer;
    }

    public app.benchmark.ClBuffer<java.nio.FloatBuffer> getPhaseFromBuffer() {
        return phaseFromBuffer;
    }

    public app.benchmark.ClBuffer<java.nio.FloatBuffer> getPhaseToBuffer() {
        return phaseToBuffer;
    }

    public app.benchmark.ClBuffer<java.nio.IntBuffer> getTracerBuffer() {
        return tracerBuffer;
    }

    /** The nodes of the scene loaded for rendering. */
    public List<unnamed.SceneNode> getNodes() {
        return nodes;
    }

    /**
     * Loads a scene for rendering: its nodes (those given, none if null) and the depth offset the kernels use;
     * a pass is run for each node. False when the shared buffers are missing.
     */
    public synchronized boolean loadScene(unnamed.SceneModel model, List<unnamed.SceneNode> sceneNodes, int depth) {
        // Fails before the node list is touched, so the previous scene stays loaded.
        if (model == null || tracerBuffer == null) {
            return false;
        }
        nodes.clear();
        if (sceneNodes != null) {
            nodes.addAll(sceneNodes);
        }
        // One pass per node, so an empty scene has none.
        iterationCount = nodes.size();
        // The depth offset goes into the tracer buffer's single int.
        tracerBuffer.putInts(new int[] { depth });
        return app.benchmark.BufferIo.getInstance().writeBuffer(tracerBuffer, false);
    }

    public int getIterationCount() {
        return iterationCount;
    }

    /** Stops the render under way. */
    public void abort() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }

    /** Whether the render under way was stopped (as {@link #isAborted()}). */
    public boolean isCancelled() {
        return aborted;
    }

    /** The views connected to the session, each with whether it follows the map viewer. */
    private final java.util.Map<unnamed.CaptureSource, Boolean> connectedViews = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile boolean enabled = true;

    /** Whether views connect to the session. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Connects a view to the session; it follows the map viewer when {@code followMap}. */
    public void connect(unnamed.CaptureSource view, boolean followMap) {
        connectedViews.put(view, followMap);
    }

    public void disconnect(unnamed.CaptureSource view) {
        connectedViews.remove(view);
    }

    public boolean isConnected(unnamed.CaptureSource view) {
        return connectedViews.containsKey(view);
    }

    // ---- the publishing session of the project drafts ----

    /** The draft the session publishes, the drafts released to it and waiting to be published. */
    private volatile ProjectDraft currentDraft;
    /**
     * Keeps the order of release and holds each draft once. It is guarded by this object's lock.
     */
    private final java.util.Set<Object> pendingItems = new java.util.LinkedHashSet<>();
    private Object sessionOwner;
    private volatile boolean running;
    private java.nio.file.Path outputPath;
    private java.nio.file.Path targetPath;

    public ProjectDraft getCurrentDraft() {
        return currentDraft;
    }

    public void setCurrentDraft(ProjectDraft draft) {
        currentDraft = draft;
    }

    /** Releases drafts from editing to the session, where they wait to be published; saved first with save. */
    public synchronized void closeDrafts(List<ProjectDraft> drafts, boolean save) {
        for (ProjectDraft draft : drafts) {
            if (save) {
                // Saved before the draft starts waiting.
                draft.save();
            }
            pendingItems.add(draft);
        }
    }

    public synchronized java.util.Set<Object> getPendingItems() {
        // A copy, so callers can iterate it without holding the lock.
        return new java.util.LinkedHashSet<>(pendingItems);
    }

    public synchronized boolean hasActiveSession() {
        return sessionOwner != null;
    }

    /** Starts a session for its owner; with reset the waiting items are dropped, with lock it is locked. */
    public synchronized void beginSession(boolean reset, boolean lock, Object owner) {
        // Replaces any active owner. A false lock leaves the lock as it was, and only endSession
        // or setLocked clears it.
        sessionOwner = owner;
        if (reset) {
            pendingItems.clear();
        }
        if (lock) {
            locked = true;
        }
    }

    /** Drops the items waiting to be published. */
    public synchronized void clearSession() {
        pendingItems.clear();
    }

    public synchronized void endSession() {
        sessionOwner = null;
        locked = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Reads the settings of the demo features again from their files (after the build mode changed). */
    public synchronized void reloadAll() {
        // The next getFeatureSettings call for each feature reads its file again.
        featureSettings.clear();
    }

    /** Brings the session up to date after a publish: the settings are read again. */
    public void refreshAll() {
        reloadAll();
    }

    /** The folder a publish compiles the drafts into. */
    public synchronized java.nio.file.Path getOutputPath() {
        // Made once, then reused by later publishes.
        if (outputPath == null) {
            try {
                outputPath = java.nio.file.Files.createTempDirectory("publish");
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return outputPath;
    }

    /** The folder the output was last copied to. */
    public void setTargetPath(java.nio.file.Path targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * Compiles the given items (all waiting ones for null) into the output folder: each draft's metadata in a
     * properties file named after its title. The items compiled leave the session.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public java.util.concurrent.CompletableFuture<unnamed.PublishResult> publishAsync(java.util.Set items) {
        // With null, every waiting item plus the current draft is compiled; otherwise only the
        // items given.
        java.util.Set<Object> chosen = items == null ? getPendingItems() : new java.util.LinkedHashSet<Object>(items);
        if (currentDraft != null && items == null) {
            chosen.add(currentDraft);
        }
        // Set before the task starts, so isRunning is true at once. It is cleared in finally
        // whatever the outcome.
        running = true;
        return java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            try {
                java.nio.file.Path output = getOutputPath();
                for (Object item : chosen) {
                    // Items that are not drafts are skipped, yet still leave the session on
                    // success.
                    if (item instanceof ProjectDraft draft) {
                        java.util.Properties properties = new java.util.Properties();
                        properties.setProperty("title", draft.getTitle());
                        // A null note is written as "null".
                        properties.setProperty("notes", String.valueOf(draft.getNotes()));
                        if (draft.getDate() != null) {
                            properties.setProperty("date", String.valueOf(draft.getDate().getTime()));
                        }
                        properties.setProperty("level", String.valueOf(draft.getLevel()));
                        properties.setProperty("mode", String.valueOf(draft.getMode()));
                        // Characters other than letters, digits, '_', '.' and '-' become '_', so
                        // "My plan/2" gives "My_plan_2.properties".
                        String name = draft.getTitle().replaceAll("[^\\w.-]", "_") + ".properties";
                        try (java.io.Writer writer = java.nio.file.Files.newBufferedWriter(output.resolve(name))) {
                            properties.store(writer, null);
                        }
                    }
                }
                // Inside the lambda, this is the session, so this uses the same lock as the
                // synchronized methods.
                synchronized (this) {
                    // Items leave only after every file is written. On failure they all stay
                    // waiting.
                    pendingItems.removeAll(chosen);
                }
                return unnamed.PublishResult.SUCCESS;
            } catch (IOException | RuntimeException e) {
                Log.logger.error(Log.stackTrace(e));
                return unnamed.PublishResult.EXCEPTION;
            } finally {
                running = false;
            }
        });
    }
}
