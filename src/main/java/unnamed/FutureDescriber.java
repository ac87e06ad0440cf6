/*
 * Describes a pending future through its completer. If the reference no longer yields the
 * completer, the text warns that the future will fail; otherwise it shows the completer's tag, for
 * example tag=[load].
 */
package unnamed;

public final class FutureDescriber extends FutureBase {
    public final CompleterRef completer;

    public FutureDescriber(CompleterRef completer) {
        this.completer = completer;
    }

    @Override
    public final String describePending() {
        NotificationResult completer = (NotificationResult) this.completer.reference.get();
        if (completer == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + completer.tag + "]";
    }
}
