/*
 * Runs OpenCL kernel timing benchmarks through one shared static BufferIo context and prints a
 * table of per-run times, per-kernel averages and averages relative to the first kernel. main
 * picks one benchmark method and its kernel and column names from the string table, calls it nx
 * times per kernel, and stores the returned milliseconds. Each benchmark method builds the program
 * into the shared context if none exists, creates buffers and kernel arguments, enqueues, reads
 * back and releases. A non-positive return stops the repeats for that kernel. The strings table is
 * filled by the static initializer at class load, before main runs.
 */
package app.benchmark;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import lombok.SneakyThrows;
import unnamed.BasePaths;
import unnamed.ByteCodec;
import unnamed.ImageFormat;
import unnamed.Log;

public class KernelBenchmark
{
   /**
    * Set once in main and used by every benchmark method; because each method checks getProgram()
    * first, a program built on one call is reused by later calls while the context keeps it.
    */
   private static BufferIo context;



   public KernelBenchmark()
   {
   }



   public static void main(String[] args)
   {
      
      Log.init(strings[77]);

      context = BufferIo.create();
      // With no usable OpenCL context nothing can run, so main logs and exits before building any
      // timing arrays.
      if (!context.isAvailable())
      {
         Log.logger.error(strings[78]);
         return;
      }

      // Maps a kernel name to elapsed milliseconds, or to a zero or negative code on failure;
      // chosen together with kernels, names and nx by the program string.
      Function<String, Long> benchmark;

      String[] kernels;
      String[] names;
      // Repetitions per kernel; branches that don't set it run each kernel once.
      int nx = 1;

      String program = strings[8];
      if (program.equals(strings[12]))
      {
         nx = 10;

         kernels = new String[]{strings[74], strings[66], strings[34]};
         names = new String[]{strings[37], strings[49], strings[23]};
         benchmark = KernelBenchmark::benchmarkFill;
      }
      else if (program.equals(strings[58]))
      {
         nx = 5;

         kernels = new String[] { strings[61] };
         names = new String[] { strings[36] };
         benchmark = KernelBenchmark::benchmarkWriteLoop;
      }
      else if (program.equals(strings[8]))
      {
         kernels = new String[] { strings[3], strings[72] };
         names = new String[] { strings[20], strings[51] };
         benchmark = KernelBenchmark::renderColorImage;
      }
      else if (program.equals(strings[75]))
      {
         kernels = new String[] { strings[69], strings[64] };
         names = new String[] { strings[53], strings[57] };
         benchmark = KernelBenchmark::benchmarkReduce;
      }
      else
      {
         kernels = new String[]{};
         names = new String[]{};
         benchmark = KernelBenchmark::notAvailable;
      }

      // times[k][r] holds run r of kernel k; runs skipped after an early stop stay 0.
      long[][] times = new long[kernels.length][nx];
      float[] averages = new float[kernels.length];

      // Kernels run from the last listed to the first, so the last one is the call that finds no
      // program and builds it.
      int it = times.length - 1;
      while (it >= 0)
      {
         for (int it2 = 0; it2 < nx; it2++)
         {
            times[it][it2] = benchmark.apply(kernels[it]);
            // A zero or negative result ends the repeats for this kernel only. Example: nx = 10
            // and run 2 returns -2, leaving {t0, t1, -2, 0, ... 0}; all ten entries still enter
            // the average.
            if(times[it][it2] <= 0) break;
         }
         it--;
      }

      System.out.println("");
      for (int nj = 0; nj < names.length; nj++)
         System.out.print(names[nj]);
      
      System.out.println("");

      // Rows are runs and columns are kernels, matching the header of names printed above.
      for (int nk = 0; nk < nx; nk++)
      {
         for(int nl = 0; nl < times.length; nl++)
         {
            System.out.printf(strings[29], times[nl][nk]); 
         }
         System.out.println("");
      }

      for (int nk = 0; nk < times.length; nk++)
      {
         System.out.print(strings[16]);
      }

      System.out.println("");

      for (int nk = 0; nk < averages.length; nk++)
      {
         averages[nk] = average(times[nk]);
         System.out.printf(strings[73], averages[nk]);
      }

      System.out.println("");

      for (int nk = 0; nk < averages.length; nk++)
      {
         // Percentage against the first kernel: averages {40, 30} print as 100 and 75.
         System.out.printf(strings[56], 100.0f * averages[nk] / averages[0]);
      }

      System.out.println("");
      context.release();
      System.out.println(strings[70]);
   }



