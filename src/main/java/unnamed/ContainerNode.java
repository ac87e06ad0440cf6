package unnamed;

/**
 * A leaf of a markup tree that carries text and has no children (data, comments, CDATA). It prints
 * its text as it is; TextLeaf escapes it.
 */
public class ContainerNode extends JsonHolder {
    public String text;

    public ContainerNode(String text) {
        this.text = text;
    }

    @Override
    public Element parent() {
        return (Element) this.parentNode;
    }

    public String getText() {
        return text;
    }

    public void appendHead(Accumulator accum, TextConfig settings) {
        accum.appendText(text);
    }
}
