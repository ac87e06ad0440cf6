/*
 * Runnable that applies one int value to one target object; the kind byte chooses both the
 * target's type and the action. The actions are forwarding an audio-focus change, updating
 * background-synced state, scrolling a list, delivering TRUE for a request code, sending an
 * analytics event, retiring a pending session request, or handling an mpv engine code. Each branch
 * casts target, so the kind must match the object given to the general constructor. The registry
 * constructor always fixes kind 3.
 */
package unnamed;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

import is.xyz.mpv.MPVLib;

public final class DispatchTask6 implements Runnable {
    public final byte kind;
    public final Object target;
    public final int value;

    /**
     * Always builds a kind 3 task. The value i is the request code looked up in
     * registry.requestCodeToKey.
     */
    public DispatchTask6(ResultLauncher registry, int i, DrawableFactory extra) {
        // The extra argument is not stored; only the registry and the request code are kept.
        kind = 3;
        target = registry;
        value = i;
    }

    @Override
    public final void run() {
        byte b = kind;
        int value = this.value;
        Object target = this.target;
        switch (b) {
            // Kind 0 passes value straight to the holder's focus listener as the focus change.
            case 0:
                ((FocusRequestHolder) target).listener.onAudioFocusChange(value);
                return;
            case 1:
                EventSender sender = ((EventDispatcher) target).listener;
                String str = EngineUtil.a;
                BackgroundStateHandler state = sender.j.audioSessionIdState;
                // The update ignores the current value and always yields the new one.
                Callback2 update = current -> value;
                state.getClass();
                // The state may only be touched on the looper of its foreground handler; the
                // counter is bumped only after this check passes.
                EngineAssertions.r(Looper.myLooper() == state.foregroundHandler.getLooper());
                state.pendingOperations++;
                // The background update is queued before the foreground state is replaced with
                // value.
                state.runInBackground(state.backgroundUpdate(update));
                Integer previous = (Integer) state.foregroundState;
                state.updateStateInForeground(value);
                return;
            // Kind 2 scrolls so that the item at position value sits at the start edge with zero
            // offset.
            case 2:
                ((LinearLayoutManager) target).scrollToPositionWithOffset(value, 0);
                return;
            case 3:
                ResultLauncher registry = (ResultLauncher) target;
                Boolean result = Boolean.TRUE;
                // An unknown request code leaves the registry unchanged.
                String key = (String) registry.requestCodeToKey.get(value);
                // If the key has a callback, TRUE is delivered only when the key could still be
                // removed from registry.launchedKeys. Without a callback, TRUE is parked in
                // registry.parsedPendingResults and the key leaves registry.pendingResults.
                if (key != null) {
                    Callback2 request = (Callback2) registry.keyToCallback.get(key);
                    if (request == null) {
                        registry.pendingResults.remove(key);
                        registry.parsedPendingResults.put(key, result);
                        return;
                    }
                    if (registry.launchedKeys.remove(key)) {
                        request.invoke(result);
                        return;
                    }
                    // A key that has a callback but is not in launchedKeys is ignored.
                    return;
                }
                return;
            case 4:
                // Kind 4 sends event 1034 carrying value to the engine's analytics, timed by
                // createEventTime.
                PlaybackEventCollector session = ((PlaybackEngine) target).analytics;
                MediaSessionId eventTime = session.createEventTime();
                session.sendEvent(eventTime, 1034, new NoopEventHandler(eventTime, value, (byte) 23));
                return;
            case 5:
                MediaSession2 session2 = (MediaSession2) target;
                java.util.HashSet set = session2.pending;
                // Value leaves the pending set before the emptiness check, so removing the last
                // outstanding request is what allows the delayed clear.
                set.remove(value);
                session2.sequences.placeholders.remove(value);
                // Applies the waiting state 500 ms later only once no request is outstanding and
                // the session's interface version is below 5.
                if (session2.sessionVersion < 5 && set.isEmpty()) {
                    session2.record.handler.postDelayed(new ClearRunnable(session2, (byte) 0), 500L);
                    return;
                }
                return;
            // Any other kind treats value as an mpv engine code; only 7, 8 and 21 act, and nothing
            // happens once the engine is released.
            default:
                MpvEngine engine = (MpvEngine) target;
                if (!engine.released) {
                    PlaybackErrorHandler handler = engine.listener;
                    if (value == 7) {
                        // Code 7 does nothing until a file has loaded.
                        if (engine.fileLoaded) {
                            PlayerError error;
                            // Precedence groups this as (not live and positive duration) or not
                            // ready; a ready engine that is live or has no positive duration
                            // reports LIVE_STREAM_ENDED instead.
                            if (!engine.live && engine.getDuration() > 0L || !engine.ready) {
                                // When mpv's eof-reached property is true, hooks.b() runs and no
                                // error is reported.
                                if (CoreHelpers.a(MPVLib.INSTANCE.getPropertyBoolean("eof-reached"), Boolean.TRUE)) {
                                    engine.hooks.b();
                                    return;
                                }
                                // Otherwise the error stored earlier, such as the one set by code
                                // 8, goes to the handler.
                                error = engine.error;
                            } else {
                                error = new PlayerError("LIVE_STREAM_ENDED", null, false, 14);
                            }
                            handler.invoke(error);
                        }
                    } else if (value == 8) {
                        // Code 8 stores the open-failure error for a later code 7 and marks the
                        // engine ready. A saved positive position is restored only if the engine
                        // is seekable; otherwise it is reset to 0.
                        engine.error = new PlayerError("MPV_OPEN_FAILED", null, false, 14);
                        engine.ready = true;
                        if (engine.position <= 0 || !engine.isSeekable()) {
                            engine.position = 0;
                        } else {
                            engine.seekTo(engine.position);
                        }
                    } else if (value == 21) {
                        engine.options.b();
                    }
                }
                return;
        }
    }

    /**
     * General constructor used for every kind other than the registry one.
     */
    public DispatchTask6(Object target, int value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
