/*
 * Renders its element as a closing tag, e.g. "</item>" for the tag name "item".
 */
package unnamed;

public final class ClosingTagElement extends WrapperElement {
    public ClosingTagElement(int i, MarkupReader reader) {
        super(i, reader);
    }

    @Override
    public final String toString() {
        return "</" + tagName() + ">";
    }
}
