/*
 * Decides where a tree serializer breaks lines and indents, then forwards each node's head and
 * tail text to the inherited output. Each callback asks needsSpace, which uses hasFlagBreak on a
 * node, its nearest non-glue sibling and its parent, whether to call indent first. Opening an
 * element whose tag carries flag 64 sets sawBrace. While sawBrace is set, every check answers no
 * and headText passes zero options. Only tailElement of the outermost flag-64 element clears it,
 * so nested flag-64 elements stay unspaced.
 */
package unnamed;

public class ItemSpacingPolicy extends ConfigStore {
    /**
     * Shared across all callbacks of one serializer. Set by headElement and cleared only by
     * tailElement, so the two must be called in matching pairs.
     */
    public boolean sawBrace;

    /**
     * Glue is a text leaf whose text is blank. It is skipped when looking for neighbours, and it
     * never gets spacing itself.
     */
    public static boolean isSpacingGlue(JsonHolder node) {
        return node instanceof TextLeaf && StreamHelpers.isBlank(((TextLeaf) node).getText());
    }

    /**
     * Flag 4 forces true and flag 1 forces false, checked in that order. Otherwise a child of the
     * root breaks, and any other element takes its answer from its siblings. Null and non-element
     * nodes give false.
     */
    public boolean hasFlagBreak(JsonHolder node) {
        if (node == null || !(node instanceof Element)) {
            return false;
        }
        Element element = (Element) node;
        int flags = element.tag.flags;
        if ((flags & 4) != 0) {
            return true;
        }
        if ((flags & 1) != 0) {
            return false;
        }
        if (element.parent() instanceof RootNode) {
            return true;
        }
        // Looks at no more than five sibling elements.
        int limit = 0;
        // The scan begins at the first element sibling, so the node itself is counted when it is
        // among the first five. Any sibling that has flag 4, or lacks flag 1, gives true.
        for (Element next = element.firstElementSibling(); limit < 5 && next != null; next = next.nextElementSibling()) {
            int nextFlags = next.tag.flags;
            if ((nextFlags & 4) != 0) {
                return true;
            }
            if ((nextFlags & 1) == 0) {
                return true;
            }
            limit++;
        }
        return false;
    }

    public boolean needsSpace(JsonHolder node) {
        // While sawBrace is set, no node gets spacing until tailElement clears the flag.
        if (node == null || node == (JsonHolder) this.primary || this.sawBrace || isSpacingGlue(node)) {
            return false;
        }
        if (hasFlagBreak(node)) {
            return true;
        }
        // Blank text between nodes is ignored, so prev is the nearest real node, or null at the
        // start.
        JsonHolder prev = node.previousSibling();
        while (isSpacingGlue(prev)) {
            prev = prev.previousSibling();
        }
        if (hasFlagBreak(prev)) {
            return true;
        }
        Element parent = (Element) node.parent();
        // Past this point the node and prev do not break by themselves. Spacing can then come only
        // from a breaking parent whose tag does not report flag 8.
        if (!hasFlagBreak(parent) || parent.tag.hasFlag(8)) {
            return false;
        }
        // Only the first five children of the parent are inspected.
        int limit = 0;
        for (JsonHolder nav = parent.firstChild(); limit < 5 && nav != null; nav = nav.nextSibling()) {
            if (!(nav instanceof TextLeaf)) {
                // Decided at the first non-text child among the first five. hasFlagBreak(prev) was
                // already false above, so this yields true only when prev is null or is neither
                // text nor an element.
                return prev == null || !(prev instanceof TextLeaf)
                        && (hasFlagBreak(prev) || !(prev instanceof Element));
            }
            limit++;
        }
        return false;
    }

    @Override
    public final void headElement(Element element, int indent) {
        if (needsSpace(element)) {
            indent(indent);
        }
        element.appendHead((Accumulator) this.secondary, (TextConfig) this.tertiary);
        // Raised after the head is written, so the element's own opening still gets its indent.
        if (element.tag.hasFlag(64)) {
            this.sawBrace = true;
        }
    }

    @Override
    public final void headLeaf(ContainerNode container, int indent) {
        if (needsSpace(container)) {
            indent(indent);
        }
        container.appendHead((Accumulator) this.secondary, (TextConfig) this.tertiary);
    }

    @Override
    public final void tailElement(Element element, int indent) {
        // Leading glue is skipped so the indent decision is made for the first real child. A null
        // result gives no indent.
        JsonHolder first = element.firstChild();
        while (isSpacingGlue(first)) {
            first = first.nextSibling();
        }
        if (needsSpace(first)) {
            indent(indent);
        }
        element.appendTail((Accumulator) this.secondary, (TextConfig) this.tertiary);
        // Walks up the ancestors. If any enclosing element also has flag 64, the flag stays set
        // until that outer element closes.
        if (this.sawBrace && element.tag.hasFlag(64)) {
            boolean keep = false;
            for (Element anc = element.parent(); anc != null; anc = anc.parent()) {
                if ((anc.tag.flags & 64) != 0) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                this.sawBrace = false;
            }
        }
    }

    @Override
    public final void headText(TextLeaf text, int options, int indent) {
        // Options are built as bits: 4 is the base, 8 marks a break before the text and 16 a break
        // after it. For example, with no previous sibling and no next sibling under a breaking
        // parent, the value becomes 12, then 12|16 = 28.
        int spaces = 0;
        if (!this.sawBrace) {
            boolean parentHasBreak = hasFlagBreak(text.parent());
            spaces = 4;
            if (parentHasBreak) {
                JsonHolder prev = text.previousSibling();
                JsonHolder next = text.nextSibling();
                if ((!(prev instanceof Element) || hasFlagBreak(prev))
                        && (prev == null || !(prev instanceof TextLeaf) && needsSpace(prev))) {
                    spaces = 12;
                }
                if (next == null || (!(next instanceof TextLeaf) && needsSpace(next))) {
                    spaces |= 16;
                } else {
                    while (isSpacingGlue(next)) {
                        next = next.nextSibling();
                    }
                    // After skipping glue, a following text that starts with whitespace also
                    // counts as a break after this text.
                    if ((next instanceof TextLeaf)
                            && StreamHelpers.isWhitespace(((ContainerNode) next).getText().codePointAt(0))) {
                        spaces |= 16;
                    }
                }
            }
            // Only non-blank text under a breaking parent can be indented, and only when
            // needsSpace agrees.
            if (!StreamHelpers.isBlank(text.getText()) && hasFlagBreak(text.parent()) && needsSpace(text)) {
                indent(indent);
            }
        }
        super.headText(text, spaces, indent);
    }

    public ItemSpacingPolicy(Object first, Object second, Object third, byte flag) {
        super(first, second, third, flag);
    }
}
