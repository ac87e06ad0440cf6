/*
 * Routes activity lifecycle events into the Lifecycle an activity provides, and installs a
 * headless reporting fragment once per activity. handleLifecycleEvent has the lifecycle check the
 * main thread before moving it to the event's target state.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;

public abstract class LifecycleDispatcher {
   /**
    * This moves the host's lifecycle to the event's target state. Activities that are not an
    * ResultProvider2, or that have a null lifecycle, are ignored.
    */
   public static void handleLifecycleEvent(Activity activity, LifecycleEvent event) {
      event.getClass();
      if (activity instanceof ResultProvider2) {
         Lifecycle lifecycle = ((ResultProvider2)activity).provide();
         if (CommonUtils2.isNotNull(lifecycle)) {
            lifecycle.enforceMainThread("handleLifecycleEvent");
            lifecycle.moveToState(event.targetState());
         }
      }
   }

   public static void attachReportFragment(BaseActivity activity) {
      // On API 29 and up, lifecycle callbacks are registered as well; the fragment below is still
      // added on every version.
      if (Build.VERSION.SDK_INT >= 29) {
         activity.registerActivityLifecycleCallbacks(new AppFlags.ActivityCallbacks());
      }

      FragmentManager fragmentManager = activity.getFragmentManager();
      // The tag lookup stops a second call from adding another fragment.
      // executePendingTransactions makes the add take effect before this method returns.
      if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         transaction.add(new AppFlags(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
         transaction.commit();
         fragmentManager.executePendingTransactions();
      }
   }
}
