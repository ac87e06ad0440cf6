/*
 * Runs one of six player actions on a PlayerActivity, chosen by the actionId fixed at
 * construction: step to the previous or next episode, open an episode picker dialog, hand a
 * PlayerUiUpdater with code 7 or 8 to runOnUiThread, or resume play when the stream is live. Each
 * branch returns Unit.INSTANCE to satisfy Task. The picker first closes the settings panel, any
 * open dialog and the danmaku panel and hides the controls, then builds a dialog whose adapter,
 * close button and dismiss listener all refer back to the same host.
 */
package unnamed;

import kotlin.Unit;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.PlayerActivity;
import dev.belsara.app.R;

import java.util.ArrayList;

public final class PlayerDialogAction implements Task {
    public final byte actionId;
    public final PlayerActivity activity;

    public PlayerDialogAction(PlayerActivity activity, byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final  Object run() {
        switch (actionId) {
            case 0:
                PlayerActivity host = activity;
                ChannelItem current = host.queue;
                // With no current queue the rank counts as 0, so the index passed on is -1;
                // switchEpisode receives it unchanged.
                int rank = current != null ? current.rank : 0;
                PlayerActivity.switchEpisode(host, rank - 1, false, 6);
                return Unit.INSTANCE;
            case 1:
                showEpisodePicker();
                return Unit.INSTANCE;
            case 2:
                showNextEpisode();
                return Unit.INSTANCE;
            case 3:
                PlayerActivity target = activity;
                target.runOnUiThread(new PlayerUiUpdater(target, (byte) 7));
                return Unit.INSTANCE;
            case 4:
                target = activity;
                target.runOnUiThread(new PlayerUiUpdater(target, (byte) 8));
                return Unit.INSTANCE;
            default:
                resumePlayback();
                return Unit.INSTANCE;
        }
    }

    private void showEpisodePicker() {
        PlayerActivity host = activity;
        ChannelItem episode = host.queue;
        if (episode != null) {
            PlaybackSettingsPanel panel = host.settingsPanel;
            if (panel != null) {
                panel.dismiss();
            }


            Dialog openDialog = host.activeDialog;
            if (openDialog != null) {
                openDialog.dismiss();
            }


            DanmakuManager danmakuManager = host.danmakuManager;
            if (danmakuManager != null) {
                danmakuManager.dismissPanel();
            }


            // The pending auto-hide runnable is dropped before the chrome is hidden, so it does
            // not run later while the picker is up.
            host.uiHandler.removeCallbacks(host.hideControlsRunnable);
            host.setChromeVisible(false, false);
            // restoreAction is not run here; it goes to the dismiss listener below together with
            // closeCallback.
            PlayerAction restoreAction = new PlayerAction(host, (byte) 21);
            final ChannelItem closeDfn = episode;
            SeekListener uiContext = new SeekListener(host, (byte) 9);
            DrawableFactory xUtils = BackupRestoreManager.lock;
            // lastRunMillis is read once and passed to EpisodeAdapter, so the adapter sees the
            // value from when the picker opened.
            final long lastRunMillis = BackupRestoreManager.lastRunMillis;

            final Dialog dialog = new Dialog(host, R.style.Theme_BelsaRa_Dialog);
            dialog.requestWindowFeature(1);

            // 根布局
            final LinearLayout root = AppHelpers.createVerticalLayout(host);
            final PlayerActivity ctx = host;
            root.setPadding(
                    AppHelpers.dpToPx(ctx, 12),
                    AppHelpers.dpToPx(ctx, 10),
                    AppHelpers.dpToPx(ctx, 12),
                    AppHelpers.dpToPx(ctx, 12)
            );

            // 标题行
            final LinearLayout headerRow = AppHelpers.createHorizontalRow(host);
            headerRow.setGravity(16);

            // 标题栏：选集 + 剧集信息
            final LinearLayout titleCol = AppHelpers.createVerticalLayout(host);
            final PlayerActivity ctx2 = host;
            titleCol.setPadding(
                    AppHelpers.dpToPx(ctx2, 8),
                    AppHelpers.dpToPx(ctx2, 6),
                    AppHelpers.dpToPx(ctx2, 8),
                    AppHelpers.dpToPx(ctx2, 6)
            );

            final TextView tvTitle = AppHelpers.createTextView(host, "选择集数", 15.0F, -1, true);
            final PlayerActivity ctx3 = host;
            tvTitle.setShadowLayer(AppHelpers.dpToPx(ctx3, 3), 0.0F, 1.0F, -16777216);
            titleCol.addView(tvTitle);

            // The subtitle shows the item id and source count, e.g. id "A" with 24 sources gives
            // "A · 24 集", cut to one line with a trailing ellipsis.
            final TextView tvSub = AppHelpers.createDefaultTextView(
                    host,
                    closeDfn.id + " · " + closeDfn.sources.size() + " 集",
                    12.0F,
                    -637534209,
                    8
            );
            tvSub.setMaxLines(1);
            tvSub.setEllipsize(TextUtils.TruncateAt.END);
            tvSub.setPadding(0, AppHelpers.dpToPx(host, 4), 0, 0);
            final PlayerActivity ctx4 = host;
            tvSub.setShadowLayer(AppHelpers.dpToPx(ctx4, 3), 0.0F, 1.0F, -16777216);
            titleCol.addView(tvSub);
            // Width 0 with weight 1 lets the title column take all header width left over after
            // the 48 dp close button.
            headerRow.addView(titleCol, new LinearLayout.LayoutParams(0, -2, 1.0F));

            // 关闭按钮
            final Dialog dialogRef = dialog;
            final IconButton closeBtn = new IconButton(
                    host, "close", "关闭选集",
                    20, false, new DispatchTask3(dialogRef, (byte) 15)
            );
            headerRow.addView(closeBtn,
                    new LinearLayout.LayoutParams(
                            AppHelpers.dpToPx(host, 48),
                            AppHelpers.dpToPx(host, 48)
                    )
            );
            root.addView(headerRow);

            // 列表中是否存在与最后一集分组不同的剧集
            final ArrayList sources = episode.sources;
            boolean isSourceSwitch = false;
            int sourceCount = sources.size();
            // The loop runs only when sources is non-empty, so CollectionUtils.last has an
            // element; isSourceSwitch turns true at the first source whose group CoreHelpers.a
            // does not accept against the last source's group.
            for (int i = 0; i < sourceCount; i++) {
                if (!CoreHelpers.a(((LinkEntry) sources.get(i)).group,
                        ((LinkEntry) CollectionUtils.last(closeDfn.sources)).group)) {
                    isSourceSwitch = true;
                    break;
                }
            }

            // RecyclerView 集数列表
            RecyclerView rv = new RecyclerView(host);
            LinearLayoutManager layoutManager = new LinearLayoutManager(rv.getContext(), 1, false);
            rv.setLayoutManager(layoutManager);
            rv.setVerticalScrollBarEnabled(false);
            rv.setClipToPadding(false);
            rv.setAdapter(
                    new EpisodeAdapter(
                            closeDfn, host, isSourceSwitch, dialog,
                            lastRunMillis, uiContext
                    )
            );
            // Scrolling to the item's rank brings the current episode into view when the dialog
            // opens.
            rv.scrollToPosition(closeDfn.rank);

            // Zero height with weight 1 makes the list fill the vertical space left under the
            // header row, 8 dp below it.
            LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
            rvParams.topMargin = AppHelpers.dpToPx(host, 8);
            root.addView(rv, (ViewGroup.LayoutParams) rvParams);

            // 组装 Dialog
            dialogRef.setContentView(root);
            dialogRef.setCanceledOnTouchOutside(true);
            ArgCallback closeCallback = new ArgCallback(dialogRef, (byte) 3);
            // closeCallback goes to the host's lifecycleRegistry when one exists and, with
            // restoreAction, to the dismiss listener set next.
            Lifecycle callbackRegistry = host.lifecycleRegistry;
            if (callbackRegistry != null) {
                callbackRegistry.a(closeCallback);
            }

            dialogRef.setOnDismissListener(new DialogDismissAction(host, closeCallback, restoreAction, (byte) 1));
            Window window = dialogRef.getWindow();
            if (window != null) {
                // A transparent background and zero dim leave the content behind the picker
                // visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setDimAmount(0.0F);
                window.clearFlags(2);
            }
            dialogRef.show();

            // Height covers at most 12 rows of 56 dp plus 96 dp; e.g. 5 sources give 376 dp, while
            // 30 sources are capped at 12 and give 768 dp.
            int displayCount = closeDfn.sources.size() > 12 ? 12 : closeDfn.sources.size();
            int desiredHeight = AppHelpers.dpToPx(host, displayCount * 56 + 96);
            CommonUtils.sizeDialogWindow(dialog, host, desiredHeight, 0, 16);
            // Stored so that the next picker call, which dismisses host.activeDialog first, closes
            // this one before opening another.
            host.activeDialog = dialog;
        }
    }

    private void showNextEpisode() {
        PlayerActivity host = activity;
        ChannelItem current = host.queue;
        // With no queue the next index is 1.
        PlayerActivity.switchEpisode(host, (current != null ? current.rank : 0) + 1, false, 6);
    }

    private void resumePlayback() {
        PlayerActivity host = activity;
        // Nothing happens unless isLiveStream() is true; then playWhenReady is set even if no
        // player exists yet, the chrome is shown and scheduleHideControls is called.
        if (host.isLiveStream()) {
            host.playWhenReady = true;
            MediaPlayer2 player = host.player;
            if (player != null) {
                player.play();
            }

            host.setChromeVisible(true, true);
            host.scheduleHideControls();
        }
    }

}
