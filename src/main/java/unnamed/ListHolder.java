/*
 * Pairs a Lifecycle parent with a new mutable item list that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder {
      public final Lifecycle parent;
      public final ArrayList items;

      public ListHolder(Lifecycle parent) {
         this.parent = parent;
         this.items = new ArrayList();
      }
   }
