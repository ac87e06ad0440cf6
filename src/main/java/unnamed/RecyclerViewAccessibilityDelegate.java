package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards accessibility events, node info and actions to the wrapped RecyclerView's layout
 * manager. The forwarding is skipped when recyclerView.hasPendingAdapterUpdates() is true or
 * there is no layout manager. The library's delegate does the forwarding, since it reaches the
 * list's recycler and state.
 */
public final class RecyclerViewAccessibilityDelegate extends androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate {
   public final RecyclerView recyclerView;
   public AccessibilityDelegateCompat itemDelegate;

   public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
      super(recyclerView);
      this.recyclerView = recyclerView;
      AccessibilityDelegateCompat itemDelegate = this.itemDelegate;
      if (itemDelegate != null) {
         this.itemDelegate = itemDelegate;
      } else {
         this.itemDelegate = getItemDelegate();
      }
   }

   @Override
   public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
      // The event is handed to the layout manager only if the view is a RecyclerView and the
      // owner's hasPendingAdapterUpdates() is false. Otherwise only the base initialization
      // applies.
      super.onInitializeAccessibilityEvent(view, event);
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
      // The default delegate fills in the base node info first, so the layout manager adds to it
      // rather than replacing it.
      super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
   }

   @Override
   public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
      // An action the base delegate handles is never passed on. The layout manager sees only
      // actions the base left unconsumed.
      return super.performAccessibilityAction(view, action, arguments);
   }
}
