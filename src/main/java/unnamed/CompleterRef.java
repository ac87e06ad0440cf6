package unnamed;

import java.lang.ref.WeakReference;

/**
 * The future a callback-to-future adapter hands out, holding its completer only weakly: when the
 * completer is collected unfinished, nothing can complete the future any more.
 */
public final class CompleterRef {
    public final WeakReference reference;

    public CompleterRef(NotificationResult completer) {
        this.reference = new WeakReference(completer);
    }
}
