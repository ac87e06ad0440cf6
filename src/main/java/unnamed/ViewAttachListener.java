/*
 * A one-shot listener: the view's first attach unregisters it from the owner's view. It then
 * starts a new AttachOwner on that view with a fresh Bundle, the stored state map and the saved
 * elapsed value. Detach does nothing beyond dereferencing its argument.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final AttachOwner owner;
    public final Map state;
    public final long savedElapsed;

    public ViewAttachListener(AttachOwner owner, Map state, long savedElapsed) {
        this.owner = owner;
        this.state = state;
        this.savedElapsed = savedElapsed;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        view.getClass();
        AttachOwner owner = this.owner;
        // Removing itself before starting keeps later attaches from creating another owner.
        owner.view.removeOnAttachStateChangeListener(this);
        View view1 = owner.view;
        new AttachOwner(view1, new Bundle(), state, savedElapsed).start();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        view.getClass();
    }
}
