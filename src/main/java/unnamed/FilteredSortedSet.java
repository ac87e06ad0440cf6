/*
 * SortedSet view over a delegate sorted set that exposes only the elements passing the predicate;
 * ForwardingCollection stores both. headSet, subSet and tailSet wrap the delegate's range with the
 * same predicate, so every derived set keeps the filter.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public final class FilteredSortedSet extends ForwardingCollection implements SortedSet {
   public FilteredSortedSet(Collection collection, Predicate2 predicate) {
      super(collection, predicate);
   }

   @Override
   public final Comparator comparator() {
      return ((SortedSet)this.delegate).comparator();
   }

   @Override
   public final Object first() {
      // Walks in ascending order and returns the first element that passes. When none passes, it
      // calls ErrorReporter.c and returns null.
      Iterator iterator = this.delegate.iterator();
      iterator.getClass();

      while (iterator.hasNext()) {
         Object element = iterator.next();
         if (this.predicate.apply(element)) {
            return element;
         }
      }

      ErrorReporter.c();
      return null;
   }

   @Override
   public final SortedSet headSet(Object toElement) {
      return new FilteredSortedSet(((SortedSet)this.delegate).headSet(toElement), this.predicate);
   }

   @Override
   public final Object last() {
      SortedSet sortedSet = (SortedSet)this.delegate;

      // Walk backwards until an element passes the predicate.
      while (true) {
         // Each miss narrows the search to the headSet strictly below the rejected element. If no
         // element passes, last() is eventually called on an empty set, which for a SortedSet
         // throws NoSuchElementException.
         Object last = sortedSet.last();
         if (this.predicate.apply(last)) {
            return last;
         }
         sortedSet = sortedSet.headSet(last);
      }
   }

   @Override
   public final SortedSet subSet(Object fromElement, Object toElement) {
      return new FilteredSortedSet(((SortedSet)this.delegate).subSet(fromElement, toElement), this.predicate);
   }

   @Override
   public final SortedSet tailSet(Object fromElement) {
      return new FilteredSortedSet(((SortedSet)this.delegate).tailSet(fromElement), this.predicate);
   }
}
