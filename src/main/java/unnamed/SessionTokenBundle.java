/*
 * Wraps a SessionTokenInfo and writes it out as a two-level Bundle: an outer bundle with a format
 * version and a nested bundle holding the session fields. Equality, hashing and text all delegate
 * to the wrapped info.
 */
package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

public final class SessionTokenBundle {
    public static final String VERSION_KEY;
    public static final String SESSION_BUNDLE_KEY;

    static {
        // The registration and the Util read run before the keys are assigned.
        MediaRegistry.registerModule("media3.session");
        // Reading the field makes sure Util is initialized first.
        String utilInfo = Util.a;
        // Base-36 strings of 0 and 1, so the keys are "0" and "1".
        VERSION_KEY = Integer.toString(0, 36);
        SESSION_BUNDLE_KEY = Integer.toString(1, 36);
    }

    public final SessionTokenInfo info;

    public SessionTokenBundle(int uid, int type, int version, String packageName, RemoteCallback sessionBinder, Bundle sessionExtras, MediaSession.Token legacyToken, String serviceName) {
        info = new SessionTokenInfo(uid, type, version, packageName, sessionBinder, sessionExtras, legacyToken, serviceName);
    }

    public Bundle toBundle() {
        // The outer format version and the reserved int slot are both written as 0.
        int version = 0;
        Bundle result = new Bundle();
        result.putInt(VERSION_KEY, version);
        Bundle sessionBundle = new Bundle();
        sessionBundle.putInt(SessionTokenInfo.UID_KEY, info.uid);
        sessionBundle.putInt(SessionTokenInfo.RESERVED_INT_KEY, version);
        sessionBundle.putInt(SessionTokenInfo.TYPE_KEY, info.type);
        sessionBundle.putString(SessionTokenInfo.PACKAGE_NAME_KEY, info.packageName);
        // The reserved slots get fixed placeholder values, so the nested bundle carries these keys
        // on every call.
        sessionBundle.putString(SessionTokenInfo.RESERVED_STRING_KEY, "");
        // A missing sessionBinder is stored as a null binder under the key instead of leaving the
        // key out.
        sessionBundle.putBinder(SessionTokenInfo.BINDER_KEY, info.sessionBinder == null ? null : info.sessionBinder.asBinder());
        sessionBundle.putParcelable(SessionTokenInfo.RESERVED_PARCELABLE_KEY, null);
        sessionBundle.putBundle(SessionTokenInfo.EXTRAS_KEY, info.sessionExtras);
        sessionBundle.putInt(SessionTokenInfo.VERSION_KEY, info.version);
        // The legacy token and the service name are written only when present, so a reader finds
        // these keys absent rather than holding null.
        if (info.legacyToken != null) {
            sessionBundle.putParcelable(SessionTokenInfo.LEGACY_TOKEN_KEY, info.legacyToken);
        }
        if (info.serviceName != null) {
            sessionBundle.putString(SessionTokenInfo.SERVICE_NAME_KEY, info.serviceName);
        }
        result.putBundle(SESSION_BUNDLE_KEY, sessionBundle);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since instanceof rejects it.
        if (!(o instanceof SessionTokenBundle)) {
            return false;
        }
        SessionTokenBundle t = (SessionTokenBundle) o;
        return info.equals(t.info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
