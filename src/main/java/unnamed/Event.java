package unnamed;

import android.os.SystemClock;

/**
 * A playback failure as the player reports it: its type (0 source, 1 renderer, 2 unexpected,
 * 3 remote), the error code (for example 1000 unspecified, 1003 timeout) and when it happened.
 */
public final class Event extends Exception {
    public final int type;
    public final int errorCode;
    public final long timestampMs;

    public Event(int type, Throwable cause, int errorCode) {
        super(messageFor(type), cause);
        this.type = type;
        this.errorCode = errorCode;
        this.timestampMs = SystemClock.elapsedRealtime();
    }

    private static String messageFor(int type) {
        switch (type) {
            case 0:
                return "Source error";
            case 1:
                return "Renderer error";
            case 3:
                return "Remote error";
            default:
                return "Unexpected runtime error";
        }
    }
}