   /**
    * Sums as float and divides by the length; negative error codes and zero placeholders are
    * included, and an empty array yields 0/0, which is NaN.
    */
   public static float average(long[] arr)
   {
      float sum = 0;
      for (int i = 0; i < arr.length; i++)
      {
         sum += (float) arr[i];
      }
      return sum / arr.length;
   }


   /**
    * Returns 0, which main's repeat loop treats as a stopped run.
    */
   public static long notAvailable(String kernel)
   {
      Log.logger.error(strings[18]);
      return 0;
   }




   @SneakyThrows
   public static long benchmarkFill(final String nameFill)
   {

      // workers * n is 14,000,000 elements, which is already a multiple of 32.
      final int workers = 7000;
      final int n = 2000;

      CLProgram fillProgram = context.getProgram();
      final int count = context.roundUp(32, workers * n);
      // Builds only when the context holds no program. Return codes in this method: -2 build
      // failed, -3 kernel not created, -4 size not divisible by the work group size, -1 argument
      // setup or enqueue failed.
      if (fillProgram == null)
      {
         context.addSource(strings[26]);
         context.addOption(strings[9], "");
         fillProgram = context.buildProgram(strings[24]);
         if (fillProgram == null)
         {
            context.release();
            return -2;
         }
      }

      // Create kernel
      final ClKernel fill = context.createKernel(nameFill);
      if (fill == null)
      {
         context.release();
         return -3;
      }

      int[] clientArray = new int[count];
      // Only the first workers * n entries are set to 1; any padding up to count stays 0.
      for (int i = 0; i < n; i++)
         for (int j = 0; j < workers; j++)
         {
            clientArray[j + i * workers] = 1;
         }

      ClBuffer input = null;
      ClBuffer output = null;

      try
      {
         input = context.createBuffer(count, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
         output = context.createBuffer(count, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);

         input.putInts(clientArray);

         fill.rewind();
         // rewind resets the argument index, so the puts fill arguments in kernel order: workers,
         // n, input, output.
         fill.putInt(workers).putInt(n).putBuffer(input).putBuffer(output);
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[25]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());

         context.releaseBuffer(input);
         context.releaseBuffer(output);
         return -1;
      }

      try
      {
         // Blocking write, so the input is on the device before the clock starts.
         context.writeBuffer(input, true);
      } catch (Exception e)
      {
         throw wrap(e);
      }

      // The global size must be a whole number of work groups; checked before timing so no run is
      // launched with an invalid size.
      if (count % context.getWorkGroupSize() != 0)
      {
         Log.logger.error(strings[2]);
         context.release();
         return -4;
      }

      // The timed span covers 20 enqueues plus finish; enqueues in OpenCL are asynchronous, so
      // without finish the time would cover only submission.
      long cpuT = System.currentTimeMillis();
      try
      {

         for (int it = 0; it < 20; it++)
         {
            fill.enqueue(0, count, 0);
         }

      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[21]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());

         return -1;
      }

      context.finish();

      cpuT = System.currentTimeMillis() - cpuT;

      try
      {

         // Blocking read of the output; the values are not examined afterwards.
         context.readBuffer(output, true);
      } catch (Exception e)
      {
         throw wrap(e);
      }

      System.out.println(new StringBuilder(strings[54]).append(cpuT).append(strings[32]).toString());

      int[] cpuArray = new int[workers * n];

      context.cleanup();

