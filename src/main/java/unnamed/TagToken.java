package unnamed;

import org.jsoup.nodes.Attributes;

/**
 * A start or end tag read by the tokenizer. The source is the tree builder that the tag is read
 * for; a cleared tag goes back to its tokenizer for reuse.
 */
public abstract class TagToken extends TokenBase {
    public final TokenSource source;
    public String name;
    public boolean selfClosing;
    public Attributes attributes;

    public TagToken(int kind, TokenSource source) {
        super(kind);
        this.source = source;
    }

    /**
     * Clears the range, the name and the self-closing mark. Subclasses clear their attributes
     * themselves after this.
     */
    public TagToken clearState() {
        this.start = -1;
        this.end = -1;
        this.name = null;
        this.selfClosing = false;
        return this;
    }

    /**
     * The name as read, or "[unset]" before any name was read.
     */
    public final String tagName() {
        String name = this.name;
        return name != null ? name : "[unset]";
    }
}
