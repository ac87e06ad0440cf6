/*
 * The delegate's handlers run in the order the SAX parser reports events, so it sees document
 * start, then element starts, text and ends as they occur in the input.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Passes SAX events to an SvgParser. Only text, element start and end, and document start reach
 * it.
 */
public final class XmlContentHandler extends DefaultHandler2 {
    public final SvgParser delegate;

    public XmlContentHandler(SvgParser xmlBuilder) {
        this.delegate = xmlBuilder;
    }

    @Override
    public final void characters(char[] cArr, int i, int i2) throws XmlParseException {
        // SAX may split one text run across several characters calls, so the delegate can receive
        // a run in pieces, each copied into its own String.
        String str = new String(cArr, i, i2);
        this.delegate.handleText(str);
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        this.delegate.handleEndElement(str, str2, str3);
    }

    @Override
    public final void processingInstruction(String str, String str2) {
        // Processing instruction data goes to the static SvgParser.parseInstruction, not to the
        // delegate instance.
        SvgParser.parseInstruction(str2);
        str.equals("xml-stylesheet");
    }

    @Override
    public final void startDocument() {
        this.delegate.handleStartDocument();
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) throws XmlParseException {
        this.delegate.handleStartElement(str, str2, str3, attributes);
    }
}
