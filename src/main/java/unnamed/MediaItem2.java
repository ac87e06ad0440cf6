package unnamed;

import android.os.Bundle;

/**
 * A controller connected to a media session: its library and interface versions, whether it is
 * trusted, the callback that reaches it and its connection hints. controllerVersion, classLoader
 * and context all give the library version, with which its bundles are written and read.
 */
public final class MediaItem2 {
    public final String packageName;
    public final int uid;
    public final int libraryVersion;
    public final int interfaceVersion;
    public final int controllerVersion;
    public final int classLoader;
    public final int context;
    public final boolean strict;
    public final ControllerCallback callback;
    public final Bundle connectionHints;

    public MediaItem2(String packageName, int uid, int libraryVersion, int interfaceVersion, boolean trusted, ControllerCallback callback, Bundle connectionHints) {
        this.packageName = packageName;
        this.uid = uid;
        this.libraryVersion = libraryVersion;
        this.interfaceVersion = interfaceVersion;
        this.controllerVersion = libraryVersion;
        this.classLoader = libraryVersion;
        this.context = libraryVersion;
        this.strict = trusted;
        this.callback = callback;
        this.connectionHints = connectionHints;
    }

    /** Controllers are the same when their package, uid and callback are. */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem2)) {
            return false;
        }
        MediaItem2 other = (MediaItem2) obj;
        return this.uid == other.uid && java.util.Objects.equals(this.packageName, other.packageName) && java.util.Objects.equals(this.callback, other.callback);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(this.packageName, this.uid, this.callback);
    }

    @Override
    public final String toString() {
        return "ControllerInfo {pkg=" + this.packageName + ", uid=" + this.uid + "})";
    }
}
