/*
 * Walks the source with a single cursor, index, that marks the next slot to read. next() advances
 * the cursor before reading. remove() works only for the ViewGroup kind and steps the cursor back,
 * so the child now in that slot comes next. The array constructor fixes kind 1; the other
 * constructor takes the kind as given.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * One iterator over three source types chosen by kind: 0 is a List, 1 is an
 * array, and any other value is a ViewGroup's children.
 */
public class MultiIterator implements Iterator, KMappedMarker {
   public int index;
   public final Object source;
   public final byte kind;

   public MultiIterator(Object[] items) {
      this.kind = 1;
      // A null array fails here with a NullPointerException instead of at the first call.
      items.getClass();
      this.source = items;
   }

   @Override
   public final boolean hasNext() {
      boolean available = false;
      Object source;
      switch(this.kind) {
      case 0:
         source = this.source;
         if(this.index < ((List) source).size()) {
            available = true;
         }

         return available;
      case 1:
         source = this.source;
         if(this.index < ((Object[])source).length) {
            available = true;
         }

         return available;
      default:
         source = this.source;
         if(this.index < ((ViewGroup)source).getChildCount()) {
            available = true;
         }

         return available;
      }
   }

   @Override
   public final Object next() {
      switch(this.kind) {
      case 0:
         Object item;
         // Past the end of a List, ErrorReporter.report() is called and, if it returns, the result
         // is null.
         if(this.hasNext()) {
            List collection = ((List)this.source);
            int position = this.index;
            this.index = position + 1;
            item = collection.get(position);
         } else {
            ErrorReporter.report();
            item = null;
         }

         return item;
      case 1:
         // The array case reads first and lets the bounds check fail. The cursor is then stepped
         // back so the failed call leaves it unchanged, and the error becomes the
         // NoSuchElementException that Iterator expects.
         try {
            Object[] array = (Object[])this.source;
            int position = this.index;
            this.index = position + 1;
            return array[position];
         } catch (ArrayIndexOutOfBoundsException e) {
            --this.index;
            throw new NoSuchElementException(e.getMessage());
         }
      default:
         ViewGroup group = (ViewGroup)this.source;
         int childIndex = this.index;
         this.index = childIndex + 1;
         // getChildAt returns null when out of range, and that becomes IndexOutOfBoundsException;
         // the cursor has already advanced by then.
         View child = group.getChildAt(childIndex);
         if(child == null) {
            throw new IndexOutOfBoundsException();
         } else {
            return child;
         }
      }
   }

   @Override
   public final void remove() {
      switch(this.kind) {
      case 0:
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      case 1:
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      default:
         ViewGroup group = (ViewGroup)this.source;
         // Removes the child that the last next() returned. With children a, b, c, after next()
         // returned a, remove leaves b, c and sets the cursor back to 0.
         int childIndex = this.index - 1;
         this.index = childIndex;
         group.removeViewAt(childIndex);
      }
   }

   public MultiIterator(Object source, byte kind) {
      this.kind = kind;
      this.source = source;
   }
}
