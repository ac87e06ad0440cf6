/*
 * Keeps the string handed to the superclass, writes it through MarkupEscaper with flag 1, and
 * returns it unescaped from toString.
 */
package unnamed;

/** Text content of an element; printed escaped. */
public class TextLeaf extends ContainerNode {
    public TextLeaf(String text) {
        super(text);
    }

    @Override
    public void appendHead(Accumulator accum, TextConfig settings) {
        MarkupEscaper.escape(accum, text, settings, 1);
    }

    @Override
    public String toString() {
        return text;
    }
}
