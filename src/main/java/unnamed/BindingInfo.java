package unnamed;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import dev.belsara.app.PlayerActivity;

/**
 * A side panel dialog of the player: a header area, a scrolling body (container) and a row area
 * for actions under it, anchored to the end edge like the playback settings panel. The owner fills
 * the three areas and shows dialog; onDismiss runs once it is closed, however that happens. root
 * and panelRoot, dialog and panelDialog name the same views.
 */
public final class BindingInfo {
    public final PlayerActivity activity;
    public final AlertDialogHolder dialog;
    public final AlertDialogHolder panelDialog;
    public final LinearLayout root;
    public final LinearLayout panelRoot;
    public final LinearLayout headerContainer;
    public final LinearLayout container;
    public final LinearLayout actionContainer;
    public Task onDismiss;

    public BindingInfo(PlayerActivity activity) {
        this.activity = activity;
        AlertDialogHolder dialog = new AlertDialogHolder(activity);
        this.dialog = dialog;
        this.panelDialog = dialog;
        // Window features must be requested before any content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = AppHelpers.createVerticalLayout(activity);
        int padding = AppHelpers.dpToPx(activity, 4);
        root.setPadding(padding, padding, padding, padding);
        this.root = root;
        this.panelRoot = root;
        this.headerContainer = AppHelpers.createVerticalLayout(activity);
        root.addView(this.headerContainer, new LinearLayout.LayoutParams(-1, -2));
        // Only the body scrolls; the header and the actions stay in place.
        this.container = AppHelpers.createVerticalLayout(activity);
        MaxHeightScrollView scroll = new MaxHeightScrollView(activity);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.addView(this.container);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        this.actionContainer = AppHelpers.createVerticalLayout(activity);
        root.addView(this.actionContainer, new LinearLayout.LayoutParams(-1, -2));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                execute();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, anchored to the end edge (END | CENTER_VERTICAL) and not dimming the video.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(8388629);
            window.setDimAmount(0.0f);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Closes the panel; onDismiss follows through the dialog's dismiss listener. */
    public final void dismiss() {
        this.dialog.dismiss();
    }

    /** Runs the owner's dismiss handler, if one is set. */
    public final void execute() {
        Task handler = this.onDismiss;
        if (handler != null) {
            handler.run();
        }
    }
}
