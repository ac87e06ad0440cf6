/*
 * Runnable that carries a target, an extra object and an int, and runs one of four tasks picked by
 * mode. Mode 0 restores saved page positions from shared preferences into an attached view group.
 * Mode 1 delivers an intent-sender failure to a result launcher. Mode 2 notifies the active
 * listeners of a set. Any other mode waits for a session command's future and sends the result
 * back over a remote callback. The two constructors differ only in argument order.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0, 1 and 2 takes the default
     * session-result branch.
     */
    public final byte mode;
    public final Object target;
    public final Object extra;
    public final int value;

    public DispatchTask2(Object target, Object extra, int value, byte mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
        this.value = value;
    }

    public DispatchTask2(Object target, int value, Object extra, byte mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte mode = this.mode;
        int value = this.value;
        Object extra = this.extra;
        Object target = this.target;
        switch (mode) {
            case 0: {
                View viewGroup = (ViewGroup) target;
                LibraryPanel itemBinder = (LibraryPanel) extra;
                // Runs only while the view is attached and only when adding this page number to
                // dirtyPages reports it as new, so each page is restored at most once; a detached
                // view does not mark the page.
                if (viewGroup.isAttachedToWindow() && itemBinder.dirtyPages.add(value)) {
                    // Restore the saved positions of this library page
                    String libraryKey = "library_position_".concat(String.valueOf(value));
                    SharedPreferences prefs = itemBinder.getContext().getSharedPreferences("ui_state", 0);
                    // The stored string is a JSON object that maps keys to int arrays; with no
                    // entry under this key, nothing is restored.
                    String jsonString = prefs.getString(libraryKey, null);

                    if (jsonString != null) {
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            Bundle bundle = new Bundle();
                            Iterator keys = json.keys();
                            // getClass() throws NullPointerException if keys() returned null.
                            keys.getClass();
                            while (keys.hasNext()) {
                                String next = (String) keys.next();
                                JSONArray positionsArray = json.getJSONArray(next);
                                int[] positions = new int[positionsArray.length()];
                                for (int k = 0; k < positions.length; k++) {
                                    positions[k] = positionsArray.getInt(k);
                                }
                                bundle.putIntArray(next, positions);
                            }
                            // For example, {"a":[3,7]} becomes the int array [3, 7] under key "a"
                            // in the bundle. Any exception while parsing or starting is caught and
                            // dropped, so the positions simply stay unrestored.
                            AttachOwner attachOwner = new AttachOwner(viewGroup, bundle, null, 0L);
                            attachOwner.start();
                        } catch (Throwable th) {
                        }
                    }
                }
                return;
            }
            case 1: {
                ResultLauncher resultLauncher = (ResultLauncher) target;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) extra;
                // Result code 0 (Activity.RESULT_CANCELED), with the exception stored under the
                // AndroidX send-intent-exception extra, lets the launcher report the failed send
                // for request code value.
                resultLauncher.deliverResult(value, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException));
                return;
            }
            case 2: {
                CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) target;
                Callback callback = (Callback) extra;
                // A CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed by
                // callbacks do not disturb this loop.
                for (Object obj : (Iterable) copyOnWriteArraySet) {
                    Listener listener = (Listener) obj;
                    if (!listener.cancelled) {
                        int value2 = value;
                        // -1 means there is nothing to add; any other value goes into each active
                        // listener's sink before dispatched is set and its callback runs.
                        if (value2 != -1) {
                            listener.sink.add(value2);
                        }
                        listener.dispatched = true;
                        callback.invoke(listener.value);
                    }
                }
                return;
            }
            default: {
                MediaSession2 holder = (MediaSession2) target;
                Future commandResult = (CommandResult) extra;
                SessionResult result;
                try {
                    // get() blocks this thread until the command completes.
                    result = (SessionResult) commandResult.get();
                    Checks.checkNotNull("SessionResult must not be null", result);
                }
                catch (CancellationException e) {
                    Checks.logWarningWithThrowable("MCImplBase", "Session operation cancelled", e);
                    // Cancellation yields SessionResult(1). Failure or interruption yields
                    // SessionResult(-1).
                    result = new SessionResult(1);
                }
                catch (ExecutionException | InterruptedException e) {
                    Checks.logWarningWithThrowable("MCImplBase", "Session operation failed", e);
                    result = new SessionResult(-1);
                }
                // With no session callback the result is dropped; a RemoteException while sending
                // is logged and not rethrown.
                RemoteCallback callback2 = holder.session;
                if (callback2 != null) {
                    try {
                        callback2.sendResult(holder.controllerStub, value, result.toBundle());
                    } catch (RemoteException e) {
                        Checks.logWarning("MCImplBase", "Error in sending");
                    }
                }
                return;
            }
        }
    }
}
