/*
 * Streams sampled 3D points through OpenCL kernels and turns the device results into images.
 * prepare builds the program and main kernel, sizes the input buffer from the device's allocation
 * limit and creates the shared buffers. renderLayer uploads each stage's transform through
 * runKernels, copies accepted points into the host side of inputBuffer as 20-byte records, and
 * flushes full batches through runChunk. runImage and renderOutput then run further kernels over
 * resultBuffer, resultByteBuffer and bufferA to fill mask, colour and depth images. Every stage
 * reads the same buffer fields and checks the ones it needs, returning a PublishResult code
 * instead of throwing.
 */
package unnamed;

import app.benchmark.BufferException;
import app.benchmark.BufferIo;
import app.benchmark.ClBuffer;
import app.benchmark.ClConstants;
import app.benchmark.ClKernel;
import core.AppContext2;
import core.DemoFeature;
import annotations.NonNull;
import annotations.Nullable;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point3f;
import geometry.Vector3;
import app.image.Raster;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Subclasses supply getKernelType, getDefaultStep and isDepthValid. These feed the projection
 * chain in runImage, the depth offset chosen in loadModel and the depth consistency check in
 * renderOutput.
 */
public abstract class ClProjectionRenderer {
    /**
     * Passed to the edge kernel in smoothEdges, followed by the two thresholds below.
     */
    private static final int KERNEL_RADIUS = 3;

    /**
     * Low and high thresholds go to the edge kernel as floats, in this order, after the radius.
     */
    private static final float LOW_THRESHOLD = 0.5f;
    private static final float HIGH_THRESHOLD = 0.9f;
    
    @Nullable
    private Matrix4 projection;
    /**
     * Viewing-plane scale from computeFieldScale, divided by the active demo feature's zoom in
     * updateFieldOfView.
     */
    private double fieldOfView;
    /**
     * Passed to the main and output kernels. renderOutput accepts it only if it is -1 exactly when
     * isDepthDisabled is true. loadModel replaces it for non-negative depths.
     */
    private int depthOffset = -10;
    
    /**
     * One float per pixel, created in runImage and read by runChunk and renderOutput.
     */
    protected ClBuffer<FloatBuffer> resultBuffer;
    /**
     * One 28-byte element per output pixel, created in prepare.
     */
    protected ClBuffer<ByteBuffer> resultByteBuffer;
    /**
     * Host-filled point records of 20 bytes each, sent to the device in runChunk.
     */
    protected ClBuffer<ByteBuffer> inputBuffer;
    /**
     * Holds the current projection matrix written by runKernels.
     */
    protected ClBuffer<FloatBuffer> bufferA;
    /**
     * Holds the inverse of the matrix in bufferA, written by runKernels and passed to the main
     * kernel.
     */
    protected ClBuffer<FloatBuffer> bufferB;

    /**
     * Divides the per-device point capacity in prepare and is passed to the main kernel as an
     * argument.
     */
    protected int workGroupSize = 16;
    /**
     * Copied from the settings after loadModel. runChunk refuses to run while it is negative.
     */
    private int iterationCount = 0;
    @NonNull
    private final BufferIo context;
    protected ClKernel kernel;
    @NonNull
    private final AppContext2 settings;
    /**
     * Passed to every RaySampler that createSampler builds.
     */
    private static final int MAX_SAMPLES = 50;
    /**
     * getLayers returns this list itself, so callers share it with the renderer.
     */
    protected List<RayBatch> layers = new ArrayList<>();

    public BufferIo getContext() {
        return context;
    }

    public AppContext2 getSettings() {
        return settings;
    }

    public double getFieldOfView() {
        return fieldOfView;
    }

    @Nullable
    public Matrix4 getProjection() {
        return projection;
    }

    /** The renderer's camera transform: its projection, the identity while it has none. */
    public Matrix4 getTransform() {
        Matrix4 transform = projection != null ? new Matrix4(projection) : new Matrix4();
        if (projection == null) {
            transform.setIdentity();
        }
        return transform;
    }

    public void setProjection(@Nullable Matrix4 projection) {
        this.projection = projection;
    }

    public int getDepthOffset() {
        return depthOffset;
    }

    public void setDepthOffset(int depthOffset) {
        this.depthOffset = depthOffset;
    }

    public List<RayBatch> getLayers() {
        return layers;
    }

    protected ClProjectionRenderer() {
        // requireNonNull makes construction throw if either singleton is missing, so the @NonNull
        // fields hold for the object's life.
        this.context = Objects.requireNonNull(BufferIo.getInstance());
        this.settings = Objects.requireNonNull(AppContext2.getInstance());
    }

    protected void dispose() {
        releaseBuffers();
    }

    protected void releaseBuffers() {
        // Each field is reassigned from release's return value rather than left holding the handle
        // it passed in.
        bufferA = getContext().release(bufferA);
        bufferB = getContext().release(bufferB);
        this.releaseInputBuffer();
        resultByteBuffer = getContext().release(resultByteBuffer);
        resultBuffer = getContext().release(resultBuffer);
    }

    protected void releaseInputBuffer() {
        inputBuffer = getContext().release(inputBuffer);
    }

