package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reading of settings written as child elements holding text (see Settings.writeTo/readFrom). */
public final class XmlAttrs {

    private XmlAttrs() {
    }

    /** The first child element of {@code parent} named {@code tag}, or null. */
    public static Element getElement(Element parent, String tag) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && tag.equals(((Element) child).getTagName())) {
                return (Element) child;
            }
        }
        return null;
    }

    /** The trimmed text of the child element named {@code tag}, or null when there is none. */
    public static String getValue(Element parent, String tag) {
        Element child = getElement(parent, tag);
        return child == null ? null : child.getTextContent().trim();
    }

    /** The element under {@code root}, itself included, whose id attribute is {@code id}, or null. */
    public static Element findElement(Element root, String id) {
        if (id.equals(root.getAttribute("id"))) {
            return root;
        }
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                Element found = findElement((Element) children.item(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
