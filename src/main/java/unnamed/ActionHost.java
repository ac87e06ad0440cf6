package unnamed;

import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

/**
 * A pair of objects serving one of several small jobs, chosen by kind. The callers read the pair
 * as owner and target, or by the names of the job.
 * <ul>
 * <li>1: the events of one player update, as a set of event flags (owner) and their times
 * (target).</li>
 * <li>6: the cookies of one WebView profile: the session store (sessionStore) and the profile
 * name (cookiePath). applyCookies and putHeader write cookies into that profile.</li>
 * <li>7: the tracks of a chunk: track types (owner, int[]) and their outputs (target,
 * TrackOutput[]); createTrack hands out the output of a type.</li>
 * <li>22: a seek table: sample times (timesUs) and byte offsets (offsets).</li>
 * <li>25: the completion of an HTTP call awaited by a coroutine: the waiter (owner) is resumed
 * with what the handler (target) makes of the response, or with the failure.</li>
 * </ul>
 * The other kinds hold one object for their owner: 0 the bitmap loader that it caches for, 9 the
 * sheet whose insets it follows while the keyboard moves (onProgress, onEnd).
 */
public final class ActionHost implements DataSource {
    public final byte kind;
    public final Object owner;
    public final Object target;
    public final Object sessionStore;
    public final Object cookiePath;
    public final Object timesUs;
    public final Object offsets;

    /** Kind 0: the last bitmap request (bytes or uri) and its future, handed out again for the same request. */
    public Object lastRequest;
    public Future lastFuture;

    public ActionHost(Object owner, Object target, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.sessionStore = owner;
        this.cookiePath = target;
        this.timesUs = owner;
        this.offsets = target;
    }

    public ActionHost(Object owner, byte kind) {
        this(owner, null, kind);
    }

    public ActionHost(Object owner) {
        this(owner, null, (byte) 0);
    }

    /**
     * A store with a profile name is that profile's cookies; any other pair is a player update's
     * events.
     */
    public ActionHost(Object owner, Object target) {
        this(owner, target, owner instanceof WebSessionStore ? (byte) 6 : (byte) 1);
    }

    /** Kind 0: the same bytes as last time get the same future; others go to the loader (owner). */
    @Override
    public final Future decodeBitmap(byte[] data) {
        if (this.lastRequest instanceof byte[] && Arrays.equals((byte[]) this.lastRequest, data)) {
            return this.lastFuture;
        }
        Future future = ((DataSource) this.owner).decodeBitmap(data);
        this.lastRequest = data;
        this.lastFuture = future;
        return future;
    }

    /** Kind 0: the same uri as last time gets the same future; others go to the loader (owner). */
    @Override
    public final Future loadBitmap(Uri uri) {
        if (this.lastRequest instanceof Uri && this.lastRequest.equals(uri)) {
            return this.lastFuture;
        }
        Future future = ((DataSource) this.owner).loadBitmap(uri);
        this.lastRequest = uri;
        this.lastFuture = future;
        return future;
    }

    private CookieManager cookieManager() {
        return ((WebSessionStore) this.sessionStore).getCookieManager((String) this.cookiePath);
    }

    /**
     * Stores each Set-Cookie line for url in the profile, then writes the profile's cookies out.
     */
    public final void applyCookies(String url, List cookies) {
        CookieManager manager = cookieManager();
        for (Object cookie : cookies) {
            manager.setCookie(url, (String) cookie);
        }
        manager.flush();
    }

    public final void putHeader(String url, String cookie) {
        cookieManager().setCookie(url, cookie);
    }

    /**
     * The output of the first track of the given type; a type that the chunk does not carry gets
     * an output that drops its samples.
     */
    public final TrackOutput createTrack(int type) {
        int[] types = (int[]) this.owner;
        TrackOutput[] outputs = (TrackOutput[]) this.target;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                return outputs[i];
            }
        }
        Log.e("BaseMediaChunkOutput", "Unmatched track of type: " + type);
        return new BindingTrackOutput.Discarding();
    }

    /**
     * Kind 9: while the keyboard slides in or out, the sheet follows it frame by frame; the insets
     * go on unchanged to the views below.
     */
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List running) {
        ((SheetDialog) this.owner).applyInsets(insets);
        return insets;
    }

    /** Kind 9: once the keyboard has settled, the sheet takes the final insets. */
    public final void onEnd(InsetsCompat2 animation) {
        ((SheetDialog) this.owner).rootView.requestApplyInsets();
    }

    public final void onFailure(ActiveCall call, IOException e) {
        ((CancellableContinuation) this.owner).resumeWith(new FailureResult(e));
    }

    /**
     * The handler reads (and closes) the response; whatever it throws fails the waiter instead.
     */
    public final void onResponse(ActiveCall call, HttpResponse response) {
        Object result;
        try {
            result = ((Callback2) this.target).invoke(response);
        } catch (Throwable t) {
            ((CancellableContinuation) this.owner).resumeWith(new FailureResult(t));
            return;
        }
        ((CancellableContinuation) this.owner).resumeWith(result);
    }
}
