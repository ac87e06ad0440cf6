package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

import java.util.Objects;

/**
 * What a session token says of its session: the owner's uid and package, the token type, the
 * interface version, the binder that reaches the session, its extras, its platform token and the
 * service that hosts it (null for a session without one). The keys are those of the token's
 * inner bundle, base-36 numbers.
 */
public final class SessionTokenInfo {
    public static final String UID_KEY = Integer.toString(0, 36);
    public static final String TYPE_KEY = Integer.toString(1, 36);
    public static final String RESERVED_INT_KEY = Integer.toString(2, 36);
    public static final String PACKAGE_NAME_KEY = Integer.toString(3, 36);
    public static final String RESERVED_STRING_KEY = Integer.toString(4, 36);
    public static final String RESERVED_PARCELABLE_KEY = Integer.toString(5, 36);
    public static final String BINDER_KEY = Integer.toString(6, 36);
    public static final String EXTRAS_KEY = Integer.toString(7, 36);
    public static final String VERSION_KEY = Integer.toString(8, 36);
    public static final String LEGACY_TOKEN_KEY = Integer.toString(9, 36);
    public static final String SERVICE_NAME_KEY = Integer.toString(10, 36);

    public final int uid;
    public final int type;
    public final int version;
    public final String packageName;
    public final RemoteCallback sessionBinder;
    public final Bundle sessionExtras;
    public final MediaSession.Token legacyToken;
    public final String serviceName;

    public SessionTokenInfo(int uid, int type, int version, String packageName, RemoteCallback sessionBinder, Bundle sessionExtras, MediaSession.Token legacyToken, String serviceName) {
        this.uid = uid;
        this.type = type;
        this.version = version;
        this.packageName = packageName;
        this.sessionBinder = sessionBinder;
        this.sessionExtras = sessionExtras;
        this.legacyToken = legacyToken;
        this.serviceName = serviceName;
    }

    /** Two tokens name the same session when owner, type, version, service and binder agree. */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SessionTokenInfo)) {
            return false;
        }
        SessionTokenInfo other = (SessionTokenInfo) obj;
        return this.uid == other.uid && this.type == other.type && this.version == other.version
                && Objects.equals(this.packageName, other.packageName) && Objects.equals(this.serviceName, other.serviceName)
                && Objects.equals(this.sessionBinder, other.sessionBinder);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.uid, this.type, this.version, this.packageName, this.serviceName, this.sessionBinder);
    }

    @Override
    public final String toString() {
        return "SessionToken {pkg=" + this.packageName + " type=" + this.type + " version=" + this.version
                + " service=" + this.serviceName + " binder=" + this.sessionBinder + " extras=" + this.sessionExtras + "}";
    }
}
