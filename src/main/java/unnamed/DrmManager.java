package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * The DRM session manager of one scheme (uuid): it keeps the sessions that encrypted tracks are
 * read with, one shared session unless multiSession, and the offline key set that playback uses
 * when one is set. Part of the plain stand-in engine: nothing is decrypted, so a session opens at
 * once and only counts the references its readers hold; the licence callback is kept for the
 * key requests a decoding engine would make.
 */
public final class DrmManager implements DrmManagerBase {
    public final UUID uuid;
    public final Object callback;
    public final HashMap keyRequestParameters;
    public final boolean multiSession;
    /** Track types whose clear content is also read through a session. */
    public final int[] useDrmSessionsForClearContentTrackTypes;
    public final boolean playClearSamplesWithoutKeys;
    public final RetryPolicy loadErrorPolicy;
    /** The sessions that are open now. */
    public final ArrayList sessions = new ArrayList();
    /** Keys stored for offline playback; set only while no session is open. */
    public byte[] offlineKeySetId;
    public Looper playbackLooper;
    /** Runs on the playback thread; references to pre-acquired sessions are released through it. */
    public Handler handler;
    /** The MainThreadPoster references of sessions acquired ahead of playback, not yet released. */
    public final HashSet sessionReferences = new HashSet();
    public ProvisionCallback playerId;
    public int prepareCallsCount;

    public DrmManager(UUID uuid, Object callback, HashMap keyRequestParameters, boolean multiSession, int[] useDrmSessionsForClearContentTrackTypes, boolean playClearSamplesWithoutKeys, RetryPolicy loadErrorPolicy) {
        this.uuid = uuid;
        this.callback = callback;
        this.keyRequestParameters = keyRequestParameters;
        this.multiSession = multiSession;
        this.useDrmSessionsForClearContentTrackTypes = useDrmSessionsForClearContentTrackTypes;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
        this.loadErrorPolicy = loadErrorPolicy;
    }

    /** A manager serves one playback thread and one player for its whole life. */
    @Override
    public final synchronized void setPlayer(Looper looper, ProvisionCallback playerId) {
        ControlUtils.checkStateFlag(this.playbackLooper == null || this.playbackLooper == looper);
        if (this.playbackLooper == null) {
            this.playbackLooper = looper;
            this.handler = new Handler(looper);
        }
        this.playerId = playerId;
    }

    @Override
    public final void prepare() {
        this.prepareCallsCount++;
    }

    /** When the last preparer releases, the sessions still open are closed. */
    @Override
    public final void release() {
        if (--this.prepareCallsCount != 0) {
            return;
        }
        for (Object session : new ArrayList(this.sessions)) {
            ((Session) session).close();
        }
    }

    @Override
    public final int getCryptoType(Format format) {
        return format.drmInitData != null ? 2 : 0;
    }

    @Override
    public final DrmSessionHandle acquireSession(EventDispatcher2 eventDispatcher, Format format) {
        ControlUtils.checkStateFlag(this.prepareCallsCount > 0);
        if (format.drmInitData == null) {
            return null;
        }
        Session session;
        if (!this.multiSession && !this.sessions.isEmpty()) {
            session = (Session) this.sessions.get(0);
        } else {
            session = new Session();
            this.sessions.add(session);
        }
        session.acquire(eventDispatcher);
        return session;
    }

    /** One session: open (state 3) while referenced, released (0) after its last reference. */
    public final class Session implements DrmSessionHandle {
        public int referenceCount;
        public int state = 3;

        @Override
        public final void acquire(EventDispatcher2 eventDispatcher) {
            ControlUtils.checkStateFlag(this.state != 0);
            this.referenceCount++;
        }

        @Override
        public final void release(EventDispatcher2 eventDispatcher) {
            ControlUtils.checkStateFlag(this.referenceCount > 0);
            if (--this.referenceCount == 0) {
                close();
            }
            if (eventDispatcher != null && this.state == 0) {
                eventDispatcher.notifyClosed();
            }
        }

        @Override
        public final int getState() {
            return this.state;
        }

        final void close() {
            this.state = 0;
            this.referenceCount = 0;
            DrmManager.this.sessions.remove(this);
        }
    }
}
