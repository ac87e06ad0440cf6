package unnamed;

import android.util.Pair;
import android.view.View;

/**
 * The video player that the player screen drives, whichever engine plays. Positions and durations
 * are in milliseconds; a duration of 0 or less is unknown. isPreparing is true for live sources
 * and getRemainingTime gives the distance to a live edge. The default methods derive what the
 * screen asks from the rest.
 */
public interface MediaPlayer2 {
    void release();

    /** True once release has been called: the engine plays nothing any more. */
    boolean isReleased();

    long getBufferedPosition();

    View getView();

    void play();

    void pause();

    boolean isPlaying();

    boolean isBuffering();

    long getDuration();

    long getPosition();

    void seekTo(long positionMs);

    boolean isCompleted();

    boolean isLoading();

    void replay();

    ValuePair getVideoSize();

    Double getPixelAspectRatio();

    void setPlaybackSpeed(float speed);

    boolean isPreparing();

    boolean isSeekable();

    Long getRemainingTime();

    void setScaleMode(String mode);

    boolean isEnded();

    boolean isLongForm();

    /** Ready to play on: not waiting for data and not at the end. */
    default boolean isReady() {
        return !isBuffering() && !isEnded();
    }

    default void setSpeed(float speed) {
        setPlaybackSpeed(speed);
    }

    /** Position as a share of a known duration, e.g. 30 s of 120 s gives 0.25; null when unknown. */
    default Double getFraction() {
        long duration = getDuration();
        if (duration <= 0) {
            return null;
        }
        return (double) getPosition() / (double) duration;
    }

    /** The video's width and height, or null before the size is known. */
    default Pair getCurrentPair() {
        ValuePair size = getVideoSize();
        return size == null ? null : new Pair(size.first, size.second);
    }
}
