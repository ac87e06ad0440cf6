package unnamed;

import java.util.Objects;

/**
 * The audio playback state that the service publishes and the screens show. Some screens read a
 * value under another name: coverUrl is artworkUrl, buffering and connecting are the loading
 * flag, listening is play-when-ready, channelName is the media key (a station page's name for
 * its station), connectionError is error,
 * summary is the source label, bufferedPosition the live offset, and animateArtwork and playing
 * tell whether sound is playing now. active holds while the current item is live (its speed is
 * not changed and a station screen shows it as current); closed holds while nothing is loaded.
 */
public final class PlaybackEvent {
    public final String title;
    public final String artworkUrl;
    public final boolean listening;
    public final boolean connecting;
    public final boolean live;
    public final long position;
    public final long duration;
    public final float speed;
    public final String error;
    public final boolean hasPrevious;
    public final boolean hasNext;
    public final String program;
    public final String episodeTitle;
    public final String summary;
    public final long bufferedPosition;
    public final String key;
    public final String mediaKey;
    public final boolean playing;

    public final String coverUrl;
    public final boolean buffering;
    public final String channelName;
    public final String connectionError;
    public final boolean animateArtwork;
    public final boolean active;
    public final boolean closed;
    /** The title again, for the layouts that only ask whether something is loaded. */
    public final String value;

    public PlaybackEvent(String title, String artworkUrl, boolean listening, boolean connecting, boolean live, long position, long duration, float speed, String error, boolean hasPrevious, boolean hasNext, String program, String episodeTitle, String summary, long bufferedPosition, String key, String mediaKey, boolean playing) {
        this.title = title;
        this.artworkUrl = artworkUrl;
        this.listening = listening;
        this.connecting = connecting;
        this.live = live;
        this.position = position;
        this.duration = duration;
        this.speed = speed;
        this.error = error;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
        this.program = program;
        this.episodeTitle = episodeTitle;
        this.summary = summary;
        this.bufferedPosition = bufferedPosition;
        this.key = key;
        this.mediaKey = mediaKey;
        this.playing = playing;
        this.coverUrl = artworkUrl;
        this.buffering = connecting;
        this.channelName = mediaKey;
        this.connectionError = error;
        this.animateArtwork = playing;
        this.active = live;
        this.closed = TextUtils2.isBlank(title);
        this.value = title;
    }

    /**
     * Every value whose bit is set in defaults takes its default (empty text, false, 0, speed 1);
     * a cleared bit leaves the plain zero value, as no value comes with this form. Bit i is the
     * i-th constructor value, so 262143 (all 18 bits) is the idle state.
     */
    public PlaybackEvent(int defaults) {
        this("", "", false, false, false, 0L, 0L, (defaults & 128) != 0 ? 1.0f : 0.0f, "", false, false, "", "", "", 0L, "", "", false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackEvent)) {
            return false;
        }
        PlaybackEvent other = (PlaybackEvent) obj;
        return this.listening == other.listening && this.connecting == other.connecting && this.live == other.live && this.position == other.position && this.duration == other.duration && Float.compare(this.speed, other.speed) == 0 && this.hasPrevious == other.hasPrevious && this.hasNext == other.hasNext && this.bufferedPosition == other.bufferedPosition && this.playing == other.playing && Objects.equals(this.title, other.title) && Objects.equals(this.artworkUrl, other.artworkUrl) && Objects.equals(this.error, other.error) && Objects.equals(this.program, other.program) && Objects.equals(this.episodeTitle, other.episodeTitle) && Objects.equals(this.summary, other.summary) && Objects.equals(this.key, other.key) && Objects.equals(this.mediaKey, other.mediaKey);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.title, this.artworkUrl, this.listening, this.connecting, this.live, this.position, this.duration, this.speed, this.error, this.hasPrevious, this.hasNext, this.program, this.episodeTitle, this.summary, this.bufferedPosition, this.key, this.mediaKey, this.playing);
    }

    @Override
    public final String toString() {
        return "PlaybackEvent(title=" + this.title + ", playing=" + this.playing + ", connecting=" + this.connecting + ", position=" + this.position + ", duration=" + this.duration + ", error=" + this.error + ")";
    }
}
