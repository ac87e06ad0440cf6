/*
 * Task that switches the activity to a neighbouring channel: direction 0 moves to the previous
 * entry, and any other value to the next.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.PlayerActivity;

public final class SeekTask implements Task {
    public final byte direction;
    public final PlaylistSelection provider;
    public final PlayerActivity activity;

    public SeekTask(PlaylistSelection provider, PlayerActivity activity, byte direction) {
        this.direction = direction;
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public final Object run() {
        byte direction = this.direction;
        PlayerActivity activity = this.activity;
        PlaylistSelection provider = this.provider;
        Unit unit = Unit.INSTANCE;
        // Only 0 selects backward; every other byte, not just 1, goes forward.
        switch (direction) {
            case 0:
                int previousMarker = PlayerActivity.initMarker;
                // A null index means no switch; run still returns Unit either way.
                Number num = provider.getRelativeIndex(-1);
                if(num != null) activity.switchChannel(num.intValue(), null);
                return unit;
            default:
                int nextMarker = PlayerActivity.initMarker;
                Number num2 = provider.getRelativeIndex(1);
                if(num2 != null) activity.switchChannel(num2.intValue(), null);
                return unit;
        }
    }
}
