/*
 * Renders its element as a closing tag, e.g. "</item>" for the tag name "item".
 */
package unnamed;

public final class ClosingTagElement extends TagToken {
    public ClosingTagElement(int i, TokenSource reader) {
        super(i, reader);
    }

    @Override
    public final void reset() {
        clearState();
    }

    @Override
    public final String toString() {
        return "</" + tagName() + ">";
    }
}
