package unnamed;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

import is.xyz.mpv.MPVLib;

public final class DispatchTask6 implements Runnable {
    public final byte kind;
    public final Object target;
    public final int value;

    /**
     * Always builds a kind 3 task. The value i is used as the key into registry.a.
     */
    public DispatchTask6(kq registry, int i, xb extra) {
        kind = 3;
        target = registry;
        value = i;
    }

    @Override
    public final void run() {
        byte b = kind;
        int value = this.value;
        Object target = this.target;
        k2 noCallback = null;
        switch (b) {
            case 0:
                ((t8) target).b.onAudioFocusChange(value);
                return;
            case 1:
                y70 sender = ((va) target).c;
                String str = mf2.a;
                x2 state = sender.j.C;
                x70 update = new x70(value, (byte) 0);
                state.getClass();
                // The state may only be touched on the looper of state.c; the counter is bumped
                // only after this check passes.
                nf2.r(Looper.myLooper() == ((p72) state.c).a.getLooper());
                state.a++;
                state.p(new z8(state, update, (byte) 5));
                Integer previous = (Integer) state.e;
                state.s(value);
                return;
            case 2:
                ((LinearLayoutManager) target).scrollToPositionWithOffset(value, 0);
                return;
            case 3:
                kq registry = (kq) target;
                Boolean result = Boolean.TRUE;
                String key = (String) registry.a.get(value);
                // If the key's entry has a callback, TRUE is delivered only when the key could
                // still be removed from registry.d. Without a callback, TRUE is parked in
                // registry.f and the key leaves registry.g.
                if (key != null) {
                    p2 entry = (p2) registry.e.get(key);
                    if ((entry != null ? entry.a : noCallback) == null) {
                        registry.g.remove(key);
                        registry.f.put(key, result);
                        return;
                    }
                    k2 request = entry.a;
                    if (registry.d.remove(key)) {
                        request.b(result);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                rx session = ((n80) target).D;
                y3 eventTime = session.W();
                session.b0(eventTime, 1034, new mb(eventTime, value, (byte) 23));
                return;
            case 5:
                s21 session2 = (s21) target;
                i5 set = session2.k;
                set.remove(value);
                session2.l.delete(value);
                p02 token = session2.n;
                // Schedules z11 500 ms later only once the set is empty and token.a.c is below 5.
                if (token != null && token.a.c < 5 && set.isEmpty()) {
                    session2.m.postDelayed(new z11(session2, (byte) 0), 500L);
                    return;
                }
                return;
            default:
                MpvEngine engine = (MpvEngine) target;
                // Once the engine is released, every value is ignored.
                if (!engine.released) {
                    PlaybackErrorHandler handler = engine.listener;
                    // Value 7 acts only after a file has loaded. A non-live stream with positive
                    // duration, or an engine that is not ready, calls hooks.b() when mpv reports
                    // eof-reached and otherwise reports the stored error. A ready stream that is
                    // live or has no duration reports LIVE_STREAM_ENDED.
                    if (value == 7) {
                        if (engine.fileLoaded) {
                            PlayerError error;
                            if (!engine.live && engine.getDuration() > 0L || !engine.ready) {
                                if (zm0.a(MPVLib.INSTANCE.getPropertyBoolean("eof-reached"), Boolean.TRUE)) {
                                    engine.hooks.b();
                                    return;
                                }
                                error = engine.error;
                            } else {
                                error = new PlayerError("LIVE_STREAM_ENDED", null, false, 14);
                            }
                            handler.invoke(error);
                        }
                    } else if (value == 8) {
                        // Value 8 stores MPV_OPEN_FAILED as the error that value 7 may later
                        // report. A positive saved position is restored only if the engine is
                        // seekable; otherwise the position is reset to 0.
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

    public DispatchTask6(Object target, int value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
