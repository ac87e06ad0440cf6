package unnamed;

import android.support.v4.os.IResultReceiver;

/**
 * The binder interface through which a CallbackReceiver's results travel between processes. It is
 * the library's IResultReceiver, with the interface token that both sides write and check.
 */
public interface IRemoteCallback extends IResultReceiver {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
