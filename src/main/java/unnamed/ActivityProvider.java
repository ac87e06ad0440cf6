/*
 * A task whose run returns the activity currently held in the application object's activityRef,
 * cast to Activity.
 */
package unnamed;

import android.app.Activity;

import dev.belsara.app.BelsaRaApplication;

public final class ActivityProvider implements Task {
    public final byte kind;
    public final BelsaRaApplication application;

    public ActivityProvider(BelsaRaApplication application, byte kind) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public final Object run() {
        // Every kind value, whether 0, 1 or any other, reads the same reference, so kind does not
        // change the result; a null reference passes the cast and is returned as null.
        byte kind = this.kind;
        BelsaRaApplication application = this.application;

        switch (kind) {
            case 0:
                return (Activity) application.activityRef.get();

            case 1:
                return (Activity) application.activityRef.get();

            default:
                return (Activity) application.activityRef.get();
        }
    }
}
