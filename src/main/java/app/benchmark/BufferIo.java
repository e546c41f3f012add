package app.benchmark;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The OpenCL context of the program (JOCL): the device, its queue, the program built from the added
 * sources and options, and the buffers and kernels made from it. Unavailable where no OpenCL platform
 * or native library is present.
 */
public class BufferIo {

    private CLContext context;
    private CLDevice device;
    private CLCommandQueue queue;
    private CLProgram program;
    private final List<String> sources = new ArrayList<>();
    private final List<String> options = new ArrayList<>();
    private final List<ClBuffer<?>> buffers = new ArrayList<>();
    private final List<ClKernel> kernels = new ArrayList<>();

    /** Opens a context on the fastest device; an unavailable one when OpenCL can't be had. */
    public static BufferIo create() {
        // Catches Throwable, not Exception, so that an Error from loading the native library also
        // yields an unavailable context.
        BufferIo io = new BufferIo();
        try {
            io.context = CLContext.create();
            io.device = io.context.getMaxFlopsDevice();
            io.queue = io.device.createCommandQueue();
        } catch (Throwable e) {
            Log.logger.error("OpenCL is not available: " + e);
            // The context may exist before the device or queue failed; releasing it makes
            // isAvailable() report false.
            io.release();
        }
        return io;
    }

    public boolean isAvailable() {
        // Availability rests on the context alone; device and queue are set or cleared together
        // with it.
        return context != null;
    }

    private static BufferIo current;
    private float renderScale = 1f;

    /** The program's shared context, opened on first use. */
    public static synchronized BufferIo current() {
        // A failed open is kept too: later calls get the same unavailable context until
        // reinitialize() is called.
        if (current == null) {
            current = create();
        }
        return current;
    }

    /** The scale the views render at (1 = full resolution). */
    public float getRenderScale() {
        return renderScale;
    }

    public void setRenderScale(float scale) {
        renderScale = scale;
    }

    /** The bytes held by this context's buffers on the device. */
    public long getCacheBytes() {
        // Counts only buffers made here and not yet released through releaseBuffer or cleanup.
        long bytes = 0;
        for (ClBuffer<?> held : buffers) {
            bytes += held.buffer.getCLSize();
        }
        return bytes;
    }

    /** The device's global memory in bytes (0 when OpenCL is unavailable). */
    public long getCacheLimit() {
        return device == null ? 0 : device.getGlobalMemSize();
    }

    public CLDevice getDevice() {
        return device;
    }

    public CLCommandQueue getQueue() {
        return queue;
    }

    /** The last program built, or null. */
    public CLProgram getProgram() {
        return program;
    }

    /** Adds a program source: a class-path resource of that name, else the text itself. */
    public void addSource(String source) {
        // Class-loader resource names take no leading slash, so "/kernels/a.cl" is looked up as
        // "kernels/a.cl".
        String name = source.startsWith("/") ? source.substring(1) : source;
        try (InputStream in = BufferIo.class.getClassLoader().getResourceAsStream(name)) {
            // A name that matches no resource is taken as source text, so a misspelled name only
            // fails when the program is built.
            sources.add(in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : source);
        } catch (IOException e) {
            sources.add(source);
        }
    }

    /** Adds a folder that the program's includes are looked up in. */
    public void addInclude(String folder) {
        // OpenCL's build option for include folders; options are joined with spaces at build time.
        options.add("-I " + folder);
    }

    /** Adds a build option, with its value when it has one. */
    public void addOption(String name, String value) {
        // For example ("-DN", "4") gives "-DN=4"; a null or empty value adds the name alone.
        options.add(value == null || value.isEmpty() ? name : name + "=" + value);
    }

    /**
     * Options go too, so includes and defines have to be added again before the next build.
     */
    public void clearSources() {
        sources.clear();
        options.clear();
    }

    /** Builds the program from the sources and options added; null (and the build log logged) on failure. */
    public CLProgram buildProgram(String name) {
        if (!isAvailable()) {
            return null;
        }
        CLProgram built = null;
        try {
            // Sources are joined in the order added, so one that defines something must come
            // before one that uses it.
            built = context.createProgram(String.join("\n", sources));
            built.build(String.join(" ", options));
            // Only a successful build replaces the program that createKernel uses; after a failure
            // the previous one stays.
            program = built;
            return program;
        } catch (Exception e) {
            Log.logger.error("Building " + name + " failed: " + e.getMessage()
                    + (built != null ? "\n" + built.getBuildLog() : ""));
            if (built != null) {
                // The failed program is released here, since nothing else holds it.
                built.release();
            }
            return null;
        }
    }

