/*
 * Builds an image record from a DOM node, then reads the full picture and its thumbnail from the
 * owner's byte source. The constructor checks each child's name against entries of a decoded name
 * table. From these children it takes a text value and a provider name, and it passes one child to
 * readNode. readNode fills in the dimensions, the JPG format and the byte ranges of both images.
 * readImage and readThumbnail depend on those ranges, so they only have data to read once the
 * constructor has found that child; each call opens and closes its own stream.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.input.BoundedInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class EmbeddedImage {

    /**
     * Set once in the constructor; stays "" when no matching child is present.
     */
    final String text;
    private final String providerName;

    /**
     * Filled only by readNode; both remain 0 if the matching elements are absent.
     */
    private int width;
    private int height;

    /**
     * Start positions are stored as parsed; the readers seek 16 bytes past them, and the matching
     * size caps how many bytes ImageIO may consume.
     */
    private long offset;
    private int size;

    private long thumbOffset;
    private int thumbSize;

    /**
     * Left null unless readNode matches the image element, which assigns JPG.
     */
    ImageFormat format;
    final ByteUtils owner;

    /**
     * Filled once by the static initializer and indexed at fixed positions by the lookups below.
     */
    private static final String[] tagNames;

    // decodes the string table: blocks prefixed by their length, XOR-ed with a key and a 7-entry pattern
    static {
        String[] strings = new String[21];
        int stringCount = 0;
        String encoded = "";
        int encodedLength = "".length();
        char blockSize = '\t';
        int i = -1;
        int key = 66;
        boolean secondPart = false;
        while (true) {
            i++;
            char[] chars = encoded.substring(i, i + blockSize).toCharArray();
            int position = 0;
            do {
                chars[position] ^= key ^ switch (position % 7) {
                    case 0 -> 78;
                    case 1 -> 40;
                    case 2 -> 89;
                    case 3 -> 24;
                    case 4 -> 37;
                    case 5 -> 80;
                    default -> 102;
                };
                position++;
            } while (position < chars.length);
            strings[stringCount++] = new String(chars).intern();
            i += blockSize;
            if (i < encodedLength) {
                blockSize = encoded.charAt(i);
            } else if (secondPart) {
                break;
            } else {
                encoded = "";
                encodedLength = "".length();
                blockSize = '\n';
                i = -1;
                key = 10;
                secondPart = true;
            }
        }
        tagNames = strings;
    }

    /**
     * Each matching child overwrites what an earlier one set, so with duplicate names the last
     * child wins; children whose names match no entry are ignored.
     */
    EmbeddedImage(ByteUtils owner, Node node) {
        this.owner = owner;
        String key = ByteUtils.state();

        NodeList children = node.getChildNodes();
        String providerName = "";
        String text = "";
        // a non-null key skips the bounds check for the first child and chains the assignments below
        for (int i = 0; key != null && i == 0 || i < children.getLength(); i++) {
            Node childNode = children.item(i);
            String nodeName = childNode.getNodeName();
            if (nodeName.equals(tagNames[2])) {
                text = childNode.getTextContent();
            } else if (nodeName.equals(tagNames[11])) {
                // readNode runs during construction, so geometry and byte ranges are fixed before
                // the object is returned.
                readNode(childNode);
                if (key != null) {
                    providerName = childNode.getTextContent();
                    text = childNode.getTextContent();
                }
            } else if (nodeName.equals(tagNames[1])) {
                providerName = childNode.getTextContent();
                if (key != null) {
                    text = childNode.getTextContent();
                }
            }
        }
        this.providerName = providerName;
        this.text = text;
    }

    /**
     * Opens a fresh SeekableInputStream over owner.source() and the descriptor path, skips to
     * offset + 16 and gives ImageIO a stream cut at size bytes, so decoding cannot run past the
     * image; try-with-resources closes the stream even when decoding throws.
     */
    public BufferedImage readImage() throws FileNotFoundException, IOException {
        try (var fc = new SeekableInputStream(owner.source(), owner.descriptor.path)) {
            fc.seek(offset + 16);
            var read = ImageIO.read(new BoundedInputStream(fc, size));
            return read;
        }
    }

    /**
     * Follows the same steps as readImage, but uses the thumbnail offset and size.
     */
    public BufferedImage readThumbnail() throws FileNotFoundException, IOException {
        try (var fc = new SeekableInputStream(owner.source(), owner.descriptor.path)) {
            fc.seek(thumbOffset + 16);
            var read = ImageIO.read(new BoundedInputStream(fc, thumbSize));
            return read;
        }
    }

    /**
     * Only Element children are examined; whitespace text and other node kinds fail the instanceof
     * check and are skipped.
     */
    private void readNode(Node node) {
        NodeList nodeList = node.getChildNodes();
        String key = ByteUtils.state();
        for (int i = 0; key != null && i == 0 || i < nodeList.getLength(); i++) {
            Node itemNode = nodeList.item(i);
            if (itemNode instanceof Element element) {
                String nodeName = element.getNodeName();
                int first;
                if (nodeName.equals(tagNames[15])) {
                    first = 0;
                } else if (nodeName.equals(tagNames[9])) {
                    first = 1;
                } else if (nodeName.equals(tagNames[14])) {
                    first = 2;
                } else if (nodeName.equals(tagNames[6])) {
                    first = 3;
                } else {
                    first = -1;
                }
                // a non-null key falls through to the following entries
                switch (first) {
                    case 0:
                        // intValue narrows the Number; for a Double such as 640.7 it gives 640.
                        width = new SampleDescriptor(element).getValue().intValue();
                        if (key == null) {
                            break;
                        }
                    case 1:
                        height = new SampleDescriptor(element).getValue().intValue();
                        if (key == null) {
                            break;
                        }
                    case 2:
                        offset = ByteUtils.parseOffset(element.getAttribute(tagNames[12]), node.getNodeName() + "" + tagNames[16], true);
                        // DOM getAttribute returns an empty string for a missing attribute, so an
                        // absent size makes Integer.parseInt throw NumberFormatException, which
                        // aborts the constructor.
                        size = Integer.parseInt(element.getAttribute(tagNames[20]));
                        format = ImageFormat.JPG;
                        if (key == null) {
                            break;
                        }
                    case 3:
                        // As on the image branch, the second argument joins the parent node's name
                        // with a table entry.
                        thumbOffset = ByteUtils.parseOffset(element.getAttribute(tagNames[17]), node.getNodeName() + "" + tagNames[0], true);
                        thumbSize = Integer.parseInt(element.getAttribute(tagNames[7]));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
