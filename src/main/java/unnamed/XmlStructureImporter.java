package unnamed;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the structure of an XML file into an item's configuration: one element entry per XML element that
 * has attributes (its tag under "tag", then its attributes), written to the log as it goes.
 */
public class XmlStructureImporter {

    private final EventBus session;
    private final LogCollector log;

    public XmlStructureImporter(EventBus session, LogCollector log) {
        this.session = session;
        this.log = log;
    }

    /** Reads the file into the configuration; the listener (may be null) is told the share done. Returns the number of elements read, -1 on failure. */
    public int parseFile(String path, ElementConfig config, ProgressListener listener) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // "*" matches every element, the root included, in document order.
            NodeList nodes = builder.parse(new File(path)).getElementsByTagName("*");
            int read = 0;
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                NamedNodeMap attributes = element.getAttributes();
                // Elements without attributes add no entry, are not counted and report no
                // progress, so the share jumps past them.
                if (attributes.getLength() == 0) {
                    continue;
                }
                CountedMap entry = new CountedMap();
                // "tag" is put first. An attribute named tag is put afterwards under the same key.
                entry.put("tag", element.getTagName());
                for (int a = 0; a < attributes.getLength(); a++) {
                    Node attribute = attributes.item(a);
                    entry.put(attribute.getNodeName(), attribute.getNodeValue());
                }
                config.addElement(entry);
                read++;
                if (listener != null) {
                    // The share is by position among all elements. For example, element 3 of 4
                    // gives 0.75.
                    listener.onProgress((i + 1f) / nodes.getLength(), element.getTagName());
                }
            }
            log.add2(path, String.valueOf(read));
            // The change is fired only after a full read. On failure nothing is fired, but entries
            // added before the error stay in the config.
            if (session != null) {
                session.fireChanged();
            }
            return read;
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            log.add2(path, String.valueOf(e.getMessage()));
            Log.logger.error(Log.stackTrace(e));
            return -1;
        }
    }
}
