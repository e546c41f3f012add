package app.image;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import geometry.Color4;
import geometry.Point2;
import geometry.Point3;
import unnamed.ByteCodec;
import unnamed.Event;
import unnamed.ImageFormat;
import unnamed.Log;
import unnamed.Projection;
import unnamed.SampleRange;
import unnamed.TimeUtil;

public class ImageRenderer {
    protected ImageRenderer() {
    }

    public static Color4 computeTileSize(int bodyWidth, int y, int planeWidth, int height,
                                         double r, double rootImageW, int closeRange, int farRange) {
        double scaleU = 2.0 * Math.PI * (Math.cos(Math.PI * (height / 2.0 - y) / height) * r) / rootImageW;
        double scaleV = Math.PI * r / rootImageW;
        int tileW = (int)(0.5 * planeWidth / scaleU);
        int tileH = (int)(0.5 * height  / scaleV);

        if(tileW > farRange) tileW = farRange;
        if(tileH > farRange) tileH = farRange;
        if(tileW < closeRange) tileW = closeRange;
        if(tileH < closeRange) tileH = closeRange;

        return new Color4(tileW, tileH);
    }

    public static Point2 computeTileScale(int bodyWidth, int y, int planeWidth, int height, double r) {
        double scaleU = 2.0 * Math.PI * (Math.cos(Math.PI * (height / 2.0 - y) / height) * r) / planeWidth;
        double scaleV = (Math.PI * r) / (double)height;
        return new Point2(scaleU, scaleV);
    }

    public static int sampleCenter(float sampleRadius, SourceType sourceType, Shader function) {
        SampleRange range = new SampleRange(sourceType, sampleRadius);
        if(range.size() > 1) return 0;
        return range.sample(1.0 /2, 1.0 / 2, sourceType, function);
    }

    public static int sampleDirection(float x, float y, float z, int rangeW, int rangeH, SourceType sourceType) {
        double r = Math.sqrt((double)(x*x + y*y + z*z));
        Point2 point = Projection.project(x,y,z,rangeW,rangeH);
        return SampleRange.sampleAt(sourceType, r, point.x, point.y, rangeW, rangeH);
    }

    public static void renderImage(Event event, float sampleRadius, List<Point3> points, String outputName, String tag,
                                   int rootWidth, boolean saveRangeLimited, SourceType sourceType, Shader shader) {
        int renderStacksize = RenderSettings.getStackSize();
        long startTime = Calendar.getInstance().getTimeInMillis();
        int width = rootWidth;
        int height = rootWidth/2;
        BufferedImage image = sourceType.hasAlpha() && renderStacksize != 0
                ? new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
                : new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        Raster dump = Raster.fromImage(image, sourceType);
        if(dump == null) {
            Log.logger.error(strings[11]);
            return;
        }

        Iterator<Point3> iterator = points.iterator();
        boolean checkNext = renderStacksize != 0;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Point3 sample = iterator.next();
            dump.shade(sample.x, sample.y, sample.z, shader);
        }

        String indexedFileName;
        if (outputName.endsWith(strings[1]))
            outputName = outputName.substring(0, outputName.length() - strings[1].length());
        indexedFileName = outputName + strings[8] + ImageFormat.PNG.extension();
        Path outfile = Paths.get(indexedFileName);
        ByteCodec.write(image, outfile.toFile(), ImageFormat.PNG);