    /** A kernel of the built program; null when there is none of that name or no program. */
    public ClKernel createKernel(String name) {
        if (program == null) {
            Log.logger.error("No program for kernel " + name);
            return null;
        }
        try {
            ClKernel kernel = new ClKernel(program.createCLKernel(name), this);
            // Kept so that cleanup releases it.
            kernels.add(kernel);
            return kernel;
        } catch (Exception e) {
            Log.logger.error("No kernel " + name + ": " + e.getMessage());
            return null;
        }
    }

    private <B extends Buffer> ClBuffer<B> keep(CLBuffer<B> buffer) {
        // Every buffer is recorded, so cleanup releases it and getCacheBytes counts it.
        ClBuffer<B> wrapped = new ClBuffer<>(buffer);
        buffers.add(wrapped);
        return wrapped;
    }

    /** A buffer of count items of the element type, each of the given components (ints, floats or bytes). */
    @SuppressWarnings("unchecked")
    public <B extends Buffer> ClBuffer<B> createBuffer(int count, int type, int components, CLMemory.Mem... flags) {
        // The caller's B must match the type: the casts below are unchecked. For example, 100
        // items of 4 ints make 400 ints (1600 bytes); other types become bytes, and sizeOf throws
        // on an unknown type.
        int elements = count * components;
        switch (type) {
            case ClConstants.CL_INT:
                return (ClBuffer<B>) keep(context.createIntBuffer(elements, flags));
            case ClConstants.CL_FLOAT:
                return (ClBuffer<B>) keep(context.createFloatBuffer(elements, flags));
            default:
                return (ClBuffer<B>) keep(context.createByteBuffer(elements * ClConstants.sizeOf(type), flags));
        }
    }

    /** A float buffer of count items of the given components. */
    @SuppressWarnings("rawtypes")
    public ClBuffer createFloatBuffer(int count, int type, int components, CLMemory.Mem... flags) {
        // Bytes divided by 4, rounded down: 10 items of 3 CL_FLOAT give 30 floats, 10 items of 4
        // CL_UCHAR give 10.
        return keep(context.createFloatBuffer(count * components * ClConstants.sizeOf(type) / 4, flags));
    }

    /** A byte buffer of count items of the given components. */
    @SuppressWarnings("rawtypes")
    public ClBuffer createByteBuffer(int count, int type, int components, CLMemory.Mem... flags) {
        // For example, 10 items of 4 CL_UCHAR give 40 bytes.
        return keep(context.createByteBuffer(count * components * ClConstants.sizeOf(type), flags));
    }

    /** A byte buffer of count structures of structSize bytes. */
    @SuppressWarnings("rawtypes")
    public ClBuffer createStructBuffer(int count, int structSize, CLMemory.Mem... flags) {
        return keep(context.createByteBuffer(count * structSize, flags));
    }

    /** Copies the host copy to the device; false (and a new context due) when the copy fails. */
    public boolean writeBuffer(ClBuffer<?> buffer, boolean blocking) {
        try {
            // When not blocking, the call returns before the copy is done, and the host copy must
            // stay unchanged until the queue finishes.
            queue.putWriteBuffer(buffer.buffer, blocking);
            return true;
        } catch (RuntimeException e) {
            Log.logger.error("Writing " + buffer.getInfo() + " failed: " + e.getMessage());
            // The flag is static, so it is shared by every context; only a successful
            // reinitialize() clears it.
            reinitRequired = true;
            return false;
        }
    }

    /** Copies the device's buffer to the host copy; false (and a new context due) when the copy fails. */
    public boolean readBuffer(ClBuffer<?> buffer, boolean blocking) {
        try {
            // When not blocking, the host copy holds the device's data only after finish().
            queue.putReadBuffer(buffer.buffer, blocking);
            return true;
        } catch (RuntimeException e) {
            Log.logger.error("Reading " + buffer.getInfo() + " failed: " + e.getMessage());
            reinitRequired = true;
            return false;
        }
    }

    /** Waits until the queue has run everything put on it. */
    public void finish() {
        queue.finish();
    }

    /** The largest work group of the device. */
    public int getWorkGroupSize() {
        // Needs an available context; the device is null otherwise.
        return device.getMaxWorkGroupSize();
    }

    /** The count rounded up to a whole number of groups. */
    public int roundUp(int groupSize, int count) {
        // groupSize must be above 0. For example, roundUp(64, 1000) is 1024, and 1024 stays 1024.
        int remainder = count % groupSize;
        return remainder == 0 ? count : count + groupSize - remainder;
    }

    /** The count rounded up to whole work groups of the kernel (of the device, without a kernel). */
    public int alignedSize(ClKernel kernel, int count) {
        // A kernel's own limit may be below the device's, so it is used when given.
        return roundUp(kernel != null ? kernel.getWorkGroupSize() : getWorkGroupSize(), count);
    }

    public void releaseBuffer(ClBuffer<?> buffer) {
        // A null buffer is ignored.
        if (buffer != null) {
            buffer.release();
            buffers.remove(buffer);
        }
    }

