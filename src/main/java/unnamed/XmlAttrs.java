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
        // Only direct children are searched, not deeper descendants. The first match in document
        // order wins.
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
        // The text of all descendants is joined. Whitespace-only text becomes an empty string, not
        // null.
        return child == null ? null : child.getTextContent().trim();
    }

    /** The text of the child element named {@code tag}, or null when there is none. */
    public static String getString(Element parent, String tag) {
        return getValue(parent, tag);
    }

    /** The whole number of the child element named {@code tag}, or 0 when there is none or it is no number. */
    public static int getInt(Element parent, String tag) {
        String text = getValue(parent, tag);
        try {
            // Missing, blank or non-numeric text, or a value beyond int range, all give 0. A
            // stored 0 cannot be told apart from an absent one.
            return text == null ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number of the child element named {@code tag}, or the default when there is none or it is no number. */
    public static double getDouble(Element parent, String tag, double defaultValue) {
        String text = getValue(parent, tag);
        try {
            // Double.parseDouble also accepts forms such as "NaN" and "1e3", and returns those
            // rather than the default.
            return text == null ? defaultValue : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The element under {@code root}, itself included, whose id attribute is {@code id}, or null. */
    public static Element findElement(Element root, String id) {
        // Depth-first, with the root tested before its children, so the first match in document
        // order is returned. Recursion goes as deep as the tree.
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

    /** The elements of a node list, in order. */
    public static java.util.List<Element> toElementList(NodeList nodes) {
        // Text and comment nodes are skipped, so the list may hold fewer entries than the node
        // count.
        java.util.List<Element> list = new java.util.ArrayList<>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    /** Appends a new child element named {@code tag} holding {@code text} to {@code parent} and returns it. */
    public static Element appendElement(Element parent, String tag, String text) {
        // The element is made by the parent's own document so it can be appended there. The text
        // is set unchanged.
        Element child = parent.getOwnerDocument().createElement(tag);
        child.setTextContent(text);
        parent.appendChild(child);
        return child;
    }
}