        TimeUtil.log(strings[15], startTime);
        saveImages(dump, outfile);
    }

    public static void saveImages(@annotations.Nullable Raster dump, Path outfile) {
        int renderStacksize = RenderSettings.getStackSize();
        if(dump == null) {
            Log.logger.error(strings[12]);
            return;

        }
        int blurMatrixSize = 2048;
        if(dump.getWidth() <= 2048)
            Log.logger.warn(strings[5] + outfile + strings[10] + dump.getWidth());
        blurMatrixSize = dump.getWidth() > 5000 ? (renderStacksize == 0 ? 2048 : 4096) : 2048;

        String thumbpath = outfile.toString();
        thumbpath = thumbpath.replace(strings[4],  strings[2]);
        Path outfile2 = Paths.get(thumbpath);
        Raster sd = Raster.resize(dump, blurMatrixSize, false);
        ByteCodec.write(sd.toImage(), outfile2.toFile(), ImageFormat.PNG);

        blurMatrixSize = blurMatrixSize / 2;
        thumbpath = outfile2.toString();
        thumbpath = thumbpath.replace(strings[9], strings[7]);
        Path outfile3 = Paths.get(thumbpath);
        Raster md = Raster.resize(sd, blurMatrixSize, false);
        ByteCodec.write(md.toImage(), outfile3.toFile(), ImageFormat.PNG);
    }

    /**
     * Computes simple difference between rasters
     * Both of them should NOT be nulls
     *
     * @param first  first reference raster
     * @param second second reference raster
     * @return average relative difference of the compared pixels
     */
    public static double compareRasters(Raster first, Raster second) {
        int threadCount = RenderSettings.getThreadCount();
        /** widths **/
        if(first.getWidth() != second.getWidth()) {
            Log.logger.warn(strings[3]);
            if(first.getWidth() > second.getWidth()) {
                first = Raster.resize(first, second.getWidth(), true);
            }
            if(second.getWidth() > first.getWidth()) {
                second = Raster.resize(second, first.getWidth(), true);
            }
        }
        float[][] difference = new float[first.getWidth()][first.getHeight()];
        Log.logger.debug(String.format(strings[6], first.getWidth(), first.getHeight()));
        float average = 0.0f, max = 1e-10f;
        int counter = 0;
        int x = 0;
        boolean checkX = threadCount == 0;
        while (!checkX || x < first.getWidth()) {
            checkX = true;
            int y = 0;
            boolean checkY = threadCount == 0;
            while (!checkY || y < first.getHeight()) {
                checkY = true;
                double left = first.getValue(x, y);
                double right = second.getValue(x, y);
                if(left != 0 && (threadCount == 0 ? right != 0 : true)) {
                    float diff = (float)(Math.abs(left - right) / left);
                    average += diff;
                    max = Math.max(max, diff);
                    difference[x][y] = diff;
                    counter++;
                }
                y++;
            }
            x++;
        }
        if(counter == 0) {
            Log.logger.error(strings[13]);
            return 0.0f;
        }
        average = average / (float)counter;
        float w = average;
        Log.logger.debug(String.format(strings[14], average * 100.0, 100.0f * counter / first.getWidth() / first.getHeight()));
        BufferedImage file = new BufferedImage(first.getWidth(), first.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
        x = 0;
        checkX = threadCount == 0;
        while (!checkX || x < first.getWidth()) {
            checkX = true;
            int y = 0;
            boolean checkY = threadCount == 0;
            while (!checkY || y < first.getHeight()) {
                checkY = true;
                float f = (float) difference[x][y] / w;
                file.setRGB(x, y, ByteCodec.toColor(f).getRGB());
                y++;
            }
            x++;
        }
        return average;
    }

    private static final String[] strings;
    static {
        // Decodes the string table
        String[] decoded = new String[16];
        int count = 0;
        String[] blobs = {"", ""};
        char[] firstLengths = {'\u0004', ','};
        int[] keys = {66, 65};
        int[] mask = {89, 32, 106, 82, 67, 122, 108};
        for (int part = 0; part < blobs.length; part++) {
            String blob = blobs[part];
            int chunk = firstLengths[part];
            int pos = 0;
            while (true) {
                char[] chars = blob.substring(pos, pos + chunk).toCharArray();
                int j = 0;
                do {
                    chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
                    j++;
                } while (j < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunk;
                if (pos >= blob.length()) {
                    break;
                }
                chunk = blob.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
    }
}
