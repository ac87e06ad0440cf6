package unnamed;

import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dev.belsara.app.PlayerActivity;

/**
 * A player dialog that asks for one choice: a title, a line of explanation and the options that
 * the owner adds to optionsLayout. onDismiss runs once the dialog is closed, however that happens,
 * a touch outside it included. defaults is the callers' mask of arguments left at their defaults;
 * this dialog has no optional ones.
 */
public final class PickerDialog {
    public final AlertDialogHolder dialog;
    public final LinearLayout optionsLayout;
    public Task onDismiss;

    public PickerDialog(PlayerActivity activity, String title, String message, int defaults) {
        AlertDialogHolder dialog = new AlertDialogHolder(activity);
        this.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = AppHelpers.createVerticalLayout(activity);
        int padding = AppHelpers.dpToPx(activity, 16);
        root.setPadding(padding, padding, padding, padding);
        root.addView(AppHelpers.createDefaultTextView(activity, title, 16.0f, -1, 8));
        TextView messageView = AppHelpers.createDefaultTextView(activity, message, 13.0f, -570425345, 8);
        messageView.setPadding(0, AppHelpers.dpToPx(activity, 6), 0, AppHelpers.dpToPx(activity, 10));
        root.addView(messageView);
        this.optionsLayout = AppHelpers.createVerticalLayout(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(this.optionsLayout);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Task handler = PickerDialog.this.onDismiss;
                if (handler != null) {
                    handler.run();
                }
            }
        });
    }

    public final void show() {
        this.dialog.show();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }
}