    @NonNull
    protected RenderResult prepare(@Nullable Matrix4 projection, @NonNull RenderResult result) {
        // The projection is stored first, so later runWithProjection calls use it even if prepare
        // fails further down.
        setProjection(projection);
        if(BufferIo.isReinitRequired()) {
            getContext().reinitialize();
        }
        Log.logger.error(strings[144] + CollectionUtils.describe(getContext().getDevices()));
        CLProgram program;

        // A null program ends prepare with COMPILE_FAILED before any buffer exists.
        program = getContext().buildProgram(strings[138]);

        if (program == null) {
            Log.logger.error(strings[120]);
            return RenderResult.failed(PublishResult.COMPILE_FAILED);
        }

        kernel = getContext().createKernel(strings[102]);
        if (kernel == null) {
            Log.logger.error(strings[19]);
            return RenderResult.failed(PublishResult.COMPILE_FAILED);
        }
        // Settings-owned buffers are allocated first, then the current demo feature is prepared.
        // Either failing gives CREATE_BUFFERS.
        if(!getSettings().allocateBuffers()) {
            return RenderResult.failed(PublishResult.CREATE_BUFFERS);
        }
        DemoFeature lastEffect = getSettings().getDemoFeature();
        if(!getSettings().prepareFeature(lastEffect)) {
            return RenderResult.failed(PublishResult.CREATE_BUFFERS);
        }

        BufferedImage resultImage = result.getImage();
        if(resultImage == null) {
            Log.logger.error(strings[74]);
            return RenderResult.failed(PublishResult.UNPREPARED);
        }
        // Updates the field of view from the result image's width before any buffer sizes are
        // computed.
        this.updateFieldOfView(resultImage.getWidth());


        // The product is an int, so zero, negative or overflowing sizes all land in the check
        // below and fail as UNPREPARED.
        int totalPixels = (resultImage.getWidth())*(resultImage.getHeight());
        if(totalPixels <= 0 ) {
            Log.logger.error(strings[75]);
            return RenderResult.failed(PublishResult.UNPREPARED);
        }

        // Bytes per traced point: three floats and two ints
        final int bufferSize = 20;
        // Example: 536,870,912 bytes / 4 is 134,217,728, which is below the cap, so maxHeads is
        // 6,710,886 and there are 419,430 groups of 16. If alignWorkSize leaves that count
        // unchanged, 6,710,880 points fit in each batch.
        long maxMemAllocSize = getContext().getDevice().getMaxMemAllocSize();
        int maxBufferSize = (int)Math.min(maxMemAllocSize / 4F, 2.6786182E08F);
        int maxHeads = maxBufferSize / bufferSize;
        // Align to work group size
        int numWorkGroups = getContext().alignWorkSize(kernel, maxHeads / workGroupSize);
        int pixelsToCompute = numWorkGroups * workGroupSize;
        try {
            // The input holds pixelsToCompute records of 20 bytes and is read-only for the device.
            // resultByteBuffer holds 28 bytes for each output pixel.
            inputBuffer = getContext().createBuffer(pixelsToCompute, bufferSize,
                    new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});
            resultByteBuffer = getContext().createBuffer(totalPixels, 28,
                    new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
            Log.logger.debug(strings[20] + CollectionUtils.describe(this.getContext().getDevices()));
        }
        catch(Exception e) {
            // The log carries every size involved, so an allocation failure can be matched against
            // the device limit.
            Log.logger.error(strings[76] + e.getMessage()
                    + strings[38] + totalPixels
                    + strings[71] + maxBufferSize
                    + strings[33] + pixelsToCompute
                    + strings[30] + numWorkGroups);
            Log.logger.error(Log.describeThrowable(e));
            return RenderResult.failed(PublishResult.CREATE_BUFFERS);
        }
        try {
            // Both matrix buffers start without a matrix. runKernels fills them before any kernel
            // reads them.
            bufferA = getContext().createMatrixBuffer((Matrix42)null);
            bufferB = getContext().createMatrixBuffer( (Matrix42)null);
        }
        catch(BufferException e) {
            Log.logger.error(strings[43] + e.getMessage() + strings[36]);
            Log.logger.error(Log.describeThrowable(e));
            return RenderResult.failed(PublishResult.CREATE_BUFFERS);
        }

        // An abort after allocation returns ABORT, and the buffers already created stay in the
        // fields.
        if(getSettings().isAborted()) {
            return RenderResult.failed(PublishResult.ABORT);
        }

        return result.withResult(PublishResult.SUCCESS);
    }

    private PublishResult runStage(RayStage stage) {
        // Chains the stage's model matrix, its entity's world transform and the stored projection.
        return runWithProjection(stage.getEntity(), stage.getModel());
    }

    private PublishResult runWithProjection(Entity fromEntity, Matrix4 model) {
        // The three matrices reach AngleConverter.multiply in the order model, world, projection.
        return runKernels(new Matrix42(AngleConverter.multiply(
                new Matrix4[]{model, fromEntity.getWorldTransform(false), this.getProjection()})));
    }

    /** Projects with the kernel type's transform, after the model transform if one is given. */
    private PublishResult runWithProjection(ConnectionSettings kernelType, Matrix4 model) {
        // With a null model the chain has only the kernel type's frame and the projection.
        Matrix4 frame = kernelType.getTransform();
        Matrix4[] chain = model != null ? new Matrix4[]{model, frame, this.getProjection()}
                : new Matrix4[]{frame, this.getProjection()};
        return runKernels(new Matrix42(AngleConverter.multiply(chain)));
    }

    /**
     * Uploads a matrix to bufferA and its inverse to bufferB. Any failure, including a failed
     * inversion, is logged and returned as CREATE_BUFFERS rather than thrown.
     */
    private PublishResult runKernels(Matrix42 m42) {
        // Stays null in the log message if the inversion throws.
        Matrix42 m42Inverse = null;
        try {
            m42Inverse = AngleConverter.invert(m42);
            getContext().setMatrix(bufferA, m42);
            getContext().setMatrix(bufferB, m42Inverse);

            if (!getContext().writeBuffer(bufferA, false)) {
                throw new RenderException(strings[73],
                        PublishResult.EXCEPTION);
            }
            if (!getContext().writeBuffer(bufferB, false)) {
                throw new RenderException(strings[93],
                        PublishResult.EXCEPTION);
            }
        } catch(Exception e) {
            Log.logger.error(strings[11] + e.getMessage()
                    + strings[39] + getProjection()
                    + strings[89] + m42Inverse
                    + strings[132] + bufferA + strings[27] + bufferB);
            Log.logger.error(Log.describeThrowable(e));
            return PublishResult.CREATE_BUFFERS;
        }
        return PublishResult.SUCCESS;
    }

    /**
     * Translates horizontal field of view (in pixels) to viewing plane scale size in uniform world coordinates.
     */
    public static float computeFieldScale(int widthInPixels) {
        // Example: width 360 gives an angle of 0.017453 rad, and 2·tan(0.0087266) ≈ 0.017454. A
        // width of 0 makes the angle infinite and the result NaN.
        double angle = 2.0 * Math.PI / widthInPixels;
        return (float)(2.0*Math.tan(angle/2.0));
    }

