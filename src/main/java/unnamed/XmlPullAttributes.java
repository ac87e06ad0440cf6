/*
 * Adapts an XmlPullParser to the SAX Attributes interface. Each index-based getter reads the
 * parser's current attribute at that index, and every type query returns null.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

/*
 * Exposes the attributes of the parser's current tag as SAX attributes; lookups by name are not supported.
 */
public final class XmlPullAttributes implements Attributes {
    /**
     * Must be set before any method that uses it. On an event other than a start tag,
     * getAttributeCount gives -1, so getLength then returns -1.
     */
    public XmlPullParser parser;

    @Override
    public final int getIndex(String str) {
        return -1;
    }

    @Override
    public final int getIndex(String str, String str2) {
        return -1;
    }

    @Override
    public final int getLength() {
        return this.parser.getAttributeCount();
    }

    @Override
    public final String getLocalName(int i) {
        return this.parser.getAttributeName(i);
    }

    @Override
    public final String getQName(int i) {
        // For example, prefix "xlink" with name "href" gives "xlink:href". With no prefix, the
        // plain name is returned.
        String attributeName = this.parser.getAttributeName(i);
        if (this.parser.getAttributePrefix(i) == null) {
            return attributeName;
        }
        return this.parser.getAttributePrefix(i) + ":" + attributeName;
    }

    @Override
    public final String getType(int i) {
        // Null is returned here rather than a SAX type such as "CDATA".
        return null;
    }

    @Override
    public final String getType(String str) {
        return null;
    }

    @Override
    public final String getType(String str, String str2) {
        return null;
    }

    @Override
    public final String getURI(int i) {
        return this.parser.getAttributeNamespace(i);
    }

    @Override
    public final String getValue(int i) {
        // An index outside 0 to getLength() - 1 goes straight to the parser, with no check here.
        return this.parser.getAttributeValue(i);
    }

    @Override
    public final String getValue(String str) {
        return null;
    }

    @Override
    public final String getValue(String str, String str2) {
        return null;
    }
}
