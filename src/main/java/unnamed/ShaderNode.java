package unnamed;

import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Tuple2i;

/**
 * A scene node drawn with a shader program: its root transform group, its shader appearance and the program's
 * factory (by the node's name), its visibility state and whether its texture is ready.
 */
public abstract class ShaderNode {

    protected final TransformGroup root = new TransformGroup();
    protected final ShaderAppearance appearance;
    protected final ShaderFactory shaderFactory;
    /** The parameter that tells the shader whether the source texture is there (1) or not (0). */
    protected final ShaderParameter sourceSlot;
    protected VisibilityState state = VisibilityState.HIDDEN;
    /**
     * Both flags are volatile, so other threads see changes without holding a lock.
     */
    protected volatile boolean ready;
    protected volatile boolean disposed;
    /** When the node's values were last updated (0: never, or its texture was dropped). */
    protected long timestamp;
    private final WindowSize sizeState;
    private float currentBias, currentIntensity, currentContrast, currentGamma, currentOpacity;

    protected ShaderNode(String name, WindowSize sizeState) {
        this.sizeState = sizeState;
        // Set before the node goes live, so the transform can change and children can be added
        // later.
        root.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        root.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        shaderFactory = ShaderFactory.load(name);
        // No canvas is passed, so the program is attached whenever its sources were read, whatever
        // the canvas supports.
        appearance = shaderFactory.createAppearance(null);
        // ShaderFactory.setTexture and release read and replace the texture units; on a live node
        // they need these capabilities.
        appearance.setCapability(ShaderAppearance.ALLOW_TEXTURE_UNIT_STATE_READ);
        appearance.setCapability(ShaderAppearance.ALLOW_TEXTURE_UNIT_STATE_WRITE);
        // The parameter starts at 0.0f, meaning no source texture.
        sourceSlot = shaderFactory.createParameter(appearance, "source", Float.class);
    }

    public TransformGroup getRoot() {
        return root;
    }

    public WindowSize getSizeState() {
        return sizeState;
    }

    public VisibilityState getState() {
        return state;
    }

    public boolean isReady() {
        return ready;
    }

    /** Sets the shader's values; the ones not given (null) are left as they are, and 0 at first. */
    public void updateValues(Float bias, Float intensity, Float contrast, Float gamma, Tuple2i position,
            Float opacity) {
        // The timestamp is set even when every value is null.
        timestamp = System.currentTimeMillis();
        // The last values are kept so that a null keeps the previous one. All start at 0.
        currentBias = value(bias, currentBias);
        currentIntensity = value(intensity, currentIntensity);
        currentContrast = value(contrast, currentContrast);
        currentGamma = value(gamma, currentGamma);
        currentOpacity = value(opacity, currentOpacity);
        // All five values are passed every time, including unchanged ones.
        setShaderFloats(currentBias, currentIntensity, currentContrast, currentGamma, currentOpacity);
    }

    private static float value(Float value, float current) {
        return value == null ? current : value;
    }

    /** Sets the shader's float values. */
    public abstract void setShaderFloats(float bias, float intensity, float contrast, float gamma, float opacity);

    /** Shows, hides or debugs the node. */
    public void setState(VisibilityState newState) {
        state = newState;
    }

    /** Applies the node's parameters again after its textures changed. */
    protected void updateStyles() {
        shaderFactory.update(appearance);
    }

    /** Lets go of the node's textures; the node is not shown again. */
    public synchronized void dispose() {
        // The volatile flag is set first, so other threads see the node as disposed while its
        // textures are released.
        disposed = true;
        shaderFactory.release(appearance);
    }
}
