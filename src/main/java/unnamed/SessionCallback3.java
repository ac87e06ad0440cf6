package unnamed;

import android.content.Context;
import android.media.session.MediaSessionManager;
import android.os.Bundle;

public class SessionCallback3 extends r51 {
    @Override
    public final ServiceHandle c() {
        // Wraps the RemoteUserInfo of the controller currently calling into the session.
        MediaSessionManager.RemoteUserInfo currentControllerInfo = a.getCurrentControllerInfo();
        return new ServiceHandle(currentControllerInfo);
    }

    /**
     * Does nothing with the handle it is given.
     */
    @Override
    public final void d(ServiceHandle handle) {
    }

    public SessionCallback3(Context context, String str, Bundle bundle) {
        super(context, str, bundle);
    }
}
