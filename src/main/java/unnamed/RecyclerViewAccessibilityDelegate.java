package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards accessibility events, node info and actions to the wrapped RecyclerView's layout
 * manager. The forwarding is skipped when recyclerView.hasPendingAdapterUpdates() is true or
 * there is no layout manager.
 */
public final class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateBase {
   public final RecyclerView recyclerView;
   public ItemDelegate itemDelegate;

   public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
      ItemDelegate itemDelegate = this.itemDelegate;
      if (itemDelegate != null) {
         this.itemDelegate = itemDelegate;
      } else {
         this.itemDelegate = new ItemDelegate(this);
      }
   }

   @Override
   public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
      super.onInitializeAccessibilityEvent(view, event);
      // The event is handed to the layout manager only if the view is a RecyclerView and the
      // owner's hasPendingAdapterUpdates() is false. Otherwise only the base initialization
      // applies.
      if (view instanceof RecyclerView && !this.recyclerView.hasPendingAdapterUpdates()) {
         RecyclerView recycler = (RecyclerView)view;
         if (recycler.getLayoutManager() != null) {
            recycler.getLayoutManager().onInitializeAccessibilityEvent(event);
         }
      }
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
      // The default delegate fills in the base node info first, so the layout manager adds to it
      // rather than replacing it.
      defaultDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
      RecyclerView recycler = this.recyclerView;
      if (!recycler.hasPendingAdapterUpdates() && recycler.getLayoutManager() != null) {
         RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
         RecyclerView owner = layoutManager.recyclerView;
         layoutManager.onInitializeAccessibilityNodeInfo(owner.l, owner.p0, nodeInfo);
      }
   }

   @Override
   public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
      // An action the base delegate handles is never passed on. The layout manager sees only
      // actions the base left unconsumed.
      if (super.performAccessibilityAction(view, action, arguments)) {
         return true;
      } else {
         RecyclerView recycler = this.recyclerView;
         if (!recycler.hasPendingAdapterUpdates() && recycler.getLayoutManager() != null) {
            return recycler.getLayoutManager().performAccessibilityAction(action, arguments);
         } else {
            return false;
         }
      }
   }
}
