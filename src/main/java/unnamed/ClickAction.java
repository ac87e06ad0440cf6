/*
 * One click listener serves two kinds of targets, chosen by kind. Kinds 0 to 2 wrap the callback
 * and position in a SheetItemAction with the same kind and hand it to the sheet's showWhenReady.
 * Any other kind, including 3 from the segmented-control constructor, selects the tapped segment
 * and notifies its onSelected listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class ClickAction implements View.OnClickListener {
   public final byte kind;
   public final Object target;
   public final Object payload;
   public final int position;

   public ClickAction(SegmentedControl2 segmentedControl2, int index, TextView segment) {
      this.kind = 3;
      this.target = segmentedControl2;
      this.position = index;
      this.payload = segment;
   }

   /**
    * Callers pass kind 0, 1 or 2. Any other value reaches the default branch, which casts target
    * to SegmentedControl2.
    */
   public ClickAction(SheetDialog sheetDialog, Callback2 callback2, int index, byte kind) {
      this.kind = kind;
      this.target = sheetDialog;
      this.payload = callback2;
      this.position = index;
   }

   @Override
   public final void onClick(View v) {
      switch (this.kind) {
         case 0: {
           SheetDialog sheet = (SheetDialog)this.target;
           Callback2 callback = (Callback2)this.payload;
           SheetItemAction action = new SheetItemAction(callback, this.position, (byte) 0);
           sheet.showWhenReady(action);
           break;
        }

         case 1: {
             SheetDialog sheet = (SheetDialog) this.target;
             Callback2 callback = (Callback2)this.payload;
             SheetItemAction action = new SheetItemAction(callback, this.position, (byte) 1);
             sheet.showWhenReady(action);
             break;
         }

         case 2: {
             SheetDialog sheet = (SheetDialog)this.target;
             Callback2 callback = (Callback2)this.payload;
             SheetItemAction action = new SheetItemAction(callback, this.position, (byte) 2);
             sheet.showWhenReady(action);
             break;
         }

         default: {
            View source = (TextView)this.payload;
            SegmentedControl2 view = (SegmentedControl2)this.target;
            // Clicks on a disabled control, or on the segment already selected, are ignored: no
            // feedback, no reselection, no callback.
            if (!view.isEnabled() || this.position == view.selectedIndex) {
               return;
            }

            // Haptic feedback plays on the tapped segment view before selectTab runs, and
            // onSelected is invoked only after the selection has changed.
            source.performHapticFeedback(4);
            view.selectTab(this.position, true);
            view.onSelected.invoke(this.position);
            break;
        }
      }
   }
}
