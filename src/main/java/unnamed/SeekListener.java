package unnamed;

import kotlin.Unit;
import dev.belsara.app.PlayerActivity;

/**
 * A one-argument callback of the player screen, chosen by kind. The settings panel and its
 * pickers hand the picked value (a speed, a key or a switch state) to it, and the player screen
 * applies it by kind (PlayerActivity.handlePanelValue); kind 9 is the episode picker's: it gets
 * the picked row's index and switches to that episode.
 */
public final class SeekListener implements Callback2 {
    public final byte kind;
    public final PlayerActivity activity;

    public SeekListener(PlayerActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 9:
                PlayerActivity.switchEpisode(this.activity, ((Number) value).intValue(), false, 6);
                return Unit.INSTANCE;
            default:
                // Kinds 0 to 8 are the settings panel's and the seek buttons' values.
                return this.activity.handlePanelValue(this.kind, value);
        }
    }
}
