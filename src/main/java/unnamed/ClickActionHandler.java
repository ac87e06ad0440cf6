/*
 * Click listener whose constructor picks one of three behaviours by mode and stores its arguments
 * in shared Object fields, which onClick casts back for that mode. Mode 0 flips the
 * default-catalogue flag, mode 1 selects or deselects every removable source, and mode 2 opens an
 * option picker for a form field. Modes 0 and 1 finish with DialogHelper.updateSelectionState,
 * which receives the selection and the badge, stats and title views. The constructors take their
 * arguments in different orders, so a field's type depends on which constructor ran.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ClickActionHandler implements View.OnClickListener
{
	/**
	 * Field types vary by mode; the casts in onClick assume the matching constructor was used.
	 */
	public final Object first;
	public final Object second;
	public final Object third;
	public final TextView label;
	public final Object data;
	public final Object seventh;
	public final Object fifth;
	public final Object eighth;
	public final Object fourth;
	public final Object sixth;
	public final byte mode;

	public ClickActionHandler(MutableBoolean first, LinkedHashSet second, SourceAdapter third, TextView label, CatalogueHolder data, ArrayList seventh, TextView fourth, TextView fifth, EditText eighth, TextView sixth)
	{
		mode = 0;
		this.first = first;
		this.second = second;
		this.third = third;
		this.label = label;
		this.data = data;
		this.seventh = seventh;
		this.fourth = fourth;
		this.fifth = fifth;
		this.eighth = eighth;
		this.sixth = sixth;
	}

	public ClickActionHandler(CatalogueHolder data, SourceAdapter third, LinkedHashSet second, TextView label, MutableBoolean first, ArrayList seventh, TextView fourth, TextView fifth, EditText eighth, TextView sixth)
	{
		mode = 1;
		this.data = data;
		this.third = third;
		this.second = second;
		this.label = label;
		this.first = first;
		this.seventh = seventh;
		this.fourth = fourth;
		this.fifth = fifth;
		this.eighth = eighth;
		this.sixth = sixth;
	}

	public ClickActionHandler(Context first, FormField second, LinkedHashMap third, LinkedHashMap fourth, TextView label, List fifth, Map sixth, LinkedHashMap data, LinkedHashMap seventh, LinkedHashMap eighth)
	{
		mode = 2;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.label = label;
		this.fifth = fifth;
		this.sixth = sixth;
		this.data = data;
		this.seventh = seventh;
		this.eighth = eighth;
	}

	@Override
    public final void onClick(View v)
	{
		switch (mode)
		{
		// Mode 2 lands here.
		default:
		{
			Context context = (Context) first;
			FormField formField = (FormField) second;
			LinkedHashMap values = (LinkedHashMap) third;
			LinkedHashMap checkboxes = (LinkedHashMap) fourth;
			List radioGroups = (List) fifth;
			Map titleViews = (Map) sixth;
			LinkedHashMap summaryViews = (LinkedHashMap) data;
			LinkedHashMap groupContainers = (LinkedHashMap) seventh;
			LinkedHashMap defaultViews = (LinkedHashMap) eighth;
			String title = formField.title;
			List categories = formField.options;
			// Labels follow the order of the options, so the picker's index lines up with
			// categories.
			ArrayList labels = new ArrayList<>(CollectionUtils2.sizeOrDefault(categories, 10));
			Iterator categoryIterator = categories.iterator();
			while (categoryIterator.hasNext())
			{
				labels.add(((Category) categoryIterator.next()).label);
			}
			// index of the option matching the current value, or -1
			int defaultIndex = 0;
			// Example: options with values a, b and c and a stored value of b give 1; a stored
			// value that matches no option gives -1.
			Iterator it2 = categories.iterator();
			while (true)
			{
				if (!it2.hasNext())
				{
					defaultIndex = -1;
					break;
				}
				if (Intrinsics.areEqual(((Category) it2.next()).value, values.get(formField.key)))
				{
					break;
				}
				defaultIndex++;
			}

			final FormField formField2 = formField;
			// The picker's callback receives the value map, the field and every view map it is
			// handed for updating.
			DialogHelper.showOptionPickerWithDefault(context, title, labels, defaultIndex, new PlaybackResolver(values, formField2, checkboxes, label, radioGroups, titleViews, summaryViews, groupContainers, defaultViews), 16);
			return;
		}
		case 0:
			{
				MutableBoolean isDefaultCatalogue = (MutableBoolean) first;

				LinkedHashSet selectedIds = (LinkedHashSet) second;

				SourceAdapter sourceAdapter = (SourceAdapter) third;

				TextView badgeView = label;

				CatalogueHolder catalogueState = (CatalogueHolder) data;

				ArrayList sourceMap = (ArrayList) seventh;

				TextView duplicateBadge = (TextView) fourth;

				TextView sourceIdsView = (TextView) fifth;

				EditText titleEditText = (EditText) eighth;

				TextView statsView = (TextView) sixth;
				// The selection is cleared only when the flag goes from true to false.
				boolean oldState = isDefaultCatalogue.value;
				isDefaultCatalogue.value = !oldState;

				if (oldState)
					selectedIds.clear();

				// Every row is redrawn against the new flag and selection.
				sourceAdapter.notifyDataSetChanged();

				DialogHelper.updateSelectionState(badgeView, isDefaultCatalogue, selectedIds, catalogueState, sourceMap, duplicateBadge, sourceIdsView, titleEditText, statsView);
				return;
			}
		case 1:
			{
				CatalogueHolder catalogueState = (CatalogueHolder) data;

				SourceAdapter sourceAdapter = (SourceAdapter) third;

				LinkedHashSet selectedIds = (LinkedHashSet) second;

				MutableBoolean isDefaultCatalogue = (MutableBoolean) first;

				ArrayList sourceList = (ArrayList) seventh;

				TextView containerView = (TextView) fourth;

				TextView closestLabelView = (TextView) fifth;

				EditText titleEditText = (EditText) eighth;

				TextView badgeView = label;

				TextView statsView = (TextView) sixth;
				// Starts true, so an empty set of removable items counts as fully selected and
				// sends the click to the deselect branch, where nothing is removed.
				boolean allSelected = true;

				Iterable iterable = (Iterable) catalogueState.value;
				ArrayList<SourceLibraryItem> removableItems = new ArrayList<>();
				for (Object candidate : iterable)
				{
					if (((SourceLibraryItem) candidate).removable)
					{
						removableItems.add((SourceLibraryItem) candidate);
					}
				}
				// Example: with three removable items and two selected, the loop stops at the
				// unselected one and all three get selected; with all three selected, the click
				// removes them.
				if (!removableItems.isEmpty())
				{
					for (SourceLibraryItem item : removableItems)
					{
						if (!selectedIds.contains(item.id))
						{
							allSelected = false;
							break;
						}
					}
				}

				// toggle: deselect all removable items if every one is selected, else select them all
				if (allSelected)
				{
					iterable = (Iterable) catalogueState.value;
					ArrayList<SourceLibraryItem> removableItems2 = new ArrayList<>();
					for (Object candidate : iterable)
					{
						if (((SourceLibraryItem) candidate).removable)
						{
							removableItems2.add((SourceLibraryItem) candidate);
						}
					}
					for (SourceLibraryItem item : removableItems2)
					{
						// Only ids of removable items are removed; any other ids already in the
						// set stay.
						selectedIds.remove(item.id);
					}

					int itemCount;

					itemCount = sourceAdapter.getItemCount();
					sourceAdapter.notifyItemRangeChanged(0, itemCount, null);
				}
				else
				{
					iterable = (Iterable) catalogueState.value;
					ArrayList<SourceLibraryItem> removableItems3 = new ArrayList<>();
					for (Object candidate : iterable)
					{
						if (((SourceLibraryItem) candidate).removable)
						{
							removableItems3.add((SourceLibraryItem) candidate);
						}
					}
					for (SourceLibraryItem item : removableItems3)
					{
						selectedIds.add(item.id);
					}

					int itemCount;

					itemCount = sourceAdapter.getItemCount();
					sourceAdapter.notifyItemRangeChanged(0, itemCount, null);
				}

				DialogHelper.updateSelectionState(badgeView, isDefaultCatalogue, selectedIds, catalogueState, sourceList, containerView, closestLabelView, titleEditText, statsView);
				return;
			}
		}
	}
}
