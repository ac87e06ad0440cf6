/*
 * Routes every key and shortcut event first through KeyDispatchHelper.dispatchToFocused on the
 * decor view and stops if that consumes it. On API 28 and later key events then take the
 * superclass path. On older versions dispatchKeyEvent rebuilds Activity's dispatch by hand: the
 * menu key goes to the action bar, then the event goes to the window, then to an
 * UnhandledKeyHandler kept as a decor-view tag, and finally through KeyEvent.dispatch back into
 * this activity. onSaveInstanceState moves the lifecycle registry to CREATED before the superclass
 * saves state.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import dev.belsara.app.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Activity base that owns a lifecycle registry and lets registered unhandled-key listeners
 * see key events before the default dispatch.
 */
public abstract class BaseActivity extends Activity implements ResultProvider2 {

    public final Lifecycle lifecycleRegistry = new Lifecycle(this);

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        final View decorView = getWindow().getDecorView();
        if (KeyDispatchHelper.dispatchToFocused(decorView, event)) {
            return true;
        }

        // From API 28 the superclass dispatch is used unchanged; everything below runs only on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return super.dispatchKeyEvent(event);
        }

        onUserInteraction();
        final Window window = getWindow();
        if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
            final ActionBar actionBar = getActionBar();
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                boolean handled = false;
                // ActionBar.onMenuKeyEvent is looked up reflectively only once
                if (!MediaUtils.menuKeyMethodResolved) {
                    try {
                        MediaUtils.menuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                    } catch (NoSuchMethodException ignored) {
                    }
                    // The flag is set even when the lookup throws, so a missing method is never
                    // searched for again; menuKeyEventMethod then stays null and the menu key goes
                    // on to the window.
                    MediaUtils.menuKeyMethodResolved = true;
                }
                final Method menuKeyEvent = MediaUtils.menuKeyEventMethod;
                if (menuKeyEvent != null) {
                    try {
                        final Object result = menuKeyEvent.invoke(actionBar, event);
                        // A null return leaves handled false, and reflective failures are ignored
                        // the same way, so only a true result stops dispatch here.
                        if (result != null) {
                            handled = (Boolean) result;
                        }
                    } catch (IllegalAccessException | InvocationTargetException ignored) {
                    }
                }
                if (handled) {
                    return true;
                }
            }
        }
        // The window's view hierarchy gets the event before any unhandled-key listener; the
        // listener step below runs only if nothing there consumed it.
        if (window.superDispatchKeyEvent(event)) {
            return true;
        }
        final View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            UnhandledKeyHandler tracker = (UnhandledKeyHandler) decor.getTag(R.id.tag_unhandled_key_event_manager);
            // Created once per decor view and kept in its tag, so the listener map and the
            // recorded key targets persist across events.
            if (tracker == null) {
                tracker = new UnhandledKeyHandler();
                tracker.viewsWithListeners = null;
                tracker.keyEventTags = null;
                tracker.rootView = null;
                decor.setTag(R.id.tag_unhandled_key_event_manager, tracker);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                final WeakHashMap<View, Boolean> views = tracker.viewsWithListeners;
                if (views != null) {
                    views.clear();
                }
                final ArrayList<WeakReference<View>> listenerViews = UnhandledKeyHandler.UNHANDLED_LISTENERS;
                // On each key-down the map is rebuilt from the shared static list; the loop walks
                // backwards so that removing a cleared weak reference by index does not skip the
                // next entry.
                if (!listenerViews.isEmpty()) {
                    synchronized (listenerViews) {
                        if (tracker.viewsWithListeners == null) {
                            tracker.viewsWithListeners = new WeakHashMap<>();
                        }
                        for (int i = listenerViews.size() - 1; i >= 0; i--) {
                            final View view = listenerViews.get(i).get();
                            if (view == null) {
                                listenerViews.remove(i);
                            } else {
                                // mark the listening view and all of its ancestors
                                tracker.viewsWithListeners.put(view, Boolean.TRUE);
                                for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                                    tracker.viewsWithListeners.put((View) parent, Boolean.TRUE);
                                }
                            }
                        }
                    }
                }
            }
            // Any non-null result ends dispatch with true below, for key-up events as well as
            // key-down.
            final View handler = tracker.findUnhandledKeyTarget(decor, event);
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                final int keyCode = event.getKeyCode();
                if (handler != null && !KeyEvent.isModifierKey(keyCode)) {
                    SparseArray<WeakReference<View>> keys = tracker.keyEventTags;
                    if (keys == null) {
                        keys = new SparseArray<>();
                        tracker.keyEventTags = keys;
                    }
                    // Only non-modifier key-downs are recorded, keyed by key code and held weakly
                    // so the map does not keep the view alive; a later key-down with the same code
                    // replaces the entry.
                    keys.put(keyCode, new WeakReference<>(handler));
                }
            }
            if (handler != null) {
                return true;
            }
        }
        // Last resort: KeyEvent.dispatch calls this activity's key callbacks, using the decor's
        // dispatcher state to track presses and long presses.
        return event.dispatch(this, decor != null ? decor.getKeyDispatcherState() : null, this);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut events get the same first pass as key events, but no unhandled-key fallback.
        final View decorView = getWindow().getDecorView();
        if (KeyDispatchHelper.dispatchToFocused(decorView, event)) {
            return true;
        }

        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleDispatcher.attachReportFragment(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        lifecycleRegistry.enforceMainThread("setCurrentState");
        // The registry is put into CREATED before the superclass saves state, so it already
        // reports that state while the bundle is being written.
        lifecycleRegistry.setCurrentState(LifecycleState.CREATED);
        super.onSaveInstanceState(outState);
    }
}
