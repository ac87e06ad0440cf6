package unnamed;

import android.view.View;

/**
 * The focus and accessibility helpers, and the job factories, of Dispatchers2 under the name
 * that some screens use; each call goes straight to Dispatchers2.
 */
public abstract class ViewAccessibility {
    public static ChainTail newJob() {
        return Dispatchers2.newJob();
    }

    public static ChainTail createJob() {
        return Dispatchers2.createJob();
    }

    public static void applyFocusStyle(View view) {
        Dispatchers2.applyFocusStyle(view);
    }

    public static void applyTo(View view) {
        Dispatchers2.applyFocusStyle(view);
    }

    public static void markAccessible(View view) {
        Dispatchers2.markAccessible(view);
    }

    public static void markAsButton(View view) {
        Dispatchers2.markAccessible(view);
    }
}