    /** Releases the buffers, kernels and program; the context stays open. */
    public void cleanup() {
        // ClBuffer.release skips buffers that are already released, so buffers released elsewhere
        // do no harm here.
        for (ClBuffer<?> buffer : buffers) {
            buffer.release();
        }
        buffers.clear();
        for (ClKernel kernel : kernels) {
            kernel.release();
        }
        kernels.clear();
        if (program != null && !program.isReleased()) {
            program.release();
        }
        program = null;
        // Sources and options have to be added again before the next build.
        clearSources();
    }

    /** Releases everything, the context too; the context is unavailable afterwards. */
    public void release() {
        // Fields are cleared either way, so calling release twice does nothing more.
        if (context != null) {
            cleanup();
            context.release();
        }
        context = null;
        device = null;
        queue = null;
    }

    /** Writes a point or vector's three coordinates into a kernel's parameter buffer. */
    public static void put(java.nio.ByteBuffer buffer, org.jogamp.vecmath.Tuple3f value) {
        // Puts 12 bytes in the buffer's byte order and moves its position past them.
        buffer.putFloat(value.x).putFloat(value.y).putFloat(value.z);
    }

    /** Whether a device call failed since the context was opened, so that it should be opened anew. */
    private static volatile boolean reinitRequired;

    /** The program's shared context (as {@link #current()}). */
    public static BufferIo getInstance() {
        return current();
    }

    public static boolean isReinitRequired() {
        return reinitRequired;
    }

    /** Whether the context should be opened anew (as {@link #isReinitRequired()}). */
    public static boolean isResetRequired() {
        return reinitRequired;
    }

    /** Releases everything and opens the context anew on the fastest device. */
    public synchronized void reinitialize() {
        // Buffers, kernels and the program go with the old context, so callers must make them
        // again.
        release();
        try {
            context = CLContext.create();
            device = context.getMaxFlopsDevice();
            queue = device.createCommandQueue();
            // Cleared only when the new context opened; after a failure the flag stays set.
            reinitRequired = false;
        } catch (Throwable e) {
            Log.logger.error("OpenCL is not available: " + e);
            release();
        }
    }

    /** Opens the context anew (as {@link #reinitialize()}). */
    public void reset() {
        reinitialize();
    }

    /** The devices of the context (none when OpenCL is unavailable). */
    public List<com.jogamp.opencl.CLDevice> getDevices() {
        return context == null ? List.of() : List.of(context.getDevices());
    }

    /** The device the context computes on (as {@link #getDevice()}). */
    public CLDevice getSelectedDevice() {
        return device;
    }

    /** Computes on another device of the context from now on; false if it is none of the context's. */
    public synchronized boolean selectDevice(CLDevice selected) {
        // A queue can be made only on a device of this context.
        if (selected == null || !getDevices().contains(selected)) {
            return false;
        }
        if (selected != device) {
            if (queue != null) {
                // Buffers and kernels belong to the context, not to the queue, so they stay usable
                // on the new device.
                queue.release();
            }
            device = selected;
            queue = device.createCommandQueue();
        }
        return true;
    }

    /** The device in use, its buffers and the bytes they hold, as a line of text. */
    public String getStats() {
        return "device=" + (device == null ? "none" : device.getName()) + ", buffers=" + buffers.size() + ", bytes="
                + getCacheBytes() + " of " + getCacheLimit();
    }

    /** A byte buffer of count structures of elementSize bytes (as {@link #createStructBuffer}). */
    @SuppressWarnings("unchecked")
    public ClBuffer<java.nio.ByteBuffer> createBuffer(int count, int elementSize, CLMemory.Mem... flags) {
        return createStructBuffer(count, elementSize, flags);
    }

    /** A byte buffer of count structures of elementSize bytes (as {@link #createStructBuffer}). */
    @SuppressWarnings("unchecked")
    public ClBuffer<java.nio.ByteBuffer> allocate(int count, int elementSize, CLMemory.Mem... flags) {
        return createStructBuffer(count, elementSize, flags);
    }

    /** A buffer of count items of the element type and components (as {@link #createBuffer(int, int, int, CLMemory.Mem...)}). */
    public <B extends Buffer> ClBuffer<B> createDeviceBuffer(int count, int type, int components, CLMemory.Mem... flags) {
        return createBuffer(count, type, components, flags);
    }

    public <B extends Buffer> ClBuffer<B> createTypedBuffer(int count, int type, int components, CLMemory.Mem... flags) {
        return createBuffer(count, type, components, flags);
    }

    public <B extends Buffer> ClBuffer<B> createHostBuffer(int count, int type, int components, CLMemory.Mem... flags) {
        return createBuffer(count, type, components, flags);
    }

