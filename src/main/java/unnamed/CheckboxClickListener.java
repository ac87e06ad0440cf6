/*
 * Click handler with two modes, chosen by the constructor used. Kind 0 flips all enabled
 * checkboxes together and refreshes the summary views through PlaybackUtils. Kind 1 confirms a
 * selection. With nothing selected it shows a toast. Otherwise it raises the finished flag,
 * dismisses the dialog and passes the items whose positions are in selected to the callback, in
 * list order. The same untyped fields carry different objects in each mode, so each branch casts
 * them back.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CheckboxClickListener implements View.OnClickListener {
	public final byte kind;
	/**
	 * In kind 0 this holds the checkbox list, and in kind 1 the activity used as Context.
	 * statusView, countView and clearView are reused in the same way for the flag, dialog and
	 * callback.
	 */
	public final Object checkBoxes;
	public final Object statusView;
	public final List items;
	public final LinkedHashSet selected;
	public final Object countView;
	public final Object clearView;

	// Toggles all enabled checkboxes
	public CheckboxClickListener(ArrayList checkBoxes, TextView statusView, List items, LinkedHashSet selected, TextView countView, TextView clearView) {
		this.kind = 0;
		this.checkBoxes = checkBoxes;
		this.statusView = statusView;
		this.items = items;
		this.selected = selected;
		this.countView = countView;
		this.clearView = clearView;
	}

	// Confirms the selected items
	public CheckboxClickListener(LinkedHashSet selected, MainActivity activity, MutableBoolean dialogDismissed, SheetDialog dialog, ScriptInvoker callback, List items) {
		this.kind = 1;
		this.selected = selected;
		this.checkBoxes = activity;
		this.statusView = dialogDismissed;
		this.countView = dialog;
		this.clearView = callback;
		this.items = items;
	}

	@Override
	public final void onClick(View view) {
		byte i = this.kind;
		Object clearView = this.clearView;
		Object countView = this.countView;
		Object statusView = this.statusView;
		Object checkBoxes = this.checkBoxes;
		switch (i) {
			case 0: {
				ArrayList checkBoxes2 = (ArrayList) checkBoxes;
				TextView statusView2 = (TextView) statusView;
				TextView countView2 = (TextView) countView;
				TextView clearView2 = (TextView) clearView;
				ArrayList arrayList = new ArrayList();
				Iterator it = checkBoxes2.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (((CheckBox) next).isEnabled()) {
						arrayList.add(next);
					}
				}
				// Check all unless every enabled box is already checked
				boolean checkAll = false;
				// checkAll turns true if any enabled box is unchecked. So [on, off] becomes [on,
				// on], and only [on, on] becomes [off, off]. With no enabled boxes, nothing
				// changes.
				Iterator enabledIt = arrayList.iterator();
				while (enabledIt.hasNext()) {
					if (!((CheckBox) enabledIt.next()).isChecked()) {
						checkAll = true;
						break;
					}
				}
				Iterator applyIt = arrayList.iterator();
				while (applyIt.hasNext()) {
					((CheckBox) applyIt.next()).setChecked(checkAll);
				}
				// The summary gets the full checkbox list, disabled boxes included.
				PlaybackUtils.updateSelectionSummary(checkBoxes2, statusView2, this.items, this.selected, countView2, clearView2);
				return;
			}
			default: {
				Context context = (Context) checkBoxes;
				MutableBoolean finished = (MutableBoolean) statusView;
				SheetDialog dialog = (SheetDialog) countView;
				ScriptInvoker callback = (ScriptInvoker) clearView;

				if (this.selected.isEmpty()) {
					Toast.makeText(context, "请先选择内容源", 0).show();
				} else {
					// The flag is already true by the time dismiss is called.
					finished.value = true;
					dialog.dismiss();
					ArrayList selectedImages = new ArrayList<>();
					int index = 0;

					for (Object nextItem : this.items) {
						int nextIndex = index + 1;
						// Guards against the int index wrapping negative on a list with more than
						// Integer.MAX_VALUE items.
						if (index < 0) {
							CollectionUtils.throwIndexOverflow();
							throw null;
						}
						ImportRequest itemObj = (ImportRequest) nextItem;
						// selected holds positions, not items, so selected {0, 2} over items [a,
						// b, c] passes [a, c].
						if (this.selected.contains(index)) {
							selectedImages.add(nextItem);
						}
						index = nextIndex;
					}
					callback.invoke(selectedImages);
				}
			}
		}
	}
}
