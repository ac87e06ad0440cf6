/*
 * Keeps a set of selected item ids in step with one checkbox and refreshes a label that shows how
 * many ids are selected.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Set;

public final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final Set selected;
   public final int itemId;
   public final TextView countView;

   public SelectionCheckListener(Set set, int v, TextView textView) {
      this.selected = set;
      this.itemId = v;
      this.countView = textView;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      buttonView.getClass();
      // Ids are boxed to Integer so add and remove match by value; adding the same id twice leaves
      // one entry.
      if(isChecked) {
         this.selected.add(Integer.valueOf(this.itemId));
      }
      else {
         this.selected.remove(Integer.valueOf(this.itemId));
      }

      this.countView.setText("\u4e0b\u8f7d\u6240\u9009 \u00b7 " + this.selected.size());
      // Disabled while the set is empty, for example after the last item is unchecked.
      this.countView.setEnabled(!this.selected.isEmpty());
   }
}
