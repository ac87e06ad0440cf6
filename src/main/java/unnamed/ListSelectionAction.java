/*
 * A callback with two behaviours chosen by variant, each set by one constructor. Variant 0
 * receives a list of loaded form fields and merges it with the source item's own fields, dropping
 * repeated ids. It stores the result on the target holder and rebuilds the filter options through
 * MainActivity.buildFilterOptions. Any other variant receives an anchor view: a field with options
 * gets a dropdown of their labels at the current selection's position, and a field without options
 * opens a settings dialog instead. The Object-typed fields hold different types per variant and
 * are cast back in invoke.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class ListSelectionAction implements Callback2 {
   /**
    * 0 comes from the first constructor and 1 from the second; invoke handles any non-zero value
    * as the second behaviour.
    */
   public final byte variant;
   /**
    * A CatalogueHolder in variant 0, a FormField in variant 1.
    */
   public final Object entry;
   public final MainActivity activity;
   /**
    * A LinearLayout in variant 0, a LinkedHashMap of current values in variant 1.
    */
   public final Object groups;
   public final String selectedId;
   public final CatalogueHolder target;
   /**
    * A HorizontalScrollView in variant 0, the field's key string in variant 1.
    */
   public final Object view;
   public final ActionTarget source;
   public final CatalogueHolder overlay;

   public ListSelectionAction(ActionTarget source, CatalogueHolder target, CatalogueHolder overlay, CatalogueHolder entry, HorizontalScrollView view, LinearLayout groups, MainActivity activity, String selectedId) {
      this.variant = 0;
      this.target = target;
      this.source = source;
      this.groups = groups;
      this.activity = activity;
      this.selectedId = selectedId;
      this.overlay = overlay;
      this.view = view;
      this.entry = entry;
   }

   public ListSelectionAction(FormField entry, MainActivity activity, LinkedHashMap groups, String selectedId, CatalogueHolder target, String view, ActionTarget source, CatalogueHolder overlay) {
      this.variant = 1;
      this.entry = entry;
      this.activity = activity;
      this.groups = groups;
      this.selectedId = selectedId;
      this.target = target;
      this.view = view;
      this.source = source;
      this.overlay = overlay;
   }

   @Override
   public final Object invoke(Object argument) {
      byte variant = this.variant;
      Unit unit = Unit.INSTANCE;
      int index = 0;
      Object view = this.view;
      Object groups = this.groups;
      Object entry = this.entry;
      switch(variant) {
         case 0: {
            LinearLayout groupsLayout = (LinearLayout)groups;
            HorizontalScrollView scrollView = (HorizontalScrollView)view;
            CatalogueHolder entryHolder = (CatalogueHolder)entry;
            List items = (List)argument;
            int margin = MainActivity.BASE_MARGIN_DP;
            ActionTarget source = this.source;
            // The loaded fields come first, then the module item's own ones.
            ArrayList copied = new ArrayList(CollectionsKt.plus((java.util.Collection) items, (Iterable) source.item.fields));
            // Keep only the first item for each id.
            HashSet seenIds = new HashSet();
            ArrayList unique = new ArrayList();
            int size = copied.size();

            // Walks the merged copy by index. HashSet.add returns false for an id it has already
            // seen, so ids a, b, a leave only the first a and b, in the order they were first
            // seen.
            while(index < size) {
               Object item = copied.get(index);
               index++;
               if (seenIds.add(((FormField)item).id)) {
                  unique.add(item);
               }
            }

            CatalogueHolder target = this.target;
            // The deduplicated list replaces the target's items before the rebuild call, so that
            // call gets the target already updated.
            target.items = unique;
            MainActivity.buildFilterOptions(source, target, this.overlay, entryHolder, scrollView, groupsLayout, this.activity, this.selectedId);
            break;
         }
         default: {
            FormField field = (FormField)entry;
            LinkedHashMap values = (LinkedHashMap)groups;
            String key = (String)view;
            View anchor = (View)argument;
            int margin = MainActivity.BASE_MARGIN_DP;
            List options = field.options;
            boolean empty = options.isEmpty();
            String title = field.title;
            MainActivity activity = this.activity;
            CatalogueHolder target = this.target;
            CatalogueHolder overlay = this.overlay;
            // Fields that have options get a dropdown; fields with an empty option list fall back
            // to the settings dialog.
            if (!empty) {
               ArrayList labels = new ArrayList(CollectionUtils2.capacityFor(options, 10));
               Iterator labelIterator = options.iterator();

               while(labelIterator.hasNext()) {
                  String label = ((Category)labelIterator.next()).label;
                  // A null or blank label is replaced with a fixed placeholder label, so every
                  // option shows some text.
                  if (StringUtils2.isNullOrBlank(label)) {
                     label = "不限";
                  }

                  labels.add(label);
               }

               // Position of the currently selected option, or -1 when none matches.
               Iterator optionIterator = options.iterator();

               // index starts at 0 and counts options until one whose value matches selectedId
               // through CoreHelpers.a. For example, values x, y, z with selectedId y stop at 1,
               // and no match sets -1.
               while(true) {
                  if (!optionIterator.hasNext()) {
                     index = -1;
                     break;
                  }

                  if (CoreHelpers.a(((Category)optionIterator.next()).value, this.selectedId)) {
                     break;
                  }

                  ++index;
               }

               ActionHandler handler = new ActionHandler(activity, target, field, key, this.source, overlay, (byte)1);
               // The popup gets the labels in option order, so the index found above points at the
               // same entry; it gets -1 when nothing is selected.
               CommonUtils.showDropdownPopup(activity, anchor, title, labels, index, handler);
            } else {
               // The dialog gets the field's title, the text CoreHelpers.t derives from the field,
               // the current values map and a variant-15 MultiLambda bound to target and overlay.
               ControlUtils.showSettingsDialog(activity, title, CoreHelpers.t(field), values, "应用", new MultiLambda(target, overlay, (byte)15), 16);
            }
         }
      }

      // Both branches return Unit.
      return unit;
   }
}
