/*
 * Loads SVG documents with Batik and draws them into ARGB BufferedImages. The URL entry points all
 * lead to renderUrl. It parses the document, rewrites the text of one element based on the
 * operating system name, and passes the DOM to rasterize. renderStyledSvg instead loads an SVG
 * bundled with the application through Engine.loader, parses it with parseDocument, sets
 * attributes on one named element and rasterizes it. Every tag name, attribute name and log
 * message comes from the strings table, which the static initializer fills before any method can
 * run.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.image.Engine;
import app.image.FileContent;
import app.image.FileRef;
import app.image.PathKind;

public class SvgImageLoader {
    /**
     * Built from an entry of strings, so it can only be created once that table has been assigned.
     */
    private static final PathResolver pathResolver;
    private static final String[] strings;

    static {
        // The table has 31 slots, and the methods index entries up to strings[30].
        String[] table = new String[31];
        int count = unpack("", 13, 113, table, 0);
        // Starts at the index returned by the first call, so the second set of segments follows
        // the first without overwriting it.
        unpack("", 8, 62, table, count);
        strings = table;
        pathResolver = new PathResolver(strings[23]);
    }

    /** Decodes the length-prefixed, XOR-masked segments of {@code packed} into {@code out}, starting at {@code count}. */
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        // Each char is XORed with key ^ mask[i % 7], so the mask repeats every seven positions.
        // With key 113, position 0 uses 113 ^ 109 = 28, and so does position 7.
        int[] mask = {109, 27, 88, 50, 11, 58, 127};
        int length = firstLength;
        int pos = 0;
        while (true) {
            // The first segment's length is firstLength. Each later length is the raw char that
            // follows the previous segment, and that char is not XORed.
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            }
            // Interning makes equal decoded strings share one instance.
            out[count++] = new String(chars).intern();
            pos += length;
            // Returns the next free slot in out, which the caller uses as the start index for the
            // next call.
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private SvgImageLoader() {}

    /** Render SVG */
    public static BufferedImage renderUrl(URL url, int pixelsize0, int pixelsize1, Color backgroundColour, String newString) {
        // A null URL yields a null image without logging anything.
        if (url == null) return null;

        try {
            // setProperty returns the previous value, which may be null and is logged as-is. The
            // new value stays set JVM-wide after this call.
            String previous = System.setProperty(strings[28], strings[21]);
            Log.logger.info(strings[8] + previous + strings[19]);

            SAXSVGDocumentFactory factory = newSvgFactory();
            if (factory == null) {
                return null;
            }
            Document document = factory.createDocument(url.toString());

            String oldString = "";
            Node firstMatch = document.getElementsByTagName(strings[11]).item(0);
            // The second element is looked up only if the first tag exists. If either lookup finds
            // nothing, oldString stays empty and nothing is written back.
            Node textNode = (firstMatch != null) ? document.getElementsByTagName(strings[22]).item(0) : null;
            if (textNode != null) {
                oldString = textNode.getTextContent();
            }

            // Falls back to strings[3] when no OS name is available, so the contains checks never
            // see null.
            String osName = Objects.requireNonNullElse(AppBase.getOsName(), strings[3]);
            if (osName.contains(strings[20]) || osName.contains(strings[15])) {
                // The replacements are chained, so the second replace runs on the output of the
                // first.
                newString = oldString
                    .replace(strings[2], strings[4])
                    .replace(strings[1], strings[5]);
            } else {
                newString = oldString
                    .replace(strings[16], strings[27])
                    .replace(strings[13], strings[25]);
            }
            if (textNode != null) {
                textNode.setTextContent(newString);
            }
            return rasterize(pixelsize0, pixelsize1, backgroundColour, document);
        } catch (IOException e) {
            Log.logger.error(strings[24] + url);
            Log.logger.error(e);
        }
        return null;
    }

    private static SAXSVGDocumentFactory newSvgFactory() {
        String parserClassName = XMLResourceDescriptor.getXMLParserClassName();
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parserClassName);
        return factory;
    }

    private static BufferedImage rasterize(
        int pixelsize0, int pixelsize1,
        Color backgroundColour, Document document) {
        // Rasterize
        UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
        // The bridge context must be built first, because the document size is only read from it
        // after GVTBuilder.build.
        BridgeContext ctx = new BridgeContext(userAgentAdapter);
        GVTBuilder builder = new GVTBuilder();

        GraphicsNode gvtRoot = builder.build(ctx, document);
        double pixelsize1_ = ctx.getDocumentSize().getHeight();
        double pixelsize0_ = ctx.getDocumentSize().getWidth();

        // Scale this to the size we want
        BufferedImage bufImg = new BufferedImage(pixelsize0, pixelsize1, BufferedImage.TYPE_INT_ARGB);
        // TYPE_INT_ARGB starts fully transparent, so with a null backgroundColour any area left
        // unpainted stays transparent.
        Graphics2D g2d = (Graphics2D)bufImg.getGraphics();
        try {
            if (backgroundColour != null) {
                g2d.setColor(backgroundColour);
                g2d.fillRect(0, 0, pixelsize0, pixelsize1);
            }
        } catch (DOMException de) {
            throw de;
        }
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,        RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,       RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,           RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,   RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,   RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,      RenderingHints.VALUE_STROKE_PURE);

        double scaleX0 = pixelsize0 / pixelsize0_;
        double scaleX1 = pixelsize1 / pixelsize1_;
        // Uses the smaller ratio so the aspect ratio is kept. For example, a 100x50 document drawn
        // into 200x200 gives ratios 2.0 and 4.0. The scale is 2.0, so a 200x100 drawing sits at
        // the top-left and the rest of the image is unpainted.
        double min = Math.min(scaleX0, scaleX1);
        g2d.scale(min, min);
        int tx0 = 0, tx1 = 0;
        g2d.translate(tx0, tx1);
        gvtRoot.paint(g2d);
        // Releases the graphics context once painting is complete; the image stays valid.
        g2d.dispose();
        return bufImg;
    }

    /** Render SVG */
    public static BufferedImage renderUrlSized(URL file0, int pixelsize0, int pixelsize1) {
        // Passes no background colour, so the result is transparent outside the drawing.
        return renderUrl(file0, pixelsize0, pixelsize1, null, null);
    }

    /** Render SVG */
    public static BufferedImage renderUrlSquare(URL file, int pixelsize) {
        return renderUrl(file, pixelsize, pixelsize, null, null);
    }

    /** Render SVG */
    public static BufferedImage renderUrlString(String file, int pixelsize) {
        URL url0 = null;
        try {
            url0 = new URL(file);
        } catch (MalformedURLException e) {
            // A malformed address is logged and turns into a null image instead of an exception.
            Log.logger.error(strings[0]);
            return null;
        }
        return renderUrl(url0, pixelsize, pixelsize, null, null);
    }

    /** Render SVG */
    public static BufferedImage renderSvgString(String str, Color colour, String replacement) {
        // Always renders at a fixed 200x200 pixels.
        return renderStyledSvg(str, colour, replacement, 200, 200);
    }

    public static BufferedImage renderStyledSvg(
        String elemName, Color colour, String attributeValue,
        int pixelsize0, int pixelsize1) {
        // When an environment override is present, the fallback attributes below are written even
        // if colour or attributeValue is given.
        boolean incompatible = Environment.getOverride() != null;
        try {
            Path path = Paths.get(pathResolver.resolve(strings[29], false));
            // The SVG is resolved as a resource inside the application package, not from the
            // caller's arguments.
            FileRef fr = FileRef.of(PathKind.APP_PACKAGE, path);
            FileContent retrievedFile = Engine.loader.load(fr);
            Document document = parseDocument(retrievedFile);
            // parseDocument returns null on unreadable content or a parse error, and that case
            // ends here with a logged null.
            if (document == null) {
                Log.logger.error(strings[12], retrievedFile);
                return null;
            }

            Element targetElem = XmlAttrs.findElement(
                document.getDocumentElement(), elemName
            );

            // A missing element is logged, but the unmodified document is still rasterized.
            if (targetElem == null) {
                Log.logger.error(strings[9], elemName);
            } else {
                try {
                    targetElem.setAttribute(strings[6], strings[30]);
                    if (colour != null)
                        targetElem.setAttribute(strings[26], Checks.colorToHex(colour));
                    // With an override, both attributes can be set. For example, a non-null colour
                    // with incompatible true writes the hex colour and also strings[17].
                    if (colour == null || incompatible) {
                        targetElem.setAttribute(strings[17], strings[18]);
                    }
                    if (attributeValue != null)
                        targetElem.setAttribute(strings[10], attributeValue);
                    if (attributeValue == null || incompatible) {
                        // Written with an empty value whenever no attributeValue is supplied or an
                        // override is active.
                        targetElem.setAttribute(strings[14], "");
                        if (incompatible) {
                            Log.logger.error(strings[9], elemName);
                        }
                    }
                } catch (DOMException de) {
                    throw de;
                }
            }

            // No background is filled here, so the output keeps the transparent ARGB default.
            return rasterize(pixelsize0, pixelsize1, null, document);
        } catch (DOMException de) {
            // DOMExceptions rethrown by the attribute block end up here; they are logged and the
            // method returns null.
            Log.logger.error(Log.stackTraceOf(de));
        } catch (Exception e) {
            Log.logger.error(Log.stackTraceOf(e));
        }
        return null;
    }

    private static Document parseDocument(FileContent fileContent0) {
        try {
            SAXSVGDocumentFactory factory = newSvgFactory();
            if (factory == null) {
                return null;
            }
            // Unreadable content returns null without logging, unlike parse failures below.
            if (! fileContent0.isReadable()) {
                return null;
            }
            // The document is parsed from the file's text with a null URI rather than from a
            // location.
            Document doc = factory.createDocument(null,
                new StringReader(fileContent0.getText()));
            // Merges adjacent text nodes so later lookups see a single text node.
            doc.normalize();
            return doc;
        } catch (Exception se) {
            // Any parse failure is logged with its stack trace and reported as null.
            Log.logger.error(strings[7]);
            Log.logger.error(Log.stackTraceOf(se));
            return null;
        }
    }

}
