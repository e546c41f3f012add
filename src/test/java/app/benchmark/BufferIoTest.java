/*
 * Checks that an OpenCL program built from source gives a kernel by name and null for an unknown
 * name. It then runs the kernel over a buffer and checks the values read back. The test is skipped
 * when no platform is available.
 */
package app.benchmark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;

import com.jogamp.opencl.CLMemory;

class BufferIoTest {

    @Test
    void buildsAndRunsAKernelOverABuffer() {
        BufferIo io = BufferIo.create();
        assumeTrue(io.isAvailable(), "no OpenCL platform (pocl-opencl-icd)");
        try {
            io.addSource("kernel void fill(int value, global int* out) { out[get_global_id(0)] = value + get_global_id(0); }");
            assertNotNull(io.buildProgram("fill"));
            assertNull(io.createKernel("missing"));
            ClKernel fill = io.createKernel("fill");
            // The work size is aligned up from 100 for this kernel, so index 99 lies within the
            // buffer and element i holds 7 + i.
            int n = io.alignedSize(fill, 100);
            ClBuffer<IntBuffer> out = io.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
            fill.rewind();
            fill.putInt(7).putBuffer(out);
            fill.enqueue(0, n, 0);
            io.readBuffer(out, true);
            assertEquals(7, out.getBuffer().get(0));
            assertEquals(7 + 99, out.getBuffer().get(99));
        } finally {
            // Released in finally so the OpenCL resources are freed even when an assertion fails.
            io.release();
        }
    }
}
