package unnamed;

import dev.belsara.app.MainActivity;

import java.util.List;

import kotlin.Unit;

/**
 * The line that the user picks when an episode's address lookup gave several: the picked line
 * plays under the episode's title and key, in its queue.
 */
public final class PlaybackAttachResult implements Callback2 {
    public final byte kind;
    public final MainActivity activity;
    public final String title;
    public final List lines;
    public final String key;
    public final ChannelItem episode;

    public PlaybackAttachResult(MainActivity activity, String title, List lines, String key, ChannelItem episode, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.title = title;
        this.lines = lines;
        this.key = key;
        this.episode = episode;
    }

    @Override
    public final Object invoke(Object choice) {
        StreamSource line = (StreamSource) this.lines.get(((Integer) choice).intValue());
        MainActivity.detectFormatAndPlay(this.activity, this.title, line, this.key, this.episode, null, null, 112);
        return Unit.INSTANCE;
    }
}
