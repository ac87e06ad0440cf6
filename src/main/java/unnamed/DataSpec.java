/*
 * Describes one media data request: a uri, a method code, an optional body, a header map, a start
 * position, a length, a key and flags. The constructor checks the numeric ranges and copies the
 * headers. toBuilder moves the fields into a MediaRequest, and subrange makes a spec that starts
 * further along the same resource. Loading the class registers the "media3.datasource" module
 * name.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class DataSpec extends DataSpecBase {
    public static final int FLAGS_NONE;

    public final Uri uri;
    public final byte method;
    public final byte[] body;
    public final Map headers;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public DataSpec(Uri uri, int i, byte[] bArr, Map map, long j, long j2, String str, int i2) {
        long j3 = j;
        long j4 = j2;
        // The position must be zero or more. The length must be positive or -1 for "unbounded", so
        // a length of 0 does not pass.
        ControlUtils.checkGuard(j3 >= 0);
        ControlUtils.checkGuard(j3 >= 0);
        ControlUtils.checkGuard(j4 > 0 || j4 == -1);
        Objects.requireNonNull(uri);
        this.uri = uri;
        this.method = (byte) i;
        // An empty body array is stored as null, so body is either null or non-empty.
        bArr = (bArr == null || bArr.length == 0) ? null : bArr;
        this.body = bArr;
        // The headers are copied and then wrapped as unmodifiable, so later changes to the
        // caller's map do not reach this spec. The map passed in must not be null.
        this.headers = Collections.unmodifiableMap(new HashMap<>(map));
        this.position = j3;
        this.length = j4;
        this.key = str;
        this.flags = i2;
    }

    public final MediaRequest toBuilder() {
        MediaRequest bVar = new MediaRequest();
        bVar.uri = this.uri;
        bVar.type = this.method;
        bVar.data = this.body;
        bVar.headers = this.headers;
        bVar.startPosition = this.position;
        bVar.length = this.length;
        // key is passed on as cacheKey and flags as retryCount.
        bVar.cacheKey = this.key;
        bVar.retryCount = this.flags;
        return bVar;
    }

    /*
     * Returns a spec that starts the given number of bytes later; -1 stays an unbounded length.
     */
    public final DataSpec subrange(long j) {
        long j2 = this.length;
        // For example, length 100 with an offset of 30 gives position + 30 and length 70, while
        // length -1 stays -1.
        long j3 = j2 != -1 ? j2 - j : -1;
        // An offset of 0 always leaves the length unchanged, so this spec itself is returned.
        if (j == 0 && j2 == j3) {
            return this;
        }
        // An offset equal to or greater than a bounded length gives a length of 0 or less, which
        // does not meet the constructor's length condition.
        return new DataSpec(this.uri, this.method, this.body, this.headers, this.position + j, j3, this.key, this.flags);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DataSpec[");
        byte b2 = this.method;
        String name;
        // Method codes map 1 to GET, 2 to POST and 3 to HEAD. Any other code goes to ErrorThrower,
        // and the return of null after it is never reached.
        if (b2 == 1) {
            name = "GET";
        } else if (b2 == 2) {
            name = "POST";
        } else if (b2 == 3) {
            name = "HEAD";
        } else {
            ErrorThrower.throwNewIllegalState();
            return null;
        }
        sb.append(name + " " + this.uri + ", " + this.position + ", " + this.length + ", " + this.key + ", " + this.flags + "]");
        return sb.toString();
    }

    static {
        FLAGS_NONE = 0;
        MediaRegistry.registerModule("media3.datasource");
    }

}
