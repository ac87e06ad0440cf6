/*
 * Implements ISessionCallback with every callback body empty, so any event sent to it is dropped.
 * Its only state is the RemoteUserInfo handle, which alone decides equals and hashCode, so two
 * instances wrapping equal handles count as the same entry in a map or set.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.media.MediaSessionManager.RemoteUserInfo;

import java.util.Objects;

public final class NoOpServiceCallback implements ISessionCallback {
    public final RemoteUserInfo handle;

    public NoOpServiceCallback(RemoteUserInfo handle) {
        this.handle = handle;
    }

    @Override
    public final void setSessionActivity(int sessionId, PendingIntent pendingIntent) {
    }

    @Override
    public final void onRequestRelease(int sessionId) {
    }

    @Override
    public final void sendCommand(int sessionId, ConstraintId resultInfo) {
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void adjustVolume(int direction, int volume, int flags) {
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact class comparison matches only this final class; Objects.equals treats two null
        // handles as equal.
        return (o != null && o.getClass() == NoOpServiceCallback.class) && Objects.equals(this.handle, ((NoOpServiceCallback) o).handle);
    }

    @Override
    public final void onSessionResult(int resultCode, SessionResult data) {
    }

    @Override
    public final void onMediaItemChanged(int seek, TrackInfo rating) {
    }

    @Override
    public final void onPlaylistChanged(int seek, SessionResult mediaItems) {
    }

    @Override
    public final int hashCode() {
        // Objects.hash wraps the handle in a one-element array, so a null handle hashes to 31 * 1
        // + 0 = 31 instead of throwing.
        return Objects.hash(handle);
    }

    @Override
    public final void onPlaybackInfoChanged(int playWhenReady, ConfigState trackSelectionParameters, TrackInfo trackGroups, boolean isPlaying, boolean positionDiscontinuity) {
    }

    @Override
    public final void onTimelineChanged(int playbackState, RendererSet timeline, boolean playbackParameters, boolean trackSelector, int staticPayload) {
    }
}
