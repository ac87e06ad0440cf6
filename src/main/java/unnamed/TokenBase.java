package unnamed;

/**
 * A token read by the HTML tokenizer: its kind (1 doctype, 4 comment; tags give their own) and
 * the range of the input it was read from, -1 while unknown. reset makes it reusable.
 */
public abstract class TokenBase {
    public final int kind;
    public int start = -1;
    public int end = -1;

    public TokenBase(int kind) {
        this.kind = kind;
    }

    public abstract void reset();
}
