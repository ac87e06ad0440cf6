/*
 * Turns an activity's lifecycle into LifecycleEvent values that go to
 * LifecycleDispatcher.handleLifecycleEvent together with the activity. Two paths feed it: the
 * fragment's own callbacks, each of which calls super before dispatch, and ActivityCallbacks,
 * which hooks the Pre and Post variants of the activity callbacks. dispatch checks the API level,
 * so on API 29 and above only ActivityCallbacks sends events.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

/**
 * The fragment that reports its activity's lifecycle events to the activity's Lifecycle
 * (LifecycleDispatcher adds it to each BaseActivity). From API 29 the ActivityCallbacks report
 * them instead, right after the activity's own callbacks, and the fragment only stays attached.
 */
public final class AppFlags extends Fragment {
    public final int kind;

    /**
     * The platform recreates a fragment through its public no-argument constructor, and that path
     * gives kind 0.
     */
    public AppFlags() {
        this(0);
    }

    public AppFlags(int kind) {
        this.kind = kind;
    }

    private void dispatch(LifecycleEvent event) {
        // Below API 29 the fragment is the only path that reports; from 29 on, this check makes
        // the fragment send nothing and leaves reporting to ActivityCallbacks.
        if (Build.VERSION.SDK_INT < 29) {
            LifecycleDispatcher.handleLifecycleEvent(getActivity(), event);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ON_CREATE is sent from onActivityCreated, which runs once the activity's onCreate has
        // returned, and not from the fragment's own onCreate.
        dispatch(LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatch(LifecycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatch(LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(LifecycleEvent.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(LifecycleEvent.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(LifecycleEvent.ON_DESTROY);
    }

    /** API 29+: the events come from the activity's own callbacks, ups after and downs before them. */
    public static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * The plain callbacks stay empty because up events go out in the Post callbacks and down
         * events in the Pre callbacks.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            LifecycleDispatcher.handleLifecycleEvent(activity, LifecycleEvent.ON_CREATE);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            LifecycleDispatcher.handleLifecycleEvent(activity, LifecycleEvent.ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            LifecycleDispatcher.handleLifecycleEvent(activity, LifecycleEvent.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            LifecycleDispatcher.handleLifecycleEvent(activity, LifecycleEvent.ON_PAUSE);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            LifecycleDispatcher.handleLifecycleEvent(activity, LifecycleEvent.ON_STOP);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        /**
         * Saving instance state produces no lifecycle event.
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            LifecycleDispatcher.handleLifecycleEvent(activity, LifecycleEvent.ON_DESTROY);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
