package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a parsed markup tree: its tag, its attributes in document order and its child
 * nodes. Sibling and child lookups count elements only, stepping over text and other leaves.
 */
public class Element extends JsonHolder {
    public final ElementToken tag;
    public final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

    public Element(ElementToken tag) {
        this.tag = tag;
    }

    // The parent of any node is an element (the document root included), or null.
    @Override
    public Element parent() {
        return (Element) this.parentNode;
    }

    @Override
    public String attribute(String key) {
        String value = attributes.get(key);
        return value == null ? "" : value;
    }

    public String attr(String key) {
        return attribute(key);
    }

    /** The child elements, in order. */
    public ArrayList<Element> childElements() {
        ArrayList<Element> out = new ArrayList<>();
        for (int i = 0; i < childNodeSize(); i++) {
            JsonHolder child = childNode(i);
            if (child instanceof Element) {
                out.add((Element) child);
            }
        }
        return out;
    }

    public Element firstElementChild() {
        for (JsonHolder node = firstChild(); node != null; node = node.nextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    public Element lastElementChild() {
        for (JsonHolder node = lastChild(); node != null; node = node.previousSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The first element among this element's siblings; this element itself when it has no parent. */
    public Element firstElementSibling() {
        Element parent = parent();
        return parent == null ? this : parent.firstElementChild();
    }

    public Element nextElementSibling() {
        for (JsonHolder node = nextSibling(); node != null; node = node.nextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    public Element previousElementSibling() {
        for (JsonHolder node = previousSibling(); node != null; node = node.previousSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    /** The text of all descendant text leaves, white space runs collapsed to one space and trimmed. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        appendText(this, sb);
        return sb.toString().trim();
    }

    private static void appendText(JsonHolder node, StringBuilder sb) {
        for (int i = 0; i < node.childNodeSize(); i++) {
            JsonHolder child = node.childNode(i);
            if (child instanceof TextLeaf) {
                String text = ((TextLeaf) child).getText();
                for (int j = 0; j < text.length(); j++) {
                    char c = text.charAt(j);
                    if (StreamHelpers.isWhitespace(c)) {
                        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                            sb.append(' ');
                        }
                    } else {
                        sb.append(c);
                    }
                }
            } else if (child instanceof Element) {
                appendText(child, sb);
            }
        }
    }

    /** Writes the start tag with its attributes. */
    public void appendHead(Accumulator accum, TextConfig settings) {
        accum.appendChar('<').appendText(tag.name);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            accum.appendChar(' ').appendText(entry.getKey());
            String value = entry.getValue();
            if (value != null) {
                accum.appendText("=\"");
                MarkupEscaper.escape(accum, value, settings, 2);
                accum.appendChar('"');
            }
        }
        if (childNodeSize() == 0 && tag.isVoidOrSelfClosing()) {
            accum.appendText(settings.mode == PlaybackMode.xhtml ? " />" : ">");
        } else {
            accum.appendChar('>');
        }
    }

    /** Writes the end tag, unless the element closed itself in its head. */
    public void appendTail(Accumulator accum, TextConfig settings) {
        if (!(childNodeSize() == 0 && tag.isVoidOrSelfClosing())) {
            accum.appendText("</").appendText(tag.name).appendChar('>');
        }
    }

    /** This element and its descendants as markup, spaced by the printer. */
    public String outerHtml() {
        Accumulator accum = new Accumulator();
        ItemSpacingPolicy printer = new ItemSpacingPolicy(this, accum, new TextConfig(), (byte) 0);
        traverse(printer, this, 0);
        return accum.toString();
    }

    // Depth first: head on the way in, tail on the way out.
    private static void traverse(TreeVisitor visitor, JsonHolder node, int depth) {
        visitor.head(depth, node);
        for (int i = 0; i < node.childNodeSize(); i++) {
            traverse(visitor, node.childNode(i), depth + 1);
        }
        visitor.tail(depth, node);
    }

    @Override
    public String toString() {
        return outerHtml();
    }
}
