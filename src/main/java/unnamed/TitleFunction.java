/*
 * A callback tied to a HomeFeedView and its list of entries. The argument order of the constructor
 * picks the kind: (view, entries) gives 0 and (entries, view) gives 1. Kind 0 stores the chosen
 * key in view.selectedKey. Kind 1 cancels the view's loads and hands the matching entry to
 * view.sectionFilter, doing nothing when no entry matches.
 */
package unnamed;

import kotlin.Unit;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Kind 0: arg is an index, and the selected key is the id, else the link, else the title. Kind 1: arg is a
 * CatalogTitle.
 */
public final class TitleFunction implements Callback2 {
   public final HomeFeedView view;
   public final byte kind;
   public final List entries;

   public TitleFunction(HomeFeedView view, List entries) {
      this.kind = 0;
      this.view = view;
      this.entries = entries;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
      case 0:
         // An out-of-range index throws IndexOutOfBoundsException here, whereas kind 1 ignores an
         // out-of-range position.
         MediaEntry entry = (MediaEntry)this.entries.get(((Integer)arg).intValue());
         entry.getClass();
         String candidate = entry.id;
         HomeFeedView view = this.view;
         String selected = candidate;
         // If the id is empty and the link is "x", "x" is selected. The title is used whenever
         // both are empty, even if it is empty too.
         if(StringUtils2.isNullOrEmpty(candidate)) {
            candidate = entry.link;
            selected = candidate;
            if(StringUtils2.isNullOrEmpty(candidate)) {
               selected = entry.title;
            }
         }

         view.selectedKey = selected;
         return Unit.INSTANCE;
      default:
         CatalogTitle title = (CatalogTitle)arg;
         title.getClass();
         // titleId is cast to int and used as a position in entries. getOrNull returns null when
         // it is out of range, so nothing is cancelled or filtered.
         MediaEntry match = (MediaEntry)CollectionsKt.getOrNull(this.entries, (int)title.titleId);
         if(match != null) {
            this.view.cancelLoads();
            this.view.sectionFilter.invoke(match);
         }

         return Unit.INSTANCE;
      }
   }

   public TitleFunction(List entries, HomeFeedView view) {
      this.kind = 1;
      this.entries = entries;
      this.view = view;
   }
}
