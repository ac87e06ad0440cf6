/*
 * Holds in memory the options, properties, commands and observer lists the app gives to mpv,
 * answers reads from what was set, and calls property observers synchronously from the setters.
 */
package is.xyz.mpv;

import android.content.Context;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native libmpv binding (is.xyz.mpv.MPVLib), which does not load here. It plays
 * nothing: it keeps the options and properties set on it and answers the get* calls from them,
 * records the commands it is given, and tells the observers about changes of observed properties
 * that come through it. It invents no media state: a property that nobody set reads as null.
 */
public final class MPVLib {
    public static final MPVLib INSTANCE = new MPVLib();

    /** mpv's property formats, as observeProperty takes them. */
    public static final int MPV_FORMAT_NONE = 0;
    public static final int MPV_FORMAT_STRING = 1;
    public static final int MPV_FORMAT_FLAG = 3;
    public static final int MPV_FORMAT_INT64 = 4;
    public static final int MPV_FORMAT_DOUBLE = 5;

    public interface EventObserver {
        void eventProperty(String property);

        void eventProperty(String property, long value);

        void eventProperty(String property, boolean value);

        void eventProperty(String property, String value);

        void eventProperty(String property, double value);

        void event(int eventId);
    }

    public interface LogObserver {
        void logMessage(String prefix, int level, String text);
    }

    private static final List<EventObserver> observers = new ArrayList<>();
    private static final List<LogObserver> logObservers = new ArrayList<>();

    public final Map<String, String> options = new HashMap<>();
    public final Map<String, Object> properties = new HashMap<>();
    /** Observed property name to its format. */
    public final Map<String, Integer> observed = new HashMap<>();
    public final List<String[]> commands = new ArrayList<>();
    public Surface surface;
    public boolean created;
    public boolean initialized;

    private MPVLib() {
    }

    public synchronized void create(Context context) {
        this.options.clear();
        this.properties.clear();
        this.observed.clear();
        this.commands.clear();
        this.surface = null;
        this.initialized = false;
        this.created = true;
    }

    /** Options may be set only between create() and init(), as in libmpv; else the error code -1. */
    public synchronized int setOptionString(String name, String value) {
        if (!this.created || this.initialized) {
            return -1;
        }
        this.options.put(name, value);
        return 0;
    }

    /** After init the options are the properties' starting values. */
    public synchronized void init() {
        if (!this.created) {
            throw new IllegalStateException("init() before create()");
        }
        this.initialized = true;
        for (Map.Entry<String, String> option : this.options.entrySet()) {
            this.properties.put(option.getKey(), option.getValue());
        }
    }

    public synchronized void destroy() {
        this.created = false;
        this.initialized = false;
        this.surface = null;
        this.observed.clear();
    }

    public synchronized void attachSurface(Surface surface) {
        this.surface = surface;
    }

    public synchronized void detachSurface() {
        this.surface = null;
    }

    /**
     * The command is only recorded; libmpv would run it, so loadfile and similar commands start no
     * playback and raise no events here.
     */
    public synchronized void command(String[] cmd) {
        this.commands.add(cmd.clone());
    }

    /**
     * Observing only records the format; libmpv would also send the property's current value once
     * observation begins, which does not happen here.
     */
    public synchronized void observeProperty(String property, int format) {
        this.observed.put(property, format);
    }

    public static void addObserver(EventObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public static void removeObserver(EventObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public static void addLogObserver(LogObserver observer) {
        synchronized (logObservers) {
            logObservers.add(observer);
        }
    }

    public static void removeLogObserver(LogObserver observer) {
        synchronized (logObservers) {
            logObservers.remove(observer);
        }
    }

    public void setPropertyString(String property, String value) {
        setProperty(property, value);
    }

    public void setPropertyBoolean(String property, boolean value) {
        setProperty(property, value);
    }

    public void setPropertyDouble(String property, double value) {
        setProperty(property, value);
    }

    public void setPropertyInt(String property, int value) {
        setProperty(property, (long) value);
    }

    /** Booleans also read back from mpv's "yes"/"no" option strings. */
    public synchronized Boolean getPropertyBoolean(String property) {
        Object value = this.properties.get(property);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("yes".equals(value)) {
            return true;
        }
        if ("no".equals(value)) {
            return false;
        }
        return null;
    }

    public synchronized Double getPropertyDouble(String property) {
        Object value = this.properties.get(property);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public synchronized Integer getPropertyInt(String property) {
        Object value = this.properties.get(property);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public synchronized String getPropertyString(String property) {
        Object value = this.properties.get(property);
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "yes" : "no";
        }
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Observers are called at once on the setter's thread, on every set. libmpv reports property
     * changes later from its event loop, and only when the value changes.
     */
    private void setProperty(String property, Object value) {
        Integer format;
        synchronized (this) {
            this.properties.put(property, value);
            format = this.observed.get(property);
        }
        if (format != null) {
            notifyObservers(property, format, value);
        }
    }

    // The value goes out in the format the property was observed with, as libmpv converts it.
    private static void notifyObservers(String property, int format, Object value) {
        List<EventObserver> targets;
        synchronized (observers) {
            targets = new ArrayList<>(observers);
        }
        for (EventObserver observer : targets) {
            switch (format) {
                case MPV_FORMAT_FLAG:
                    observer.eventProperty(property, Boolean.TRUE.equals(value) || "yes".equals(value));
                    break;
                case MPV_FORMAT_INT64:
                    if (value instanceof Number) {
                        observer.eventProperty(property, ((Number) value).longValue());
                    }
                    break;
                case MPV_FORMAT_DOUBLE:
                    if (value instanceof Number) {
                        observer.eventProperty(property, ((Number) value).doubleValue());
                    }
                    break;
                case MPV_FORMAT_STRING:
                    observer.eventProperty(property, String.valueOf(value));
                    break;
                default:
                    observer.eventProperty(property);
                    break;
            }
        }
    }
}
