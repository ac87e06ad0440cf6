/*
 * Applies one deferred UI change to a PlayerActivity, chosen by kind. Kind 0 resizes whichever of
 * the settings, control and list dialogs exist. Kinds 1 to 4 each hide one chrome element, with
 * kinds 1 and 2 first checking an activity flag. Every other kind shows the same loading label
 * while source work is still in progress. Any branch that reaches chrome throws through Intrinsics
 * if chrome was never set.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import dev.belsara.app.PlayerActivity;

public final class PlayerUiUpdater implements Runnable {
    /**
     * 0 resizes the dialogs and 1 to 4 hide a chrome element. Every other value, negative ones
     * included, runs the loading-label branch.
     */
    public final byte kind;
    public final PlayerActivity activity;

    public PlayerUiUpdater(PlayerActivity playerActivity, byte kind) {
        this.kind = kind;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        byte i = this.kind;
        PlayerActivity playerActivity = this.activity;
        switch (i) {
            case 0: {
                PlaybackSettingsPanel playerController = playerActivity.selectionHolder;
                if (playerController != null) {
                    Context context = playerController.context;
                    Activity activity = null;
                    // The panel's context need not be an Activity; when it is not, the panel
                    // dialog is left unsized.
                    if (context instanceof Activity)
                        activity = (Activity) context;
                    if (activity != null) {
                        // The control dialog below is sized with the same 280 and 12 arguments.
                        CommonUtils.sizeDialogWindow(playerController.dialog, activity, null, 280, 12);
                    }
                }
                DanmakuManager videoController = playerActivity.playerController;
                if (videoController != null) {
                    BindingInfo controlDialogController = videoController.dialog;
                    if (controlDialogController != null) {
                        Dialog dialog = (AlertDialogHolder) controlDialogController.dialog;
                        // The control dialog is resized only while it is showing, and its root is
                        // asked to lay out again before the window is sized.
                        if (dialog.isShowing()) {
                            ((LinearLayout) controlDialogController.root).requestLayout();
                            CommonUtils.sizeDialogWindow(dialog, (PlayerActivity) controlDialogController.activity, null, 280, 12);
                        }
                    }
                }
                Dialog videoAddListDialog = playerActivity.listDialog;
                if (videoAddListDialog != null) {
                    // With a pending add target, the list dialog gets the fixed 360 and 8 sizing.
                    // Otherwise its height is computed from the number of sources.
                    if (playerActivity.pendingAddTarget != null) {
                        CommonUtils.sizeDialogWindow(videoAddListDialog, playerActivity, null, 360, 8);
                    } else {
                        ChannelItem videoQuickPanelController = playerActivity.episodePlaylist;
                        int size = 0;
                        if (videoQuickPanelController != null) {
                            size = videoQuickPanelController.sources.size();
                        }
                        // The row count is capped at 12. For example, 5 sources give dpToPx(5 * 56
                        // + 96) = dpToPx(376), 20 sources give dpToPx(768), and no playlist gives
                        // dpToPx(96).
                        if (size > 12)
                            size = 12;
                        CommonUtils.sizeDialogWindow(videoAddListDialog, playerActivity, AppHelpers.dpToPx(playerActivity, size * 56 + 96), 0, 16);
                    }
                }
                break;
            }
            case 1: {
                // This is skipped while either overlay flag is set, so the message then stays
                // visible.
                if (!playerActivity.overlayHeld && !playerActivity.overlayTouched) {
                    PlayerControls videoChromeController = playerActivity.chrome;
                    if (videoChromeController == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }

                    // 8 is View.GONE.
                    videoChromeController.message.setVisibility(8);
                    break;
                }
                break;
            }
            case 2: {
                // The tip bar is hidden only when autoHideHint is set; otherwise it stays.
                if (playerActivity.autoHideHint) {
                    PlayerControls playerControls = playerActivity.chrome;
                    if (playerControls == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }

                    playerControls.tipBar.setVisibility(8);
                }
                break;
            }
            case 3: {
                PlayerControls chrome = playerActivity.chrome;
                if (chrome == null) {
                    Intrinsics.throwUninitializedProperty("chrome");
                    throw null;
                }
                // Kinds 3 and 4 have no guard and hide their view every time they run.
                chrome.hintContainer.setVisibility(8);
                break;
            }
            case 4: {
                PlayerControls chrome = playerActivity.chrome;
                if (chrome == null) {
                    Intrinsics.throwUninitializedProperty("chrome");
                    throw null;
                }
                chrome.unlockButton.setVisibility(8);
                break;
            }
            case 5: {
                // The label is shown only while loading is active and the source is still
                // resolving or processing; if both have already finished, the label is left alone.
                if (playerActivity.loadingActive && (playerActivity.sourceResolving || playerActivity.sourceProcessing)) {
                    PlayerControls chrome = playerActivity.chrome;
                    if (chrome == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    // The text is set before the label is made visible (0 is View.VISIBLE), so it
                    // does not appear with older text.
                    chrome.loadingLabel.setText("正在完成源处理");
                    PlayerControls chrome1 = playerActivity.chrome;
                    if (chrome1 == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    chrome1.loadingLabel.setVisibility(0);
                }
                break;
            }
            case 6: {
                // Kinds 6, 7 and the default run the same check and update as kind 5.
                if (playerActivity.loadingActive && (playerActivity.sourceResolving || playerActivity.sourceProcessing)) {
                    PlayerControls chrome = playerActivity.chrome;
                    if (chrome == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    chrome.loadingLabel.setText("正在完成源处理");
                    PlayerControls chrome1 = playerActivity.chrome;
                    if (chrome1 == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    chrome1.loadingLabel.setVisibility(0);
                }
                break;
            }
            case 7: {
                if (playerActivity.loadingActive && (playerActivity.sourceResolving || playerActivity.sourceProcessing)) {
                    PlayerControls chrome = playerActivity.chrome;
                    if (chrome == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    chrome.loadingLabel.setText("正在完成源处理");
                    PlayerControls chrome1 = playerActivity.chrome;
                    if (chrome1 == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    chrome1.loadingLabel.setVisibility(0);
                }
                break;
            }
            default: {
                if (playerActivity.loadingActive && (playerActivity.sourceResolving || playerActivity.sourceProcessing)) {
                    PlayerControls chrome = playerActivity.chrome;
                    if (chrome == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    chrome.loadingLabel.setText("正在完成源处理");
                    PlayerControls chrome1 = playerActivity.chrome;
                    if (chrome1 == null) {
                        Intrinsics.throwUninitializedProperty("chrome");
                        throw null;
                    }
                    chrome1.loadingLabel.setVisibility(0);
                }
                break;
            }
        }
    }
}
