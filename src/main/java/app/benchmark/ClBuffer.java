package app.benchmark;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/** A device buffer with its host copy. */
public class ClBuffer<B extends Buffer> {

    /**
     * Package-private, so that BufferIo and ClKernel can hand it to the library.
     */
    final CLBuffer<B> buffer;

    ClBuffer(CLBuffer<B> buffer) {
        this.buffer = buffer;
    }

    /** The host copy. */
    public B getBuffer() {
        return buffer.getBuffer();
    }

    /** Writes ints into the host copy, from its start. */
    public ClBuffer<B> putInts(int[] values) {
        Buffer host = getBuffer();
        if (host instanceof IntBuffer ints) {
            // Rewound after the put too, so the library sees the whole host copy from its start.
            ints.rewind();
            ints.put(values);
            ints.rewind();
        } else if (host instanceof ByteBuffer bytes) {
            bytes.rewind();
            // The view starts at index 0 in the byte buffer's order; more values than fit throw
            // BufferOverflowException.
            bytes.asIntBuffer().put(values);
        } else {
            throw new IllegalStateException("Not an int buffer");
        }
        return this;
    }

    /** Writes floats into the host copy, from its start. */
    public ClBuffer<B> putFloats(float[] values) {
        Buffer host = getBuffer();
        if (host instanceof FloatBuffer floats) {
            floats.rewind();
            floats.put(values);
            floats.rewind();
        } else if (host instanceof ByteBuffer bytes) {
            bytes.rewind();
            bytes.asFloatBuffer().put(values);
        } else {
            throw new IllegalStateException("Not a float buffer");
        }
        return this;
    }

    public void release() {
        // Releasing twice is skipped, so cleanup after releaseBuffer does no harm.
        if (!buffer.isReleased()) {
            buffer.release();
        }
    }

    /** The buffer's size and state, for messages. */
    public String getInfo() {
        return buffer.isReleased() ? "released buffer" : "buffer of " + buffer.getCLSize() + " bytes";
    }
}
