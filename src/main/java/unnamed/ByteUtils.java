package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.input.BoundedInputStream;
import org.jogamp.vecmath.Quat4d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import geometry.Matrix;

/**
 * Reader of a scan file in the E57 layout: a 48-byte header, pages of 1024 bytes (1020 of data and a
 * 4-byte checksum), an XML section that describes the scans and images, and binary sections that hold
 * their records. Each scan becomes a {@link LayerConfig}, each image an {@link EmbeddedImage}.
 */
public class ByteUtils {

    /** Flags a point sequence reads with unless told otherwise. */
    public static final int DEFAULT_FLAGS = 0;

    /** First record that a table iterates from by default. */
    public static int defaultStart = 0;

    /** Size of the file signature, in bytes. */
    static final int HEADER_SIZE = 48;

    /** Guard of the alternative flow; stays null in a normal run. */
    private static String token;

    /** The guard of the alternative flow (null: take the normal branches). */
    public static String state() {
        return token;
    }

    /** Logs a note of the file tools (at debug level). */
    public static void note(String text) {
        Log.logger.debug(text);
    }

    /** The same guard, read where a scan's columns are mapped. */
    public static String nextToken() {
        return token;
    }

    /** Reading options. */
    public static class Options {
        /** Bytes read from the file at a time. */
        public int bufferSize = 1 << 16;
    }

    /** Where the file is and how it is paged. */
    public static class Descriptor {
        public final Path path;
        public final long pageSize;
        public final long xmlOffset;
        public final long xmlLength;

        Descriptor(Path path, long pageSize, long xmlOffset, long xmlLength) {
            this.path = path;
            this.pageSize = pageSize;
            this.xmlOffset = xmlOffset;
            this.xmlLength = xmlLength;
        }
    }

    final File file;
    public final Options options = new Options();
    final Descriptor descriptor;
    private final List<LayerConfig> scans = new ArrayList<>();
    private final List<EmbeddedImage> images = new ArrayList<>();

    /** Opens a scan file: reads its header and its XML section. */
    public ByteUtils(File file) throws IOException {
        this.file = file;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        try (FileChannel channel = source()) {
            // A channel read may return fewer bytes than asked for. The loop stops when the header
            // is full or at end of file (-1).
            while (header.hasRemaining() && channel.read(header) >= 0) {
                // reads the whole header
            }
        }
        header.flip();
        // A file shorter than the 48-byte header is rejected here, before any field is read.
        if (header.remaining() < HEADER_SIZE) {
            throw new IOException("Not a scan file: " + file);
        }
        byte[] signature = new byte[8];
        header.get(signature);
        if (!"ASTM-E57".equals(new String(signature, StandardCharsets.US_ASCII))) {
            throw new IOException("Not a scan file: " + file);
        }
        // Skips two ints and a long that this reader does not use. The signature, these and the
        // four longs fill 8+4+4+8+8+8+8 = 48 bytes.
        header.getInt();
        header.getInt();
        header.getLong();
        long xmlOffset = header.getLong();
        long xmlLength = header.getLong();
        long pageSize = header.getLong();
        descriptor = new Descriptor(file.toPath(), pageSize, xmlOffset, xmlLength);
        readXml();
    }

    private void readXml() throws IOException {
        Document document;
        try (SeekableInputStream in = new SeekableInputStream(source(), descriptor.path)) {
            // The offset is into the raw file. Per getReader, the stream skips the page checksums,
            // so the XML arrives without them.
            in.seek(descriptor.xmlOffset);
            // Bounding to the XML length stops the parser before the binary sections that follow.
            InputStream xml = BoundedInputStream.builder().setInputStream(in).setMaxCount(descriptor.xmlLength).get();
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        Element root = document.getDocumentElement();
        Element data3D = child(root, "data3D");
        if (data3D != null) {
            int index = 0;
            // Scans without a points element are skipped and do not advance the index. The
            // "/data3D/n" path therefore counts only scans that have points.
            for (Element scan : children(data3D)) {
                Element points = child(scan, "points");
                if (points == null) {
                    continue;
                }
                Element nameElement = child(scan, "name");
                // A scan without a name element is called "scan" plus its index, such as "scan0".
                String name = nameElement != null ? nameElement.getTextContent().trim() : "scan" + index;
                scans.add(new LayerConfig(this, points, scan, name, "/data3D/" + index));
                index++;
            }
        }
        Element images2D = child(root, "images2D");
        if (images2D != null) {
            for (Element image : children(images2D)) {
                images.add(new EmbeddedImage(this, image));
            }
        }
    }

    /**
     * Only direct children are searched, and the first with the name wins. Null when there is
     * none.
     */
    private static Element child(Element parent, String name) {
        for (Element e : children(parent)) {
            if (e.getNodeName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Text, comment and other non-element nodes are left out.
            if (node instanceof Element element) {
                list.add(element);
            }
        }
        return list;
    }

    /** The scans of the file. */
    public List<LayerConfig> getScans() {
        // The list itself is returned, not a copy.
        return scans;
    }

    /** The images of the file. */
    public List<EmbeddedImage> getImages() {
        return images;
    }

    public File getFile() {
        return file;
    }

    /** A new read channel on the file; the caller closes it. */
    FileChannel source() throws IOException {
        return FileChannel.open(file.toPath(), StandardOpenOption.READ);
    }

    /** A new stream over the file's data that skips the page checksums; the caller closes it. */
    public SeekableInputStream getReader() throws IOException {
        return new SeekableInputStream(source(), descriptor.path);
    }

    private static String check(String text, String what, boolean optional) {
        // Null, empty and whitespace-only text all count as missing.
        if (text == null || text.trim().isEmpty()) {
            if (optional) {
                return null;
            }
            throw new NumberFormatException("Missing value: " + what);
        }
        return text.trim();
    }

    public static float parseFloat(String text, String what, boolean optional) {
        String value = check(text, what, optional);
        // A missing optional value reads as 0.
        return value == null ? 0f : Float.parseFloat(value);
    }

    public static double parseDouble(String text, String what, boolean optional) {
        String value = check(text, what, optional);
        return value == null ? 0d : Double.parseDouble(value);
    }

    /** A file offset given in the XML. */
    public static long parseOffset(String text, String what, boolean optional) {
        String value = check(text, what, optional);
        return value == null ? 0L : Long.parseLong(value);
    }

    /** The value of a floating-point node. */
    public static Number parseBits(String text, String what, boolean optional) {
        String value = check(text, what, optional);
        return value == null ? 0d : Double.parseDouble(value);
    }

    /** Bits needed to hold every integer between minimum and maximum. */
    public static int bitsFor(long minimum, long maximum) {
        // For example, bitsFor(0, 255) gives range 255 and 8 bits, and bitsFor(-1, 1) gives range
        // 2 and 2 bits. A single value (range 0) needs 0 bits.
        long range = maximum - minimum;
        if (range <= 0) {
            return 0;
        }
        return 64 - Long.numberOfLeadingZeros(range);
    }

    /** The rotation matrix of a unit quaternion (w, x, y, z). */
    public static Matrix buildMatrix(float w, float x, float y, float z) {
        Matrix matrix = new Matrix();
        // Quat4d takes its components as x, y, z, w, so w moves last.
        matrix.set(new Quat4d(x, y, z, w));
        return matrix;
    }
}