    public double updateFieldOfView(int widthInPixels) {
        // With an active demo feature, the scale is divided by its zoom, so a zoom of 2 halves it.
        // The value is stored and also returned.
        fieldOfView = computeFieldScale(widthInPixels);
        DemoFeature demoEffect = this.getSettings().getDemoFeature();
        if(demoEffect != null) {
            fieldOfView = getFieldOfView() / getSettings().getFeatureSettings(demoEffect).getZoom();
        }
        return getFieldOfView();
    }

    /**
     * Begin creating a raytrace task.
     * Measures the angular extent of the shape's bounding corners as seen from the camera origin. A shape with a
     * small enough extent gets a bounded projection task, otherwise a plain ray caster is used.
     */
    protected static RayTask createRenderTask(Surface surface, Point32 cameraOrigin, double accuracy) {
        // Only ClassKind surfaces get the bounded projection task. An invalid shape returns null.
        if(surface instanceof ClassKind) {
            Group2 shape = ((ClassKind) surface).getShape();
            if(!Group2.isValid(shape)) {
                return null;
            }
            // Compute the bounding angle of the object in view coordinates
            Point32 bbCenter = shape.getCenter();
            Matrix4 modelMatrix = ((ClassKind)surface).getNode().getModelTransform(false);

            // The bounding-box centre is moved into world space and becomes the target of the view
            // direction.
            Point32 worldSpace = new Point32(bbCenter);
            if(modelMatrix != null) {
                modelMatrix.transform(worldSpace);
            }
            Vector3 viewDirection = MathUtil.direction(cameraOrigin, worldSpace);

            // The rotation turns world points into view coordinates with the camera at the origin,
            // looking along the view direction.
            Matrix4 rotation = MathUtil.lookAt(cameraOrigin, MathUtil.up(), viewDirection);
            double horizontalAngle = 0;
            double verticalAngle = 0;

            Point3f[] vertices =  shape.getCorners(false);
            for(Point3f v : vertices) {
                if(modelMatrix != null) {
                    // Translate to world but not camera space
                    modelMatrix.transform(v);
                }

                // Rotate into view coordinates. Now the focal point is somewhere along z-axis
                // and the origin is at the camera position.
                rotation.transform(v);
                // Assuming all z values are less than zero at this point
                Vector3 ray = new Vector3(v);
                ray.normalize();
                // A corner at or behind the camera plane cannot be bounded by an angle, so the
                // plain ray caster is used.
                if(v.z >= 0f) {
                    // This should never happen
                    Log.logger.error(strings[8]);
                    return new RayCaster(cameraOrigin, null, accuracy);
                }
                // Example: a corner ray along (0.5, 0, -1), normalised, gives atan2(0.447, 0.894)
                // ≈ 0.4636 rad. That is a horizontal extent of about 53.1°.
                Point2 shapeAngle = new Point2(
                        Math.atan2(ray.x, -ray.z),
                        Math.atan2(ray.y, -ray.z)
                );
                // Compute total bounding angular width of the shape in view space
                horizontalAngle = Math.max(horizontalAngle, 2 * Math.abs(shapeAngle.x));
                // The vertical extent is capped at π. Both extents keep the widest value over all
                // corners.
                verticalAngle = Math.max(verticalAngle, Math.min(Math.PI, 2 * Math.abs(shapeAngle.y)));
            }

            // Above 0.9π (162°) in either direction, the whole object is handed to the ray caster
            // instead.
            if(horizontalAngle > 0.9 * Math.PI) {
                return new RayCaster(cameraOrigin, null, accuracy);
            }
            if(verticalAngle > 0.9 * Math.PI) {
                return new RayCaster(cameraOrigin, null, accuracy);
            }
            Log.logger.debug(String.format(strings[53],
                    horizontalAngle * 180/Math.PI,
                    verticalAngle * 180/Math.PI));
            // The projection uses half-angles, since each extent spans both sides of the view
            // direction, with near and far planes at 0.1 and 600.
            OrthoProjection projection = new OrthoProjection(cameraOrigin, viewDirection, MathUtil.up(),
                    horizontalAngle / 2, verticalAngle / 2, 0.1, 600.0);
            return new BoundingTask(projection, null, accuracy, 0.0, (t) -> false, RenderMode.PROJECT_BB_BERNARD);
        }
        // The parameter type is Surface, so this test fails only for null, and a null surface
        // returns null.
        if(surface instanceof Surface) {
            return new RayCaster(cameraOrigin, null, accuracy);
        }
        return null;
    }

