package unnamed;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Fills a given view; single method, so a lambda fits. It serves as an accessibility action of
 * the view: performing the action binds it.
 */
public interface ViewBinder extends AccessibilityViewCommand {
    void bindView(View view);

    @Override
    default boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        bindView(view);
        return true;
    }
}
