package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * The outcome of a session command as a controller receives it: a result code (0 success, 1 the
 * command was cancelled, negative codes errors such as -1 unknown, -6 not supported, -100 session
 * released), extras and the elapsed-realtime moment the result was made.
 */
public final class SessionResult {
    public static final String FIELD_RESULT_CODE = Integer.toString(0, 36);
    public static final String FIELD_EXTRAS = Integer.toString(1, 36);
    public static final String FIELD_COMPLETION_TIME_MS = Integer.toString(2, 36);

    public final int resultCode;
    public final Bundle extras;
    public final long completionTimeMs;

    public SessionResult(int resultCode) {
        this(resultCode, Bundle.EMPTY, SystemClock.elapsedRealtime());
    }

    public SessionResult(int resultCode, Bundle extras, long completionTimeMs) {
        this.resultCode = resultCode;
        this.extras = new Bundle(extras);
        this.completionTimeMs = completionTimeMs;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(FIELD_RESULT_CODE, this.resultCode);
        bundle.putBundle(FIELD_EXTRAS, this.extras);
        bundle.putLong(FIELD_COMPLETION_TIME_MS, this.completionTimeMs);
        return bundle;
    }

    public static SessionResult fromBundle(Bundle bundle) {
        Bundle extras = bundle.getBundle(FIELD_EXTRAS);
        return new SessionResult(bundle.getInt(FIELD_RESULT_CODE, -1), extras == null ? Bundle.EMPTY : extras,
                bundle.getLong(FIELD_COMPLETION_TIME_MS, SystemClock.elapsedRealtime()));
    }
}
