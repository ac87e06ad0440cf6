package unnamed;

import dev.belsara.app.AudioPlayerActivity;

import java.util.List;

import kotlin.Unit;

/**
 * The audio player's toolbar: kind 0 goes back, kind 1 offers the playback options (speed,
 * fetching the address again, stopping), which MultiLambda kind 1 carries out.
 */
public final class ToolbarClickListener implements Task {
    public final AudioPlayerActivity activity;
    public final byte kind;

    public ToolbarClickListener(AudioPlayerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return Unit.INSTANCE;
            default:
                List options = CollectionUtils.asList(new String[]{"播放速度", "重新获取地址", "停止播放"});
                DialogHelper.showOptionPickerWithDefault(this.activity, "更多播放选项", options, 0, new MultiLambda(options, this.activity, (byte) 1), 24);
                return Unit.INSTANCE;
        }
    }
}
