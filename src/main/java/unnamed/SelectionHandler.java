package unnamed;

import java.util.List;

/**
 * Kind 0 sets the year filter and any other kind sets the genre filter. Both then rebuild the
 * filter row and reload the grid from its first page.
 */
public final class SelectionHandler implements Callback2 {
   public final byte kind;
   public final MovieBrowseView view;
   public final List options;

   public SelectionHandler(MovieBrowseView view, List options, byte kind) {
      this.kind = kind;
      this.view = view;
      this.options = options;
   }

   @Override
   public final Object invoke(Object value) {
      byte kind = this.kind;
      VoidResult result = VoidResult.INSTANCE;
      List options = this.options;
      MovieBrowseView view = this.view;
      // value must be an Integer index within options.
      int index = (Integer) value;
      switch (kind) {
         case 0: {
            ScrollState memory = view.memory;
            String category;
            // Index 0 stores the empty string rather than the text of the first option.
            if (index == 0) {
               category = "";
            } else {
               category = (String) options.get(index);
            }

            memory.year = category;
            view.refreshFilters();
            view.reset();
            return result;
         }
         default: {
            ScrollState memory = view.getMemory$app();
            // For this kind, options holds Category objects, and their apiValue is what gets
            // stored.
            String apiValue = ((Category) options.get(index)).apiValue;
            memory.genre = apiValue;
            view.refreshFilters();
            view.reset();
            return result;
         }
      }
   }
}
