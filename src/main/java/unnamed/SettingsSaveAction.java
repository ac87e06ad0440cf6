package unnamed;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

/** Receives a live source whose auto-update switch was just saved: redraws the caller and says what changed. */
public final class SettingsSaveAction implements Callback2 {
    public final Task onChanged;
    public final MainActivity activity;

    public SettingsSaveAction(Task onChanged, MainActivity activity) {
        this.onChanged = onChanged;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        M3uSource updated = (M3uSource) obj;
        this.onChanged.run();
        this.activity.showToast(updated.autoRefresh ? "已开启自动更新" : "已关闭自动更新");
        return Unit.INSTANCE;
    }
}
