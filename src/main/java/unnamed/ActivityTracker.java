package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import dev.belsara.app.BelsaRaApplication;

/**
 * Keeps the application's activityRef on the activity in front: the web session host shows its
 * pages over it. The reference is weak, and it is dropped when that activity is destroyed.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final BelsaRaApplication application;

    public ActivityTracker(BelsaRaApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        application.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (application.activityRef.get() == activity) {
            application.activityRef = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
