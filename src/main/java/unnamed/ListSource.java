/*
 * A Task whose kind byte picks how run produces its value from source: 0 returns source itself as
 * a List, 1 calls source as a Task and returns its List, and any other kind awaits source as a
 * BaseActivity2 through CoroutineUtil.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class ListSource implements Task {
    public final byte kind;
    public final Object source;

    public ListSource(Object source, byte kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        Object action = this.source;
        switch (kind) {
            case 0:
                return (List) action;
            case 1: {
                List result;
                try {
                    // Makes the catch below legal; the call may throw it without declaring it.
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    result = (List) ((Task) action).get();
                } catch (SSLPeerUnverifiedException ignored) {
                    // An unverified SSL peer gives an empty list instead of an error; any other
                    // exception still propagates.
                    result = EmptyList.INSTANCE;
                }
                return result;
            }
            default:
                return CoroutineUtil.await((BaseActivity2) action);
        }
    }
}
