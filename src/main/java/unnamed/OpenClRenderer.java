/*
 * Renders an image on an OpenCL device for a given projection and output size. The constructor
 * stores the connection settings and projection. render() first creates a blank ARGB result, then
 * calls prepare() to build the program and kernel and to allocate device buffers. It then runs a
 * kernel over the pixel count, casts rays in batches through renderLayer, writes the output and
 * releases the buffers. prepare() sets the instance fields kernel, inputBuffer, resultByteBuffer,
 * bufferA and bufferB, and render() reads them, so render() is synchronized. Log texts and the
 * type name come from a static string table that the static initializer fills in.
 */
package unnamed;

import app.benchmark.BufferIo;
import app.benchmark.ClConstants;
import cl.ClException;
import app.benchmark.ClKernel;
import annotations.NonNull;
import annotations.Nullable2;
import app.image.ImageSize;
import geometry.Matrix42;
import geometry.Point32;
import diagnostics.Range;
import geometry.Matrix4;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Objects;

public class OpenClRenderer extends ClProjectionRenderer {
    //---< Static Variables >-----------------------------------------------------------------------------------------------------------
    public static final String typeName;
    public static final ImageFormat imageFormat;

    //---< Instance Variables >---------------------------------------------------------------------------------------------------------
    @NonNull private ConnectionSettings settings2;

    public OpenClRenderer(@Nullable2 Matrix4 settings, @NonNull ConnectionSettings settings2) {
        // Throws NullPointerException, with a message from the string table, before any projection
        // is set.
        this.settings2 = Objects.requireNonNull(settings2, strings[11]);
        setProjection(settings);
    }

    //---< Static Methods >-------------------------------------------------------------------------------------------------------------

    // XORs each character with the chunk key and a repeating 7-value mask
    private static String decode(String chunk, int key) {
        // XOR is its own inverse, so decoding a result again with the same key restores the input.
        // For example, at index 8 the case is 8 % 7 = 1, so that character is XORed with key ^
        // 110.
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // intern() returns the pooled instance, so equal table entries share one String.
        return new String(chars).intern();
    }

    //---< Instance Methods >-----------------------------------------------------------------------------------------------------------

    @Override
    public boolean isDepthValid() {
        return true;
    }

    @Override
    protected int getDefaultStep() {
        return 0;
    }

    @NonNull
    public RenderResult createBlankImage(ImageSize dim) {
        // A null size falls back to ImageSize.defaultDim instead of failing.
        if (dim == null) dim = ImageSize.defaultDim;
        BufferedImage image = new BufferedImage(dim.getWidth(), dim.getHeight(), BufferedImage.TYPE_INT_ARGB);
        BufferedImage transparentImage = ByteCodec.convert(image, true, image.getType());
        // Starts with SUCCESS, so only prepare() or later steps can set a failure status.
        return new RenderResult(image, transparentImage, null, PublishResult.SUCCESS);
    }