    /** The count rounded up to whole work groups of the kernel (as {@link #alignedSize}). */
    public int alignWorkSize(ClKernel kernel, int count) {
        return alignedSize(kernel, count);
    }

    /** The global work size for count items on the kernel (as {@link #alignedSize}). */
    public int getIterations(ClKernel kernel, int count) {
        return alignedSize(kernel, count);
    }

    /** A buffer of the 16 floats of a 4x4 matrix, row by row, holding the matrix if one is given. */
    public ClBuffer<java.nio.FloatBuffer> createMatrixBuffer(geometry.Matrix42 matrix) throws BufferException {
        if (!isAvailable()) {
            throw new BufferException("OpenCL is not available");
        }
        ClBuffer<java.nio.FloatBuffer> buffer;
        try {
            // Library errors are turned into BufferException, so callers handle one checked type.
            buffer = createBuffer(16, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
        } catch (RuntimeException e) {
            throw new BufferException("Matrix buffer: " + e.getMessage(), e);
        }
        if (matrix != null) {
            // Fills only the host copy; the matrix reaches the device only after writeBuffer.
            setMatrix(buffer, matrix);
        }
        return buffer;
    }

    /** Puts the matrix, row by row, in the buffer's host copy. */
    public void setMatrix(ClBuffer<?> buffer, geometry.Matrix42 matrix) {
        float[] values = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Row-major: element (1, 2) goes to index 6.
                values[row * 4 + col] = (float) matrix.getElement(row, col);
            }
        }
        buffer.putFloats(values);
    }

    /** Waits until everything put on the queue, the buffer's copy too, has run. */
    public boolean awaitBuffer(ClBuffer<?> buffer) {
        try {
            // Waits for the whole queue, not just this buffer's copy.
            queue.finish();
            return true;
        } catch (RuntimeException e) {
            Log.logger.error("Waiting for " + buffer.getInfo() + " failed: " + e.getMessage());
            return false;
        }
    }

    /** An int buffer holding the image's ARGB pixels, row by row, copied to the device. */
    public ClBuffer<java.nio.IntBuffer> createPixelBuffer(java.awt.image.BufferedImage image, CLMemory.Mem... flags) {
        int width = image.getWidth();
        int height = image.getHeight();
        ClBuffer<java.nio.IntBuffer> buffer = createBuffer(width * height, ClConstants.CL_INT, 1, flags);
        // getRGB gives default ARGB whatever the image type, row after row with a scan width of
        // width.
        buffer.putInts(image.getRGB(0, 0, width, height, null, 0, width));
        // Not blocking, so the host copy must stay unchanged until the queue finishes; a failure
        // is only logged and sets the reinit flag.
        writeBuffer(buffer, false);
        return buffer;
    }

    /** An int buffer holding the image's ARGB pixels (as {@link #createPixelBuffer}). */
    public ClBuffer<java.nio.IntBuffer> createImageBuffer(java.awt.image.BufferedImage image, CLMemory.Mem... flags) {
        return createPixelBuffer(image, flags);
    }

    /**
     * Reads the buffer from the device into the image: an int buffer holds ARGB pixels, a byte buffer four
     * bytes (red, green, blue, alpha) a pixel.
     */
    public void copyToImage(java.awt.image.BufferedImage image, ClBuffer<?> buffer) {
        // Blocking, so that the host copy is complete before the pixels are taken from it.
        readBuffer(buffer, true);
        int width = image.getWidth();
        int height = image.getHeight();
        Buffer host = buffer.getBuffer();
        if (host instanceof java.nio.IntBuffer ints) {
            int[] pixels = new int[width * height];
            // Rewound before and after, so the read starts at pixel 0 and later puts start there
            // too.
            ints.rewind();
            ints.get(pixels);
            ints.rewind();
            image.setRGB(0, 0, width, height, pixels, 0, width);
        } else if (host instanceof java.nio.ByteBuffer bytes) {
            for (int i = 0; i < width * height; i++) {
                // Absolute gets leave the position unchanged; the buffer must hold 4 * width *
                // height bytes. For example, bytes 255, 0, 0, 255 give 0xFFFF0000.
                int r = bytes.get(4 * i) & 0xFF;
                int g = bytes.get(4 * i + 1) & 0xFF;
                int b = bytes.get(4 * i + 2) & 0xFF;
                int a = bytes.get(4 * i + 3) & 0xFF;
                // Column is i % width and row is i / width; host copies of other types leave the
                // image unchanged.
                image.setRGB(i % width, i / width, a << 24 | r << 16 | g << 8 | b);
            }
        }
    }

    /** Releases the buffer; returns null, for the field that held it. */
    public <B extends Buffer> ClBuffer<B> release(ClBuffer<B> buffer) {
        // Lets a caller write field = io.release(field).
        releaseBuffer(buffer);
        return null;
    }
}
