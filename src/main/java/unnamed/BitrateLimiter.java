package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.function.Supplier;

import org.json.JSONObject;

/**
 * One class for several small holders; kind tells which one an instance is:
 * 18 holds the player's wake lock and 21 its Wi-Fi lock (applyNow and applyPending take and drop
 * them, heldLock is the lock); 14 is a text buffer; 30 is a per-thread pool of objects made by a
 * factory (acquire, release); 31 splits text with a strategy (of); 32 reads stored resolution
 * probes for a title (probe); 33 carries a stream reader's set-up data (format, seeker). Other
 * kinds keep only their kind.
 */
public final class BitrateLimiter {
    /** At most this many spare objects stay in a thread's pool. */
    public static final int MAX_POOLED = 12;

    public final byte kind;
    public final Object manager;
    public Object heldLock;
    public final StringBuilder text;
    public final Supplier factory;
    public final ThreadLocal pool;
    public final Object strategy;
    public final Context context;
    public final String prefix;
    public Object format;
    public Object seeker;

    private BitrateLimiter(byte kind, Object manager, StringBuilder text, Supplier factory, Object strategy, Context context, String prefix) {
        this.kind = kind;
        this.manager = manager;
        this.text = text;
        this.factory = factory;
        this.pool = factory == null ? null : new ThreadLocal();
        this.strategy = strategy;
        this.context = context;
        this.prefix = prefix;
    }

    /** 18: wake lock holder, 21: Wi-Fi lock holder. */
    public BitrateLimiter(Context context, byte kind) {
        this(kind, kind == 21 ? context.getSystemService(Context.WIFI_SERVICE) : context.getSystemService(Context.POWER_SERVICE), null, null, null, context, null);
    }

    /** 14: an empty text buffer. */
    public BitrateLimiter(byte kind, boolean unused) {
        this(kind, null, new StringBuilder(), null, null, null, null);
    }

    public BitrateLimiter(byte kind) {
        this(kind, null, null, null, null, null, null);
    }

    public BitrateLimiter(Supplier factory) {
        this((byte) 30, null, null, factory, null, null, null);
    }

    /** The stored resolution probes of one title, keyed under prefix. */
    public BitrateLimiter(Context context, String prefix) {
        this((byte) 32, null, null, null, null, context, prefix);
    }

    /** The set-up data of a stream reader: format and seeker start empty. */
    public BitrateLimiter() {
        this((byte) 33, null, null, null, null, null, null);
    }

    /** Splits at every occurrence of separator. */
    public static BitrateLimiter of(String separator) {
        return new BitrateLimiter((byte) 31, null, null, null, new Joiner(separator), null, null);
    }

    /** Wake lock: held while enabled and the player should stay awake, released otherwise. */
    public final synchronized void applyNow(boolean enabled, boolean stayAwake) {
        if (enabled && this.heldLock == null && this.manager != null) {
            PowerManager.WakeLock lock = ((PowerManager) this.manager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
            lock.setReferenceCounted(false);
            this.heldLock = lock;
        }
        PowerManager.WakeLock lock = (PowerManager.WakeLock) this.heldLock;
        if (lock == null) {
            return;
        }
        if (enabled && stayAwake) {
            lock.acquire();
        } else {
            lock.release();
        }
    }

    /** Wi-Fi lock: held while enabled and the player should stay awake, released otherwise. */
    public final synchronized void applyPending(boolean enabled, boolean stayAwake) {
        if (enabled && this.heldLock == null && this.manager != null) {
            WifiManager.WifiLock lock = ((WifiManager) this.manager).createWifiLock(3, "ExoPlayer:WifiLockManager");
            lock.setReferenceCounted(false);
            this.heldLock = lock;
        }
        WifiManager.WifiLock lock = (WifiManager.WifiLock) this.heldLock;
        if (lock == null) {
            return;
        }
        if (enabled && stayAwake) {
            lock.acquire();
        } else {
            lock.release();
        }
    }

    public final void reset() {
        this.text.setLength(0);
    }

    public final void append(char ch) {
        this.text.append(ch);
    }

    public final String contents() {
        return this.text.toString();
    }

    /** A spare object of this thread's pool, or a new one from the factory. */
    public final Object acquire() {
        ArrayDeque spares = spares();
        Object object = spares.pollFirst();
        return object != null ? object : this.factory.get();
    }

    /** Returns an object to this thread's pool, which keeps at most MAX_POOLED. */
    public final void release(Object object) {
        ArrayDeque spares = spares();
        if (spares.size() < MAX_POOLED) {
            spares.push(object);
        }
    }

    private ArrayDeque spares() {
        // Softly held, so the pool may be dropped under memory pressure and made anew.
        SoftReference reference = (SoftReference) this.pool.get();
        ArrayDeque spares = reference == null ? null : (ArrayDeque) reference.get();
        if (spares == null) {
            spares = new ArrayDeque();
            this.pool.set(new SoftReference(spares));
        }
        return spares;
    }

    /**
     * The stored probe of one episode of a source: a JSON object with the resolution label and the
     * media type, kept in the "resolution_probe" preferences under prefix, title and episode.
     */
    public final ProbeResult probe(String title, String episode) {
        SharedPreferences preferences = this.context.getSharedPreferences("resolution_probe", 0);
        String stored = preferences.getString(this.prefix + ":" + title + ":" + episode, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            return new ProbeResult(json.optString("label", null), json.optString("type", null), null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the probe of one episode where probe() reads it back; a null label or type is left out. */
    public final void save(String title, String episode, ProbeResult result) {
        try {
            String json = new JSONObject().put("label", result.name).put("type", result.type).toString();
            this.context.getSharedPreferences("resolution_probe", 0).edit()
                    .putString(this.prefix + ":" + title + ":" + episode, json).apply();
        } catch (org.json.JSONException e) {
            // put only throws for a non-finite number, and both values are strings.
        }
    }

    /** Runs the scheduled work; the call finishes at once, so the continuation is not needed. */
    public final Object schedule(Scheduler scheduler, Runnable work, SuspendStateMachineBase continuation) {
        if (work != null) {
            synchronized (this) {
                work.run();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
