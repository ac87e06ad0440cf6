/*
 * A legacy session implementation: c() wraps the platform RemoteUserInfo from
 * getCurrentControllerInfo in the androidx type, and d() ignores the handle it receives.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSessionManager;
import android.os.Bundle;

import androidx.media.MediaSessionManager.RemoteUserInfo;

public class SessionCallback3 extends LegacySessionImpl {
    @Override
    public final RemoteUserInfo c() {
        MediaSessionManager.RemoteUserInfo currentControllerInfo = a.getCurrentControllerInfo();
        return new RemoteUserInfo(currentControllerInfo);
    }

    @Override
    public final void d(RemoteUserInfo handle) {
    }

    public SessionCallback3(Context context, String str, Bundle bundle) {
        super(context, str, bundle);
    }
}