    private synchronized PublishResult runChunk(int chunkSize, Dimension resultDimension,
                                                ErrorReporter dispatcher) {
        // An empty or negative batch runs no kernel and counts as success.
        if(chunkSize <= 0) {
            return PublishResult.SUCCESS;
        }
        String errorMessage = "";
        // The first missing piece chooses the message. Abort reports ABORT, and every other gap
        // reports UNPREPARED.
        PublishResult result = PublishResult.UNPREPARED;
        if(getSettings() == null) {
            errorMessage = strings[123];
        }
        else if(getSettings().isAborted()) {
            errorMessage = strings[13];
            result = PublishResult.ABORT;
        }
        else if(resultDimension == null) {
            errorMessage = strings[34];
        }
        else if(iterationCount < 0) {
            errorMessage = strings[18];
        }
        else if(kernel == null) {
            errorMessage = strings[55];
        }
        else if(inputBuffer == null) {
            errorMessage = strings[107];
        }
        else if(resultBuffer == null) {
            errorMessage = strings[128];
        }
        else if(bufferB == null) {
            errorMessage = strings[108];
        }
        else if(resultByteBuffer == null){
            errorMessage = strings[88];
        }
        else if(getSettings().getLightBuffer() == null) {
            errorMessage = strings[143];
        }
        else if(getSettings().getIdentifierBuffer() == null) {
            errorMessage = strings[24];
        }
        else if(getSettings().getPhaseFromBuffer() == null) {
            errorMessage = strings[105];
        }
        else if(getSettings().getPhaseToBuffer() == null) {
            errorMessage = strings[47];
        }
        else if(getSettings().getTracerBuffer() == null) {
            errorMessage = strings[2];
        }
        else {
            result = PublishResult.SUCCESS;
        }

        if(result != PublishResult.SUCCESS) {
            dispatcher.fail(errorMessage);
            return result;
        }

        ClBuffer<?> lightPositionGlobalBuffer = getSettings().getLightBuffer();

        RenderException error = null;

        try
        {
            // Each failing step records a RenderException and skips the later steps, so only one
            // error is reported.
            kernel.acquire();
        }
        catch(Exception e) {
            error = new RenderException(strings[96], PublishResult.OCL_KERNEL_ERROR, e);
        }
        if(error == null) {
            try {
                // Arguments are positional. Their order must match the kernel's parameter list:
                // input, sizes, result, lights, iteration count, depth offset, inverse matrix,
                // identifiers, result bytes, phases and tracer.
                kernel.resetArgs();
                int w = (int) resultDimension.getWidth(), h = (int) resultDimension.getHeight();
                kernel.putBuffer(inputBuffer)
                        .putInt(chunkSize).putInt(workGroupSize)
                        .putInt(w).putInt(h)
                        .putBuffer( resultBuffer)
                        .putBuffer( lightPositionGlobalBuffer)
                        .putInt(iterationCount)
                        .putInt(getDepthOffset())
                        .putBuffer(bufferB)
                        .putBuffer(getSettings().getIdentifierBuffer())
                        .putBuffer(resultByteBuffer)
                        .putBuffer(getSettings().getPhaseFromBuffer())
                        .putBuffer(getSettings().getPhaseToBuffer())
                        .putBuffer(getSettings().getTracerBuffer());
            }
            catch(Exception e) {
                error = new RenderException(strings[118], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        // Execute kernel on all available points
        int trimmedGlobalWorkSize = getContext().alignWorkSize(kernel, chunkSize);
        if(error == null) {
            try {
                // An abort found here returns SKIPPED, not ABORT, and nothing is reported to the
                // dispatcher.
                if(getSettings().isAborted() ) {
                    return PublishResult.SKIPPED;
                }
                // The input points are copied to the device and must be there before the kernel runs
                if(!this.getContext().writeBuffer(inputBuffer, false) || !this.getContext().awaitBuffer(inputBuffer)) {
                    throw new Exception(strings[16]);
                }
                this.kernel.enqueue(0, trimmedGlobalWorkSize, 0, false);
            }
            catch(Exception e) {
                error = new RenderException(strings[59], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        // The report lists every kernel argument so a failed launch can be matched to the buffer
        // that caused it.
        if(error != null) {
            dispatcher.report(error.getMessage() +
                    strings[119] + inputBuffer.getInfo() + strings[51] + chunkSize +
                    strings[14] + workGroupSize +
                    strings[50] + resultDimension.getWidth() + strings[17] + resultDimension.getHeight() +
                    strings[66] + resultBuffer.getInfo() +
                    strings[117] + getSettings().getLightBuffer().getInfo() +
                    strings[80] + iterationCount + strings[48] + getDepthOffset() +
                    strings[124] + bufferB.getInfo() +
                    strings[6] + getSettings().getIdentifierBuffer().getInfo() +
                    strings[121] + resultByteBuffer.getInfo() +
                    strings[29] + getSettings().getPhaseFromBuffer().getInfo() +
                    strings[113] + getSettings().getPhaseToBuffer().getInfo() +
                    strings[110] + getSettings().getTracerBuffer().getInfo(),
                    error);
            return error.getResult();
        }

        return PublishResult.SUCCESS;
    }

    protected synchronized PublishResult runImage(Raster input,
                                                  @NonNull ErrorReporter dispatcher) {
        // Both kernels are created on every call. A null kernel is caught by the checks below.
        ClKernel mainKernel = getContext().createKernel(strings[1]);
        ClKernel finalKernel = getContext().createKernel(strings[40]);

        String errorMessage = "";
        // Starts as MASK, so every failed check except abort returns MASK.
        PublishResult returnCode = PublishResult.MASK;
        if(getSettings() == null) {
            errorMessage = strings[54];
        }
        else if(getSettings().isAborted()) {
            errorMessage = strings[7];
            returnCode = PublishResult.ABORT;
        }
        else if(mainKernel == null) {
            errorMessage = strings[97];
        }
        else if(finalKernel == null) {
            errorMessage = strings[78];
        }
        else if(bufferA == null) {
            errorMessage = strings[3];
        }
        else if(getSettings().getTracerBuffer() == null) {
            errorMessage = strings[63];
        }
        else {
            returnCode = PublishResult.SUCCESS;
        }

        if(returnCode != PublishResult.SUCCESS) {
            // Precondition failures here are only logged. The input checks that follow go to the
            // dispatcher instead.
            Log.logger.error(strings[81] + errorMessage);
            return returnCode;
        }

        RenderException error = null;
        if(input == null) {
            dispatcher.fail(strings[129]);
            return PublishResult.UNPREPARED;
        }
        if(!input.isPrepared()) {
            dispatcher.fail(strings[79]);
            return PublishResult.UNPREPARED;
        }

        int width = input.getWidth();
        int height = input.getHeight();
        int totalPixels = width  * height;
        if(totalPixels <= 0) {
            dispatcher.fail(strings[82]);
            return PublishResult.UNPREPARED;
        }

        // Example: 640×480 is 307,200 pixels. The main kernel is sized from 153,600 and the final
        // kernel from all 307,200. Integer division turns an odd count of 641 into 320.
        final int halfSize = totalPixels / 2;
        final int mainPixelsToCompute = getContext().alignWorkSize(mainKernel, halfSize);
        final int finalPixelsToCompute = getContext().alignWorkSize(finalKernel, totalPixels);

        // Any resultBuffer from a previous call is released before a new one is created below.
        resultBuffer = getContext().release(resultBuffer);
        final int shaderCount = Resources.getInstance().getShaders().size();
        // A shader count of zero is only logged, and it makes the capacity required below equal to
        // zero.
        if(shaderCount == 0) {
            Log.logger.error(strings[114]);
        }
        // The identifier buffer must hold exactly shaders × phases × 33 elements. For example, 2
        // shaders and 3 phases need 198.
        if(getSettings().getIdentifierBuffer().getBuffer().capacity() != shaderCount *
                getSettings().getPhases().size() * 33) {
            dispatcher.fail(strings[130]);
            return PublishResult.MASK;
        }
        // Uploads the kernel type's transform to bufferA and bufferB. Its result code is not
        // checked.
        runWithProjection(getKernelType(), null);

        ClBuffer<?> outputBuffer = null;
        try {
            BufferedImage im = input.getImage();
            // The input image becomes a read-only device buffer, and resultBuffer gets one float
            // per pixel.
            outputBuffer = getContext().createImageBuffer(im, CLMemory.Mem.READ_ONLY);
            resultBuffer = getContext().createDeviceBuffer(totalPixels, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
        }
        catch(Exception e) {
            error = new RenderException(strings[126], PublishResult.CREATE_BUFFERS, e);
        }
        if(error == null && outputBuffer == null) {
            error = new RenderException(strings[111], PublishResult.MASK);
        }
        if(error == null && resultBuffer == null) {
            error = new RenderException(strings[92], PublishResult.MASK);
        }

        // Both kernels share resultBuffer. The final kernel runs only after the main kernel has
        // written to it.
        if(error == null) {
            try {
                mainKernel.resetArgs();
                mainKernel.putBuffer(resultBuffer)
                        .putBuffer(resultByteBuffer)
                        .putBuffer( outputBuffer)
                        .putBuffer(getSettings().getTracerBuffer())
                        .putBuffer(bufferA)
                        .putBuffer(getSettings().getIdentifierBuffer())
                        .putInt(width)
                        .putInt(height);

                finalKernel.resetArgs();
                finalKernel.putBuffer(resultBuffer)
                        .putInt(width)
                        .putInt(height);
            } catch (Exception e) {
                error = new RenderException(strings[65], PublishResult.MASK, e);
            }
        }

        if(error == null) {
            try {
                mainKernel.acquire();
                // The tracer buffer must finish transferring before the main kernel reads it.
                if(!getContext().awaitBuffer(getSettings().getTracerBuffer())) {
                    error = new RenderException(strings[125], PublishResult.OCL_KERNEL_ERROR);
                }
                else {
                    mainKernel.run(0, mainPixelsToCompute, 0);
                }
            }
            catch(Exception e) {
                error = new RenderException(strings[115], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }
        if(error == null) {
            try {
                finalKernel.acquire();
                finalKernel.run(0, finalPixelsToCompute,0);
            }
            catch(Exception e) {
                error = new RenderException(strings[37], PublishResult.OCL_KERNEL_ERROR, e);
            }
        }

        // On failure, resultBuffer is released, so runChunk and renderOutput later see it as
        // missing.
        if(error != null) {
            returnCode = error.getResult();
            // Collect information for mask errors
            dispatcher.fail(strings[139] + error.getMessage()
                    + strings[62] + finalPixelsToCompute + strings[142]
                    + mainPixelsToCompute + strings[84]
                    + (resultBuffer != null? resultBuffer.getInfo() : strings[90])
                    + strings[56] + (resultByteBuffer != null? resultByteBuffer.getInfo() : strings[9])
                    + strings[4] + (bufferA != null? bufferA.getInfo(): strings[9])
                    + strings[23] + (getSettings().getTracerBuffer() != null? getSettings().getTracerBuffer().getInfo(): strings[9])
                    + strings[100] + (outputBuffer != null? outputBuffer.getInfo(): strings[9])
                    + strings[49] + getSettings().getIdentifierBuffer().getInfo()
                    + strings[44] + width
                    + strings[28] + height
                    + strings[41] + Log.describeThrowable(error.getCause()));
            resultBuffer = getContext().release(resultBuffer);
        }
        Log.logger.debug(strings[72]);
        // The image buffer is released on every path. release's return value is not kept here.
        getContext().release(outputBuffer);
        return returnCode;
    }

    @NonNull
    protected abstract ConnectionSettings getKernelType();

    // Debug view of a float buffer, one colour per class of value
    public void writeBufferToImage(ClBuffer<FloatBuffer> bufferRef, Raster frame) {
        // The incoming frame is shown first, before the buffer is read back.
        ColorAlpha.show(frame.getImage(), strings[94]);
        // A failed blocking read leaves without drawing anything.
        if(!this.getContext().readBuffer(bufferRef, true)) {
            return;
        }
        int w = frame.getWidth(), h = frame.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        FloatBuffer fb = bufferRef.getBuffer();
        // Example: with w = 4, index 9 is row 2, column 1.
        for(int i = 0; i < w * h; ++i) {
            float alpha = fb.get(i);
            int row = i / w;
            int col = i % w;
            // Exact zero, including -0.0, is black. Infinities are tested before the sign tests so
            // they get their own colours.
            if(alpha == 0) {
                image.setRGB(col, row, Color.BLACK.getRGB());
            }
            else if(alpha == Float.POSITIVE_INFINITY) {
                image.setRGB(col, row, Color.CYAN.getRGB());
            }
            else if(alpha == Float.NEGATIVE_INFINITY) {
                image.setRGB(col, row, Color.RED.getRGB());
            }
            else if(alpha > 0.0f) {
                image.setRGB(col, row, Color.GREEN.getRGB());
            }
            else if(alpha < 0.0f) {
                image.setRGB(col, row, Color.YELLOW.getRGB());
            }
            else if(Float.isNaN(alpha)) {
                image.setRGB(col, row, Color.GRAY.getRGB());
            }
            else {
                image.setRGB(col, row, Color.PINK.getRGB());
            }
        }
        ColorAlpha.show(image, strings[26]);
    }

    protected final synchronized RenderResult renderLayer(RayBatch layer,
                                                          @NonNull ErrorReporter dispatcher,
                                                          long chunkSize,
                                                          RenderResult renderResult) {
        if(!renderResult.isReady()) {
            // Abort render operation if image isn't ready
            return RenderResult.failed(PublishResult.UNPREPARED);
        }

        // Without a kernel from prepare, the context is reset and the layer fails as
        // COMPILE_FAILED.
        if(this.kernel == null) {
            getContext().reset();
            dispatcher.fail(strings[52]);
            return RenderResult.failed(PublishResult.COMPILE_FAILED);
        }

        final RaySampler sampler = createSampler(layer, chunkSize);
        // Zero samples only sends a progress value of -1. The layer still runs.
        if(sampler.getSampleCount() == 0L) {
            dispatcher.accept(-1F, LocalizedMessage.format(strings[22], new Object[0]));
        }
        // The buffer's position marks how many bytes are waiting to be sent, and the chunk task
        // reads it.
        ByteBuffer localByteBuffer = inputBuffer.getBuffer();
        // Rewind enables overwriting
        localByteBuffer.rewind();
        // Counts the points handed to runChunk across all flushes of this layer, for progress and
        // the check below.
        final AtomicLong addedChunks = new AtomicLong(0L);
        Supplier<PublishResult> chunkTask = createChunkTask(
                renderResult.getImage(), dispatcher, sampler, localByteBuffer, addedChunks);
        PublishResult result = runLayer(layer, chunkTask);
        if(result != PublishResult.SUCCESS) {
            return RenderResult.failed(result);
        }
        if(addedChunks.get() > sampler.getSampleCount()) {
            // Redundant error check
            dispatcher.warn(strings[70]
                    + addedChunks.get() + "" + sampler.getSampleCount());
        }
        // A completed layer still reports ABORT if cancellation arrived during the run.
        PublishResult resultCode = getSettings().isAborted() ?
                PublishResult.ABORT: PublishResult.SUCCESS;
        return renderResult.withResult(resultCode);
    }

    private final Supplier<PublishResult> createChunkTask(@NonNull BufferedImage targetImage,
                              @NonNull ErrorReporter dispatcher,
                              RaySampler viewSampler,
                              ByteBuffer localByteBuffer, AtomicLong consumed) {
        return () -> {
            if(getSettings().isAborted()) {
                return PublishResult.ABORT;
            }

            // The position is the number of bytes written since the last flush. Example: 2,000
            // bytes is 100 points.
            int remainingBytes = localByteBuffer.position();
            if(remainingBytes == 0) {
                return PublishResult.SUCCESS;
            }
            // Each point takes 20 bytes
            int numChunks = remainingBytes / 20;

            // Rewinding before the run lets the next writeEntry start at offset 0.
            localByteBuffer.rewind();
            long chunksCompleted = consumed.addAndGet(numChunks);

            Log.logger.debug(strings[95] + numChunks);
            // Progress is the running total over the sampler's count, clamped to 0–100. For
            // example, 100 of 400 samples is 25%.
            dispatcher.accept(CollectionUtils.clamp(100.0F * chunksCompleted /
                    viewSampler.getSampleCount(), 0.0F, 100.0F),
                    "" + chunksCompleted + LocalizedMessage.format(strings[116], new Object[0]));

            return runChunk(numChunks, new Dimension(targetImage.getWidth(), targetImage.getHeight()), dispatcher);
        };
    }

    private final Predicate<Tab> createFilter(ByteBuffer localByteBuffer,
                                              Supplier<PublishResult> chunkTask,
                                              Predicate<Item3> alphaTest) {
        // Tiles are cast to PointTile. A null alpha test writes every entry.
        return (tile) -> {
            PointTile points = (PointTile) tile;
            if(alphaTest != null) {
                for(Item3 entry : points) {
                    if(alphaTest.test(entry)) {
                        this.writeEntry(localByteBuffer, chunkTask, entry);
                    }
                }
            }
            else {
                for(Item3 entry : points) {
                    writeEntry(localByteBuffer, chunkTask, entry);
                }
            }
            // A tile is marked done after all its entries are written. Returning false stops the
            // trace once an abort is set.
            points.markDone();
            return !getSettings().isAborted();
        };
    }

    // Flushes the buffer through the chunk task when it is full, then appends the entry
    private final void writeEntry(ByteBuffer localByteBuffer, Supplier<PublishResult> chunkTask, Item3 entry) {
        int position = localByteBuffer.position();
        // Example: with capacity 100 and position 90, only 10 bytes are free, so the pending
        // records are flushed first. A failed flush cancels the settings and throws out of the
        // trace.
        if(localByteBuffer.capacity() - position < 20) {
            PublishResult result = chunkTask.get();
            if(result != PublishResult.SUCCESS) {
                getSettings().cancel();
                String message;
                if(result == PublishResult.ABORT) {
                    message = strings[87];
                }
                else {
                    message = strings[133] + result;
                }
                throw new RenderException(message, result);
            }
        }
        try {
            // The record layout is x, y, z as floats followed by id and group as ints, 20 bytes in
            // all. This matches the 20 used in prepare and createChunkTask.
            localByteBuffer.putFloat(entry.getX()).putFloat(entry.getY()).putFloat(entry.getZ())
                    .putInt(entry.getId()).putInt(entry.getGroup());
        }
        catch(Exception e) {
            throw new RenderException(strings[69], PublishResult.CREATE_BUFFERS, e);
        }
    }

    private final Predicate<Tab> combineFilter(ViewFilter view, Predicate<Tab> filter) {
        return (tile) -> {
            // Tiles rejected by the view never reach the filter, so they are neither written nor
            // marked done.
            if(!view.test(tile)) {
                return false;
            }
            return filter.test(tile);
        };
    }

    private final PublishResult runLayer(RayBatch layer, Supplier<PublishResult> chunkTask) {
        for(RayStage stage : layer.getStages()) {
            ViewFilter view = stage.resolveFilter(layer.getFilter());
            // The stage's own chain is uploaded first. The target-and-layer chain uploaded next
            // overwrites bufferA and bufferB before any points are flushed.
            PublishResult result = runStage(stage);
            if(result != PublishResult.SUCCESS) {
                return result;
            }
            PublishResult projectionResult = runWithProjection(stage.getTarget(), layer.getTransform());
            if(projectionResult != PublishResult.SUCCESS) {
                return projectionResult;
            }
            Predicate<Tab> filter = createFilter(this.inputBuffer.getBuffer(), chunkTask, stage.getAlphaTest((Tab) null));
            Predicate<Tab> combined = null;
            if(filter != null) {
                combined = combineFilter(view, filter);
            }
            PublishResult traceResult;
            if(filter != null && combined != null) {
                traceResult = stage.trace(combined);
            }
            else {
                traceResult = PublishResult.PROJECTION;
            }
            // A trace that succeeded is still turned into ABORT if cancellation was set meanwhile.
            if(traceResult == PublishResult.SUCCESS && getSettings().isAborted()) {
                traceResult = PublishResult.ABORT;
            }
            // A failed trace releases every buffer, so prepare must run again before the next
            // render.
            if(traceResult != PublishResult.SUCCESS) {
                Log.logger.error(strings[68]);
                releaseBuffers();
                return traceResult;
            }
            // Send the remaining points of this stage
            PublishResult flushResult = chunkTask.get();
            if(flushResult != PublishResult.SUCCESS) {
                Log.logger.error(strings[45]);
                return flushResult;
            }
        }
        return PublishResult.SUCCESS;
    }

    protected final List<RayStage> collectStages(boolean fromScene) {
        // When not taken from the scene, the resource list is returned as is. Otherwise only nodes
        // whose content is a TracedNode contribute a stage.
        if(!fromScene) {
            return Resources.getInstance().getStages();
        }
        List<RayStage> list = new ArrayList<>();
        for(SceneNode node : getSettings().getNodes()) {
            if(node.getContent() instanceof TracedNode) {
                list.add(((TracedNode) node.getContent()).getStage());
            }
        }
        return list;
    }

    private final PublishResult loadModel(SceneModel model, int depth) {
        ConnectionSettings sceneType = model.getScene().getView().getCamera();
        ConnectionSettings ownType = getKernelType();
        // A negative depth is passed to loadScene unchanged and leaves the offset as it was.
        // Otherwise the default step is used when the scene camera is the same object as this
        // renderer's kernel type, and 0 when it is not.
        if(depth >= 0) {
            if(ownType == sceneType) {
                depth = computeDepthOffset();
            }
            else {
                depth = 0;
            }
            setDepthOffset(depth);
        }
        // A failed load zeroes the iteration count and releases all buffers.
        if(!getSettings().loadScene(model, null, depth)) {
            iterationCount = 0;
            releaseBuffers();
            return PublishResult.CREATE_BUFFERS;
        }
        iterationCount = getSettings().getIterationCount();
        if(iterationCount < 0) {
            Log.logger.error(strings[85] + iterationCount);
            return PublishResult.CREATE_BUFFERS;
        }
        return PublishResult.SUCCESS;
    }

    protected int computeDepthOffset() {
        // Subclasses can override this, and it defaults to getDefaultStep.
        return getDefaultStep();
    }

    /** The depth offset of a scene rendered with this renderer's own kernel type. */
    protected abstract int getDefaultStep();

    private static RaySampler createSampler(RayBatch layer, long chunkSize) {
        long startTime = System.currentTimeMillis();
        ViewFilter view = layer.getFilter();
        // Eye-based views take 4 samples per unit of chunk size and other modes 50, so a chunk
        // size of 1,000 limits the sampler to 4,000 or 50,000.
        int samplesPerChunk = view.getMode() == RenderMode.EYE_BASED ? 4 : 50;
        List<RayStage> stages = layer.getStages();
        long limit = chunkSize * samplesPerChunk;
        RaySampler sampler = new RaySampler(MAX_SAMPLES, stages);
        sampler.collect(view);
        long endTime = System.currentTimeMillis();
        // With no candidates, the sampler is returned without a limit applied.
        if(sampler.getCandidateCount() == 0L) {
            Log.logger.error(strings[12]);
            return sampler;
        }
        sampler.limit(limit);
        // Starting at 1.0 keeps the division defined. For example, 999 points gives a total of
        // 1,000, and 250 samples is 25%.
        double total = 1.0;
        for(RayStage stage : stages) {
            total += (double) ((PointTile) stage.getPoints()).getPointCount();
        }
        double percent = 100.0F * sampler.getSampleCount() / total;
        Log.logger.info(String.format(strings[135], view.getMode(), sampler.getSampleCount() / 1E06,
                total / 1E06, percent, sampler.getDensity(),
                sampler.getCandidateCount() / 1E06, endTime - startTime));
        return sampler;
    }

    @Deprecated
    public boolean isDepthDisabled() {
        return !isDepthValid();
    }

    /** Whether the renderer writes a depth image. */
    public abstract boolean isDepthValid();

    protected final synchronized PublishResult renderOutput(BufferedImage colorImage, BufferedImage depthImage,
                                                            @NonNull ErrorReporter dispatcher) {
        PublishResult result = PublishResult.UNPREPARED;
        String errorMessage = "";
        if(getSettings() == null) {
            errorMessage = strings[86];
        }
        else if(getSettings().isAborted()) {
            errorMessage = strings[25];
            result = PublishResult.ABORT;
        }
        else if(colorImage == null) {
            errorMessage = strings[136];
        }
        else if(depthImage == null) {
            errorMessage = strings[21];
        }
        else if(resultByteBuffer == null) {
            errorMessage = strings[101];
        }
        else if(resultBuffer == null) {
            errorMessage = strings[35];
        }
        else if(bufferA == null) {
            errorMessage = strings[140];
        }
        else if(getSettings().getPhaseFromBuffer() == null) {
            errorMessage = strings[83];
        }
        else if(getSettings().getPhaseToBuffer() == null) {
            errorMessage = strings[5];
        }
        else if(isDepthDisabled() != (getDepthOffset() == -1)) {
            errorMessage = strings[127] + getDepthOffset();
        }
        else {
            result = PublishResult.SUCCESS;
        }

        if(result != PublishResult.SUCCESS) {
            dispatcher.fail(strings[10] + errorMessage);
            return result;
        }

        ClBuffer<?> colorBuffer = null;
        ClBuffer<?> depthBuffer = null;
        int width = colorImage.getWidth();
        int height = colorImage.getHeight();
        BufferIo io = getContext();
        ClKernel outputKernel = io.createKernel(strings[46]);
        // A missing kernel sets COMPILE_FAILED, which skips the run and copy steps below. The two
        // buffers are still created and later released.
        if(outputKernel == null) {
            dispatcher.fail(strings[112]);
            result = PublishResult.COMPILE_FAILED;
        }
        int totalPixels = width * height;
        int globalWorkSize = getContext().alignWorkSize(outputKernel, totalPixels);
        try {
            // Colour and depth each get four unsigned bytes per pixel, written only by the device.
            colorBuffer = getContext().createTypedBuffer(totalPixels, ClConstants.CL_UCHAR, 4,
                    new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
            depthBuffer = getContext().createTypedBuffer(totalPixels, ClConstants.CL_UCHAR, 4,
                    new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
        }
        catch(Exception e) {
            dispatcher.fail(strings[106] + e.getMessage() + "\n" + Log.describeThrowable(e));
            result = PublishResult.CREATE_BUFFERS;
        }
        if(result == PublishResult.SUCCESS) {
            try {
                dispatcher.status(strings[122]);
                outputKernel.resetArgs();
                // The argument order must match the output kernel: colour, depth, result bytes,
                // result floats, matrix, size, phases and depth offset.
                outputKernel.putBuffer(colorBuffer).putBuffer(depthBuffer).putBuffer(resultByteBuffer)
                        .putBuffer(resultBuffer).putBuffer(bufferA).putInt(width).putInt(height)
                        .putBuffer(getSettings().getPhaseFromBuffer()).putBuffer(getSettings().getPhaseToBuffer())
                        .putInt(getDepthOffset());
                outputKernel.run(0, globalWorkSize, 0);
            }
            catch(Exception e) {
                String details = strings[99] + e.getMessage() + "\n" + Log.describeThrowable(e)
                        + "\n" + strings[60] + globalWorkSize
                        + strings[134] + colorBuffer.getInfo()
                        + strings[0] + depthBuffer.getInfo()
                        + strings[64] + resultByteBuffer.getInfo()
                        + strings[61] + resultBuffer.getInfo()
                        + strings[109] + bufferA.getInfo()
                        + strings[32] + width
                        + strings[141] + height
                        + strings[42] + getSettings().getPhaseFromBuffer().getInfo()
                        + strings[98] + getSettings().getPhaseToBuffer().getInfo()
                        + strings[131] + getDepthOffset();
                dispatcher.fail(details + strings[58]);
                dispatcher.reportException(e);
                result = PublishResult.OCL_KERNEL_ERROR;
            }
        }
        if(result == PublishResult.SUCCESS) {
            Log.logger.debug(strings[103]);
            try {
                if(colorImage == null) {
                    Log.logger.error(strings[137]);
                }
                dispatcher.status(strings[91]);
                // Both images are filled only after the kernel finished without an exception.
                getContext().copyToImage(colorImage, colorBuffer);
                getContext().copyToImage(depthImage, depthBuffer);
            }
            catch(Exception e) {
                dispatcher.fail(strings[67] + e.getMessage() + "\n" + Log.describeThrowable(e));
                result = PublishResult.DL_BUFFERS;
            }
        }
        // Colour and depth buffers are released whatever the result.
        getContext().release(colorBuffer);
        getContext().release(depthBuffer);
        return result;
    }

    private final void smoothEdges(BufferedImage sourceImage, BufferedImage targetImage, int passes) {
        BufferIo io = BufferIo.getInstance();
        int width = targetImage.getWidth();
        int height = targetImage.getHeight();
        ClKernel edgeKernel = io.createKernel(strings[57]);
        int globalWorkSize = io.alignWorkSize(edgeKernel, width * height);
        ClBuffer<?> pixelBuffer = null;
        ClBuffer<?> maskBuffer = null;
        try {
            // The target image's pixels become a read-write device buffer. The mask has one byte
            // per aligned work item.
            pixelBuffer = getContext().createPixelBuffer(targetImage, CLMemory.Mem.READ_WRITE);
            maskBuffer = io.createHostBuffer(globalWorkSize, ClConstants.CL_CHAR, 1, CLMemory.Mem.READ_ONLY);
        }
        catch(Exception e) {
            Log.logger.error(strings[31] + e.getMessage() + "\n" + Log.describeThrowable(e));
            getContext().release(pixelBuffer);
            getContext().release(maskBuffer);
            return;
        }
        IntBuffer pixels = (IntBuffer) pixelBuffer.getBuffer();
        ByteBuffer mask = (ByteBuffer) maskBuffer.getBuffer();
        try {
            // Mark every non-empty pixel
            for(int i = 0; i < pixels.capacity(); i++) {
                mask.put((byte) (pixels.get() == 0 ? 0 : 1));
            }
            if(!io.writeBuffer(maskBuffer, false)) {
                throw new Exception(strings[104]);
            }
        }
        catch(Exception e) {
            Log.logger.error(strings[77] + e.getMessage() + "\n" + Log.describeThrowable(e));
            return;
        }
        try {
            edgeKernel.resetArgs();
            // Arguments go in the order pixels, mask, width, height, radius, low threshold and
            // high threshold.
            edgeKernel.putBuffer(pixelBuffer).putBuffer(maskBuffer).putInt(width).putInt(height)
                    .putInt(KERNEL_RADIUS).putFloat(LOW_THRESHOLD).putFloat(HIGH_THRESHOLD);
            edgeKernel.run(0, globalWorkSize, 0);
            // The kernel edits the pixel buffer in place, and the result is copied back into the
            // target image.
            getContext().copyToImage(targetImage, pixelBuffer);
        }
        catch(Exception e) {
            Log.logger.error(strings[15] + e.getMessage() + "\n" + Log.describeThrowable(e));
            return;
        }
        getContext().release(maskBuffer);
        getContext().release(pixelBuffer);
    }

    public static void setDebugMode(boolean debugMode) {
        ClProjectionRenderer.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isRelease() {
        return !isDebugMode();
    }

    static {
        // Static initialisers run in textual order. The field declared below has no initialiser,
        // so the false set here is kept.
        setDebugMode(false);
    }

    private static boolean debugMode;

    // Decodes the message table: length-prefixed chunks, each char XORed with the segment key and a 7-entry mask
    static {
        String[] decoded = new String[145];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '\b';
        int position = -1;
        int key = 78;
        boolean lastSegment = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 64;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastSegment) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '#';
            position = -1;
            key = 33;
            lastSegment = true;
        }
        // The table is assigned once, here. Every message index used above is below its length of
        // 145.
        strings = decoded;
    }

    private static final String[] strings;
}
