package app.benchmark;

import com.jogamp.opencl.CLKernel;

/** A kernel of the built program, with its arguments, run on the context's queue. */
public class ClKernel {

    final CLKernel kernel;
    private final BufferIo context;

    ClKernel(CLKernel kernel, BufferIo context) {
        this.kernel = kernel;
        this.context = context;
    }

    /** Starts the arguments over from the first. */
    public ClKernel rewind() {
        // The put methods set arguments in order from here, so rewind before each run's arguments.
        kernel.rewind();
        return this;
    }

    public ClKernel putInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public ClKernel putBuffer(ClBuffer<?> buffer) {
        kernel.putArg(buffer.buffer);
        return this;
    }

    /** A local-memory argument of the given count of ints. */
    public ClKernel putLocalSize(int count) {
        // Local memory with no data, of count * 4 bytes: 256 ints reserve 1024 bytes.
        kernel.putNullArg(count * 4);
        return this;
    }

    public ClKernel setInt(int index, int value) {
        kernel.setArg(index, value);
        return this;
    }

    public ClKernel setBuffer(int index, ClBuffer<?> buffer) {
        kernel.setArg(index, buffer.buffer);
        return this;
    }

    /** The largest work group the kernel runs in on the context's device. */
    public int getWorkGroupSize() {
        // Needs an available context; the device comes from it.
        return (int) kernel.getWorkGroupSize(context.getDevice());
    }

    /** Runs the kernel over globalSize items from offset; a local size of 0 lets the driver choose. */
    public void enqueue(int offset, int globalSize, int localSize) {
        // With a local size above 0, globalSize should be a whole number of groups; alignedSize
        // gives one.
        context.getQueue().put1DRangeKernel(kernel, offset, globalSize, localSize);
    }

    public void release() {
        if (!kernel.isReleased()) {
            kernel.release();
        }
    }

    private final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();

    /** Takes the kernel for this thread's run; its arguments are this thread's until the run ends. */
    public void acquire() {
        // A thread that holds the lock already doesn't lock again, so the hold count stays at 1
        // and one unlock in enqueue frees it.
        if (!lock.isHeldByCurrentThread()) {
            lock.lock();
        }
    }

    /** Starts the arguments over from the first (as {@link #rewind()}). */
    public ClKernel resetArgs() {
        return rewind();
    }

    public ClKernel putFloat(float value) {
        kernel.putArg(value);
        return this;
    }

    /** Runs the kernel and waits for it to finish (if blocking); the kernel is free again afterwards. */
    public void enqueue(int offset, int globalSize, int localSize, boolean blocking) {
        try {
            enqueue(offset, globalSize, localSize);
            if (blocking) {
                context.finish();
            }
        } finally {
            // Unlocks only when held, so runs without acquire work too, and the lock is freed even
            // when the run throws.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    /** Runs the kernel and waits for it. */
    public void run(int offset, int globalSize, int localSize) {
        enqueue(offset, globalSize, localSize, true);
    }

    /** Runs the kernel and waits for it (as {@link #run}). */
    public void execute(int offset, int globalSize, int localSize) {
        run(offset, globalSize, localSize);
    }
}