      return cpuT;
   }


   @SneakyThrows
   public static long renderColorImage(final String nameFill)
   {
      
      // Builds the program from five sources plus one option when the context has none; returns -2
      // or -3 on build or kernel failure like benchmarkFill.
      CLProgram testProgram = context.getProgram();
      if (testProgram == null)
      {
         context.addOption(strings[40], "");

         String[] kernelSource = new String[] { strings[1], strings[44], strings[59], strings[60], strings[55] };
         for (String kernel : kernelSource)
            context.addSource(kernel);

         testProgram = context.buildProgram(strings[35]);
         if (testProgram == null)
         {
            context.release();
            return -2;
         }
      }

      // Create kernel
      final ClKernel fill = context.createKernel(nameFill);
      if (fill == null)
      {
         context.release();
         return -3;
      }

      // The raster is later cast to DataBufferInt, so the decoded image must be int-backed;
      // otherwise the cast throws inside the try and the method returns -4.
      final BufferedImage image = ByteCodec.toImage(ByteCodec.read(strings[13]));

      final int WIDTH = image.getWidth();
      final int HEIGHT = image.getHeight();
      // Buffers are sized to the aligned count, but only the first WIDTH * HEIGHT results are
      // turned into pixels.
      final int nPixels = context.alignedSize(fill, WIDTH * HEIGHT);

      // Params layout: one int filter count, then per filter two ints and four floats, six 4-byte
      // values. With two filters that is 1 + 12 = 13 elements of 4 uchar, 52 bytes.
      final int filterCount = 2;
      final int paramLength = filterCount * 6;

      // Identity 4x4 matrix: indices 0, 5, 10 and 15 are the diagonal in a 16-element array.
      float[] matrix = new float[16];
      matrix[15] = 1;
      matrix[10] = 1;
      matrix[5] = 1;
      matrix[0] = 1;

      // Each element of testBuffer is a 28-byte struct, nPixels of them.
      int testSize = 4 * 7;

      ClBuffer output;
      ClBuffer input;
      ClBuffer params;
      ClBuffer matrixBuffer;
      ClBuffer testBuffer;
      try
      {
         output = context.createFloatBuffer(nPixels, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
         input = context.createBuffer(nPixels, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
         params = context.createByteBuffer(1 + paramLength, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
         matrixBuffer = context.createFloatBuffer(matrix.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
         testBuffer = context.createStructBuffer(nPixels, testSize, CLMemory.Mem.READ_WRITE);

         input.putInts(((DataBufferInt) image.getRaster().getDataBuffer()).getData());
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[17]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         context.cleanup();
         return -4;
      }

      try
      {
         // Rewinding before filling writes from byte 0; rewinding after leaves the position at 0
         // for the upload.
         ByteBuffer buffer = (ByteBuffer)params.getBuffer();
         buffer.rewind();
         buffer.putInt(filterCount); // number of filters
         // Params spread over multiple filters
         buffer.putInt(0xD50); buffer.putInt(4); buffer.putFloat(2.0f); buffer.putFloat(0.0f); buffer.putFloat(0.0f); buffer.putFloat(1.5f);
         buffer.putInt(0xD50); buffer.putInt(4); buffer.putFloat(0.0f); buffer.putFloat(0.0f); buffer.putFloat(0.5f); buffer.putFloat(0.4999f);
         buffer.rewind();

      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[43]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         return -1;
      }

      try
      {

         matrixBuffer.putFloats(matrix);

         fill.rewind();
         // Argument order is output, input, params, testBuffer, matrixBuffer, width, height, which
         // differs from the order the buffers were created in.
         fill.putBuffer(output).putBuffer(input).putBuffer(params).putBuffer(testBuffer).putBuffer(matrixBuffer).putInt(WIDTH).putInt(HEIGHT);
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[48]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         return -1;
      }

      try
      {
         // Non-blocking uploads; the blocking readBuffer below is the first call here that waits
         // on the device.
         context.writeBuffer(input, false);
         context.writeBuffer(matrixBuffer, false);
         context.writeBuffer(params, false);
      }
      catch (Exception e)
      {
         throw wrap(e);
      }

      // Picks the output file suffix: 2 for the kernel named by strings[10], 1 for any other.
      int testIdx = nameFill.equals(strings[10]) ? 2 : 1;
      // Only the enqueue call is inside the timed span; no finish is called before clT is taken,
      // unlike benchmarkFill.
      long clT = System.currentTimeMillis();
      try
      {
         fill.enqueue(0, nPixels, 0);
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[14]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         return -1;
      }
      clT = System.currentTimeMillis() - clT;

      System.out.println(new StringBuilder(strings[30]).append(clT).append(strings[22]).toString());

      try
      {

         context.readBuffer(output, true);
      }
      catch (Exception e)
      {
         throw wrap(e);
      }

      final BufferedImage image2 = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
      FloatBuffer fOutput = (FloatBuffer)output.getBuffer();
      // Maps each result to a color. Infinities are tested before the sign tests because they also
      // satisfy f > 0 or f < 0; NaN fails every comparison and falls through to its own test;
      // -0.0f equals 0 and turns black.
      for (int pixel = 0; pixel < WIDTH * HEIGHT; pixel++)
      {
         final float f = fOutput.get(pixel);
         final int y = pixel / WIDTH;
         final int x = pixel % WIDTH;

         if (f == 0)
            image2.setRGB(x, y, Color.BLACK.getRGB());
         else if (f == Float.POSITIVE_INFINITY)
            image2.setRGB(x, y, Color.CYAN.getRGB());
         else if (f == Float.NEGATIVE_INFINITY)
            image2.setRGB(x, y, Color.RED.getRGB());
         else if (f > 0)
            image2.setRGB(x, y, Color.GREEN.getRGB());
         else if (f < 0)
            image2.setRGB(x, y, Color.YELLOW.getRGB());
         else if (Float.isNaN(f))
            image2.setRGB(x, y, Color.GRAY.getRGB());
         else
            image2.setRGB(x, y, Color.WHITE.getRGB());
      }

      context.releaseBuffer(output);
      context.releaseBuffer(input);
      context.releaseBuffer(params);
      context.releaseBuffer(matrixBuffer);
      context.releaseBuffer(testBuffer);
      

      // Saves the image as PNG under the BasePaths directory, named strings[45] followed by
      // testIdx and the PNG extension.
      ByteCodec.write(image2, BasePaths.get(strings[28]).resolve(new StringBuilder(strings[45]).append(testIdx).append(ImageFormat.PNG.extension()).toString()), ImageFormat.PNG);

      return clT;
   }


   @SneakyThrows
   public static long benchmarkWriteLoop(String writeT)
   {

      final int iterations = 4;
      // 16,777,216 items, that is 2^24, before alignment to the kernel.
      final int items = 16777216;


      // On a build failure this method returns -1, not -2.
      if (context.getProgram() == null)
      {
         context.clearSources();
         context.addInclude(strings[27]);
         context.addSource(strings[38]);
         context.addOption(strings[50], "");

         CLProgram program = context.buildProgram(strings[67]);
         if (program == null)
         {
            Log.logger.error(strings[52]);
            return -1;
         }
      }

      final ClKernel writeDirect = context.createKernel(strings[19]);
      final ClKernel read = context.createKernel(strings[15]);
      context.createKernel(strings[65]);

      final int n = context.alignedSize(writeDirect, items);

      // This span covers buffer creation, every iteration with its host zero-fill and read-back,
      // and the final cleanup.
      long cpuT = System.currentTimeMillis();

      ClBuffer input;
      ClBuffer counter;

      try
      {
         input = context.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
         counter = context.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[7]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         context.cleanup();
         return -4;
      }

      for (int it = 0; it < iterations; it++)
      {

         System.out.printf(strings[63], it);

         IntBuffer inputArr = (IntBuffer)input.getBuffer();
         inputArr.rewind();
         // Absolute puts zero every element without moving the buffer position, so the upload
         // below sees the whole array.
         for (int i = 0; i < n; i++)
         {
            inputArr.put(i, 0);
         }
         try
         {
            writeDirect.rewind();
            // Arguments are set by index: writeDirect gets 1 and input, read gets 2 and input.
            writeDirect.setInt(0, 1);
            writeDirect.setBuffer(1, input);

            read.rewind();
            read.setInt(0, 2);
            read.setBuffer(1, input);
         }
         catch (Exception e)
         {
            Log.logger.error(new StringBuilder(strings[31]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
            return -3;
         }


         try
         {
            context.writeBuffer(input, false);
         }
         catch (Exception e)
         {
            throw wrap(e);
         }


         // Checked on every iteration, after the upload and before any kernel is launched.
         if (n % context.getWorkGroupSize() != 0)
         {
            Log.logger.error(strings[68]);
            context.release();
            return -4;
         }


         try
         {

            writeDirect.enqueue(0, n, 0);
            read.enqueue(0, n, 0);

            // writeDirect is repointed at counter and run a third time; the blocking read of input
            // then waits for the queued work before the next iteration.
            writeDirect.rewind();
            writeDirect.setInt(0, 1);
            writeDirect.setBuffer(1, counter);
            writeDirect.enqueue(0, n, 0);

            context.readBuffer(input, true);
         }
         catch (Exception e)
         {
            Log.logger.error(new StringBuilder(strings[6]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
            return -3;
         }
      }

      context.releaseBuffer(counter);
      context.releaseBuffer(input);

      context.cleanup();
      cpuT = System.currentTimeMillis() - cpuT;
      return cpuT;
   }

   @SneakyThrows
   public static long benchmarkReduce(String groupT)
   {
      final int n = 2048;

      CLCommandQueue queue = context.getQueue();


      if (context.getProgram() == null)
      {
         context.clearSources();
         context.addInclude(strings[5]);
         context.addSource(strings[46]);
         context.addOption(strings[62], "");

         CLProgram program = context.buildProgram(strings[41]);
         if (program == null)
         {
            Log.logger.error(strings[47]);
            return -2;
         }
      }

      final ClKernel reduceGrouped = context.createKernel(strings[39]);
      final ClKernel reduceSum = context.createKernel(strings[71]);

      final int nCount = context.alignedSize(reduceGrouped, n);
      // Local size is a quarter of the work group size. Example: 256 gives 64, and with nCount
      // 2048 there are 2048 / 64 = 32 groups.
      final int nWorkgroups = context.getWorkGroupSize() / 4;
      final int nGroups = nCount / nWorkgroups;


      ClBuffer input;
      ClBuffer reduced;

      try
      {
         input = context.createBuffer(nCount, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
         // One int per work group receives that group's partial result.
         reduced = context.createBuffer(nGroups, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[76]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         context.cleanup();
         return -4;
      }


      try
      {
         reduceGrouped.rewind();
         reduceGrouped.putInt(1).putBuffer(input);

         reduceSum.rewind();
         // putLocalSize supplies a local memory argument sized by nWorkgroups, after the input and
         // reduced buffers.
         reduceSum.putBuffer(input).putBuffer(reduced).putLocalSize(nWorkgroups);
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[4]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         return -3;
      }

      long cpuT = System.currentTimeMillis();

      try
      {
         context.writeBuffer(input, true);


         reduceGrouped.enqueue(0, nCount, nWorkgroups);
         reduceSum.enqueue(0, nCount, nWorkgroups);
      }
      catch (Exception e)
      {
         Log.logger.error(new StringBuilder(strings[42]).append(e.getMessage()).append("\n").append(Log.stackTrace(e)).toString());
         return -4;
      }

      // finish waits for both kernels, so the time includes the whole reduction and the blocking
      // upload before it.
      queue.finish();
      cpuT = System.currentTimeMillis() - cpuT;

      try
      {

         context.readBuffer(reduced, true);
      }
      catch (Exception e)
      {
         throw wrap(e);
      }

      IntBuffer reducedArr = (IntBuffer)reduced.getBuffer();
      reducedArr.rewind();
      int reducedSum = 0;

      // Prints each group's partial value and adds them on the host for the total printed below.
      for (int i = 0; i < nGroups; i++)
      {
         int temp = reducedArr.get(i);
         System.out.printf(strings[33], temp);
         reducedSum += temp;
      }
      System.out.printf(strings[0], reducedSum);

      context.cleanup();
      System.out.println(new StringBuilder(strings[11]).append(cpuT).append(strings[32]).toString());
      return cpuT;
   }



   /**
    * Returns the IEEE bits in big-endian order: 1.0f has bits 0x3F800000 and gives {0x3F, 0x80,
    * 0x00, 0x00}.
    */
   public static byte[] toBytes(float flt)
   {
      int intBits = Float.floatToIntBits(flt);

      return new byte[]{(byte)(intBits >> 24), (byte)(intBits >> 16), (byte)(intBits >> 8), ((byte)intBits)};
   }



   private static Exception wrap(Exception ex)
   {
      return ex;
   }

   /**
    * Filled once by the static initializer; every log message, format, kernel name and path above
    * is indexed from it.
    */
   private static final String[] strings;


   // Decodes the XOR-encoded string table: two blocks of length-prefixed parts
   static
   {
      String[] unobf = new String[79];

      int i = 0;

      String string = "";

      // next marks the end of the current block; k is the length of the chunk to read, j its
      // start, and n the key for this block.
      int next = string.length();
      int k = 9;
      int j = -1;
      int n = 3;
      boolean secondPart = false;

      while (true)
      {
         j++;
         // Each chunk of k chars is decoded char by char with n combined with one of seven
         // constants, picked by position modulo 7.
         char[] res = string.substring(j, j + k).toCharArray();
         int mod = 0;
         do
         {
            int t = mod % 7;
            res[mod] = (char)(res[mod] ^(n ^ ((t == 0) ? 0x49 : (t == 1) ? 0x21 : (t == 2) ? 0x1b : (t == 3) ? 0x3e : (t == 4) ? 0x7c : (t == 5) ? 0x7f : 0x5c)));
            mod++;
         }
         while (mod < res.length);

         unobf[i++] = new String(res).intern();
         // Moves past the chunk; the char found there gives the next chunk's length, and the j++
         // at the top of the loop steps over that length char.
         j += k;
         if (j < next)
         {
            k = string.charAt(j);
            continue;
         }
         // Ends once the second block is used up; after the first block the loop switches blocks
         // instead.
         if (secondPart)
            break;

         // switch to the second block, decoded with another key
         secondPart = true;
         string = "";
         next = string.length();
         // The second block starts with a chunk length of 6 and key 127.
         k = 6;
         j = -1;
         n = 127;
      }
      strings = unobf;

   }


}
