/*
 * Illegal-state exception carrying an integer code beside its message for handlers to read.
 */
package unnamed;

public final class CodedStateException extends IllegalStateException {
    public final int code;

    public CodedStateException(String message, int code) {
        super(message);
        this.code = code;
    }
}
