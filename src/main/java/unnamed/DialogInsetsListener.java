package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A listener bound to one owner (target), chosen by kind. Kind 2 watches the window insets of a
 * player dialog and keeps the dialog pinned while the keyboard is open. Kind 4 is the "refresh"
 * accessibility action of a pull-to-refresh layout. Kind 6 collects each parsed result into a list
 * builder. Kind 8 receives the messages that a page's media observer script posts, and hands each
 * valid video candidate on to the bridge's listener. rendered is the owner as a back-handling
 * dispatcher reads it.
 */
public final class DialogInsetsListener implements View.OnApplyWindowInsetsListener, AccessibilityViewCommand, Action2 {
    public final byte kind;
    public final Object target;
    public final Object rendered;

    public DialogInsetsListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        this.rendered = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        AlertDialogHolder dialog = (AlertDialogHolder) this.target;
        boolean keyboard = WindowInsetsCompat.toWindowInsetsCompat(insets, view).isVisible(WindowInsetsCompat.Type.ime());
        if (dialog.pinned != keyboard) {
            dialog.pinned = keyboard;
            dialog.updatePending(true);
        }
        return view.onApplyWindowInsets(insets);
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        // Starts a refresh unless one is already running, as a tap on the indicator does.
        return ((PullRefreshLayout) this.target).performClick();
    }

    @Override
    public final void accept(Object result) {
        ((RenderBuilder) this.target).add(result);
    }

    /**
     * A message is a JSON object describing one media element of the page. Malformed messages and
     * addresses other than http(s) are dropped.
     */
    public final void onMessage(String data) {
        WebMediaBridge bridge = (WebMediaBridge) this.target;
        try {
            JSONObject message = new JSONObject(data);
            String url = message.optString("url");
            if (!WebMediaBridge.isValidHttpUrl(url)) {
                return;
            }
            bridge.listener.invoke(new VideoCandidate(url, message.optString("page"), message.optBoolean("hasElement"),
                    message.optDouble("duration", 0.0), message.optInt("readyState")));
        } catch (JSONException e) {
            // Not a message from the observer script.
        }
    }
}
