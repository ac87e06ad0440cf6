package unnamed;

/**
 * An SVG text container (text, tspan, tref, textPath): it may only hold text content elements.
 */
public abstract class SvgTextNode extends SvgNode {
    @Override
    public final void load(BaseItem child) throws XmlParseException {
        if (!(child instanceof Provider)) {
            throw new XmlParseException("Text content elements cannot contain " + child + " elements.");
        }
        this.childNodes.add(child);
    }
}
