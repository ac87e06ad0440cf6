/*
 * Runs one of two actions on a MediaDetailView, chosen by kind. Kind 0 closes the view and then
 * runs its onClosed callback. Any other kind shows a dialog listing the item's title, original
 * title, release date, genres and a TMDB ID line, one per line.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class MovieInfoAction implements Task {
   public final byte kind;
   public final MediaDetailView view;

   public MovieInfoAction(MediaDetailView view, byte kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final Object run() {
      byte kind = this.kind;
      VoidResult result = VoidResult.INSTANCE;
      MediaDetailView view = this.view;
      switch (kind) {
         case 0:
            view.close();
            view.onClosed.run();
            return result;
         default:
            Context context = view.getContext();
            CatalogTitle details = view.item;
            String[] lines = new String[5];
            lines[0] = details.title;
            lines[1] = details.originalTitle;
            lines[2] = details.releaseDate;
            lines[3] = details.genres;
            lines[4] = "TMDB ID: " + details.titleId;
            Iterable allLines = CollectionUtils.asList(lines);
            ArrayList nonBlank = new ArrayList();
            for (Object line : allLines) {
               // Blank fields are dropped before the lines are joined with newlines; the ID line
               // is always kept because its prefix is never blank.
               if (!StringUtils2.isBlank((String) line)) {
                  nonBlank.add(line);
               }
            }

            DialogHelper.showMessageDialog(context, "影片资料", CollectionUtils.joinToString(nonBlank, "\n", null, null, null, 62));
            return result;
      }
   }
}