    @NonNull public synchronized RenderResult render(Matrix4 projection, ImageSize dim, @NonNull ErrorReporter error) {
        long start = System.currentTimeMillis();
        // A null projection becomes the identity, so the camera position read later from m03, m13
        // and m23 is the origin (0, 0, 0).
        if (projection == null) {
            projection = new Matrix4();
            projection.setIdentity();
        }
        RenderResult io = createBlankImage(dim);
        error.accept(0f, LocalizedMessage.format(strings[20]));
        io = prepare(projection, io);
        // Number of pixels to render
        Dimension resolution = io.getSize();
        int pixelCount = resolution.width * resolution.height;
        // Calculate optimum number of iterations based on GPU capability
        int iterationsPerWorkItem = getContext().getIterations(kernel, pixelCount);
        // On failure the returned result carries only the status; the blank image is dropped.
        if (!io.isSuccess()) {
            return RenderResult.of(io.getStatus());
        }

        try {
            // Initialize result buffer
            resultBuffer = getContext().createBuffer(1, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
            // Create render kernel
            ClKernel renderKernel = getContext().createKernel(strings[19]);

            // rewind() makes the next puts start again at the first kernel argument. The per-pixel
            // buffer allocated in prepare() is passed first, then the pixel count.
            renderKernel.rewind();
            renderKernel.putBuffer(resultByteBuffer).putInt(pixelCount);

            renderKernel.execute(0, iterationsPerWorkItem, 0);

            if (resultBuffer == null) {
                releaseBuffers();
                return RenderResult.of(PublishResult.ABORT);
            }

            Point32 pos = new Point32(projection.m03, projection.m13, projection.m23);
            RayCaster rayCaster = new RayCaster(pos, null, getFieldOfView());
            error.accept(10f, LocalizedMessage.format(strings[21]));

            Range range = rayCaster.getExtent();
            // The ray count divides each extent by the angle. For example, range.x = 2, range.y =
            // 3 and angle = 0.5 give 2 / 0.5 * 3 / 0.5 = 24. The cast to long truncates any
            // fraction.
            double angle = Math.atan(getFieldOfView());
            // The wrapped reporter maps batch progress p to 0.7 * p + 10, so p = 100 reports 80.
            // This matches the fixed 80 sent after the batches, and a null progress passes through
            // unchanged.
            long numRays = (long) (range.x / angle * range.y / angle);

            // Render the image in batches of rays
            io = renderLayer(new RayBatch(rayCaster, collectStages(false), -1),
                    error.wrap((prog, msg) -> {error.accept(prog == null ? null : (0.7f * prog + 10f), msg);}),
                    numRays,
                    io
            );
        } catch (Exception e) {
            // An exception from the kernel or ray phase is logged with its stack trace. The status
            // becomes OCL_KERNEL_ERROR, and the method still goes on to release the buffers.
            Log.logger.error(new StringBuilder(strings[7]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
            io = RenderResult.of(PublishResult.OCL_KERNEL_ERROR);
        }
        error.accept(80f, LocalizedMessage.format(strings[10]));
        // Output is written only after a successful render, and its status replaces the current
        // one.
        if (io.isSuccess()) {
            io = io.withStatus(renderOutput(io.getImage(), io.getSecondaryImage(), error));
        }
        // Runs whether rendering succeeded or failed.
        releaseBuffers();
        if (io.isSuccess()) {
            long end = System.currentTimeMillis();
            // Elapsed milliseconds divided by 1000f give seconds, so 2500 ms logs as 2.5.
            Log.logger.debug(String.format(strings[2], (end - start) / 1000f));
            error.accept(100f, LocalizedMessage.format(strings[5]));
        } else error.fail(strings[17]);
        return io;
    }

    @Override
    @NonNull protected RenderResult prepare(@Nullable2 Matrix4 settings, @NonNull RenderResult io) {
        // Each step depends on the one before: the program is built before the kernel is created,
        // and buffers come after both. Any failure returns a status rather than throwing.
        setProjection(settings);
        if (BufferIo.isResetRequired()) getContext().reset();
        Log.logger.error(new StringBuilder(strings[18])
                .append(Checks.describe(getContext().getStats())).toString());
        CLProgram program = getContext().buildProgram(strings[15]);
        if (program == null) {
            Log.logger.error(strings[24]);
            return io.withStatus(PublishResult.COMPILE_FAILED);
        }
        kernel = getContext().createKernel(strings[23]);
        if (kernel == null) {
            Log.logger.error(strings[12]);
            return io.withStatus(PublishResult.COMPILE_FAILED);
        }
        if (!getSettings().createBuffers()) return io.withStatus(PublishResult.CREATE_BUFFERS);
        if (!getSettings().reserve(getSettings().getRequiredSize())) return io.withStatus(PublishResult.CREATE_BUFFERS);
        BufferedImage im = io.getImage();
        if (im == null) {
            Log.logger.error(strings[6]);
            return io.withStatus(PublishResult.UNPREPARED);
        }
        // The field of view is derived from the image width before any sizes are computed.
        updateFieldOfView(im.getWidth());
        int pixelCount = im.getWidth() * im.getHeight();
        if (pixelCount <= 0) {
            Log.logger.error(strings[4]);
            return io.withStatus(PublishResult.UNPREPARED);
        }
        // The byte budget is a quarter of the device's largest allocation, capped at the constant.
        // A 400,000,000-byte maximum gives 100,000,000 bytes, which is under the cap. That budget
        // then gives 100,000,000 / 20 = 5,000,000 rays.
        final int bytes = (int) Math.min(getContext().getDevice().getMaxMemAllocSize() / 4f, 2.6786182E08F);
        // 20 bytes per ray
        final int hyperRays = bytes / 20;
        final int iterationsPerWorkItem = getContext().getIterations(kernel, hyperRays / workGroupSize);
        // The ray count is rounded down to a whole number of work groups. For example, 4
        // iterations with workGroupSize 256 allocate 1024 rays.
        final int allocatedRays = iterationsPerWorkItem * workGroupSize;
        try {
            inputBuffer = getContext().allocate(allocatedRays, 20, CLMemory.Mem.READ_ONLY);
            // Reserves 28 bytes for each pixel.
            resultByteBuffer = getContext().allocate(pixelCount, 28, CLMemory.Mem.READ_WRITE);
            Log.logger.debug(new StringBuilder(strings[3])
                    .append(Checks.describe(getContext().getStats())).toString());
        } catch (Exception e) {
            // Logs every computed size, so a failed allocation can be matched to the numbers that
            // caused it.
            Log.logger.error(new StringBuilder(strings[13]).append(e.getMessage()).append(strings[9]).append(pixelCount).append(strings[0]).append(bytes)
                    .append(strings[14]).append(allocatedRays).append(strings[8]).append(iterationsPerWorkItem).toString());
            Log.logger.error(Log.stackTrace(e));
            return io.withStatus(PublishResult.CREATE_BUFFERS);
        }
        try {
            bufferA = getContext().createMatrixBuffer((Matrix42) null);
            bufferB = getContext().createMatrixBuffer((Matrix42) null);
        } catch (ClException ex) {
            Log.logger.error(new StringBuilder(strings[1]).append(ex.getMessage()).append(strings[16]).toString());
            Log.logger.error(Log.stackTrace(ex));
            return io.withStatus(PublishResult.CREATE_BUFFERS);
        }
        // Cancellation is checked only after all allocation. Buffers allocated here remain set
        // until render() calls releaseBuffers().
        if (getSettings().isCancelled()) return io.withStatus(PublishResult.ABORT);
        return io.withStatus(PublishResult.SUCCESS);
    }

    @Override @NonNull public ConnectionSettings getKernelType() {
        return settings2;
    }

    private static final String[] strings;
    static {
        // The table holds 25 entries in the order the two loops produce them; the indexes used
        // above follow that order.
        String[] decoded = new String[25];
        int count = 0;
        // First block: chunks decoded with key 7, each followed by the next chunk's length
        String data = "";
        int dataLength = ""
                .length();
        // Each chunk is followed by one character whose code is the next chunk's length. With the
        // first length of 13, the chunk spans offsets 0 to 12, the length sits at 13, and the next
        // chunk starts at 14 after offset++.
        int chunkLength = 13;
        int offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + chunkLength), 7);
            offset += chunkLength;
            if (offset >= dataLength) break;
            chunkLength = data.charAt(offset);
        }
        // Second block: chunks decoded with key 114
        data = "";
        dataLength = ""
                .length();
        // The second block continues filling the table where count stopped, using key 114 and a
        // first chunk length of 19.
        chunkLength = 19;
        offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + chunkLength), 114);
            offset += chunkLength;
            if (offset >= dataLength) break;
            chunkLength = data.charAt(offset);
        }
        // The table is published before typeName reads from it.
        strings = decoded;
        typeName = strings[22];
        imageFormat = ImageFormat.PNG;
    }
}
