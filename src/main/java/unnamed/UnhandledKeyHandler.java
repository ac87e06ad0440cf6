/*
 * Finds the view that should take a key event nobody handled. It searches depth first through the
 * views recorded in viewsWithListeners and asks each view's tagged unhandled-key listeners.
 */
package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import dev.belsara.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 在视图树中查找处理未处理按键的视图。
 */
public final class UnhandledKeyHandler {

  public static final ArrayList UNHANDLED_LISTENERS = new ArrayList<>();

  public SparseArray keyEventTags;
  public WeakHashMap viewsWithListeners;

  public WeakReference rootView;

  /**
   * 从子视图到父视图倒序查找带有未处理按键监听器的视图。
   */
  public final View findUnhandledKeyTarget(View view, KeyEvent event) {
      WeakHashMap map = this.viewsWithListeners;
      // Views absent from viewsWithListeners are not searched, nor are their children; a null map
      // finds nothing.
      if (map != null && map.containsKey(view)) {
          if (view instanceof ViewGroup) {
              ViewGroup group = (ViewGroup) view;
              // Children are tried last to first and before their parent, so the deepest eligible
              // view in the last-added branch gets the key first.
              for (int i = group.getChildCount() - 1; i >= 0; --i) {
                  View hint = findUnhandledKeyTarget(group.getChildAt(i), event);
                  if (hint != null) {
                      return hint;
                  }
              }
          }
          if (onUnhandledKeyEvent(view, event)) {
              return view;
          }
      }
      return null;
  }

  /** Asks the view's unhandled-key listeners, last added first, until one takes the key. */
  public static boolean onUnhandledKeyEvent(View view, KeyEvent event) {
      // Reads the listener list stored under the tag_unhandled_key_listeners tag; a view without
      // that tag returns false.
      ArrayList list = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
      if (list != null) {
          for (int i = list.size() - 1; i >= 0; i--) {
              if (((ViewCompat.OnUnhandledKeyEventListenerCompat) list.get(i)).onUnhandledKeyEvent(view, event)) {
                  return true;
              }
          }
      }
      return false;
  }
}
