/*
 * SessionCallback3 subclass whose only change is that createSession builds the platform
 * MediaSession through AndroidApi.createMediaSession from the given context, tag and bundle.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public class PlatformMediaSessionImpl extends SessionCallback3 {
   public PlatformMediaSessionImpl(Context context, String tag, Bundle bundle) {
      super(context, tag, bundle);
   }

   @Override
   public MediaSession createSession(Context context, String tag, Bundle bundle) {
      return AndroidApi.createMediaSession(context, tag, bundle);
   }
}
