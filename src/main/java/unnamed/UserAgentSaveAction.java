/*
 * Callback run with the saved M3uSource that closes the dialog and runs onSaved; the extra step
 * that follows depends on mode, which is set by the order of the constructor arguments.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

// mode 0：关闭弹窗、请求拉取该源后回调；mode 1：关闭弹窗、回调并提示 UA 已保存
public final class UserAgentSaveAction implements Callback2 {

    public final byte mode;
    public final SheetDialog dialog;
    public final Task onSaved;
    public final MainActivity activity;

    public UserAgentSaveAction(SheetDialog welcomeWelcomeDialog, Task task, MainActivity mainActivity) {
        // Dialog, task, activity order gives mode 1.
        this.mode = 1;
        this.dialog = welcomeWelcomeDialog;
        this.onSaved = task;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = MainActivity.BASE_MARGIN_DP;
        switch (this.mode) {
            case 0:
                M3uSource m3uSource = (M3uSource) obj;
                this.dialog.dismiss();
                // Mode 0 requests a fetch for the source with the true flag before onSaved runs.
                XmltvProgrammeCache.LOCK.getInstance(this.activity).requestFetch(m3uSource, true);
                this.onSaved.run();
                break;
            default:
                // The source is cast but otherwise unused here; a non-M3uSource throws
                // ClassCastException.
                M3uSource m3uSource2 = (M3uSource) obj;
                this.dialog.dismiss();
                this.onSaved.run();
                this.activity.showToast("UA 已保存，下次播放生效");
                break;
        }

        return Unit.INSTANCE;
    }

    public UserAgentSaveAction(SheetDialog dialog, MainActivity mainActivity, Task task) {
        // Dialog, activity, task order gives mode 0.
        this.mode = 0;
        this.dialog = dialog;
        this.activity = mainActivity;
        this.onSaved = task;
    }
}
