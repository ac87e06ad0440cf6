package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The head of an audio playlist. Its play button (ClickActionListener kind 2) starts the tracks
 * from the first one through onPlayFromIndex, or, while they are the queue that the service
 * plays, retries or plays and pauses it.
 */
public final class PlaylistHeaderView extends LinearLayout {
    public final PlaylistInfo info;
    /** The playlist's items, in order. */
    public final ArrayList tracks;
    /** Starts playback at the given index of tracks. */
    public final Callback2 onPlayFromIndex;

    public PlaylistHeaderView(Context context, PlaylistInfo info, ArrayList tracks, Callback2 onPlayFromIndex) {
        super(context);
        this.info = info;
        this.tracks = tracks;
        this.onPlayFromIndex = onPlayFromIndex;
    }

    /** True when the item that the service reports is one of this playlist's tracks. */
    public final boolean matchesQueue(PlaybackEvent snapshot) {
        for (Object track : this.tracks) {
            if (track instanceof PlaybackItem && ((PlaybackItem) track).key.equals(snapshot.key)) {
                return true;
            }
        }
        return false;
    }
}
