package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** The beta expiry notice's only button: it closes the whole app. */
public final class ReleaseNoticeClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ReleaseNoticeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finishAffinity();
        this.activity.finishAndRemoveTask();
    }
}
