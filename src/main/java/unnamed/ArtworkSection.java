/*
 * Vertical layout that shows artwork entries grouped by their kind. On construction it shows a
 * loading message and starts a background job through the given scope. showArtworks then rebuilds
 * the whole view from the artworks list. The result is either an empty-state message, or a row
 * with one button per distinct kind and its count followed by a horizontal list of the entries of
 * the selected kind. selectedLanguage holds that selected kind; each button's ActionTask is built
 * with this section and the kind it stands for.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ArtworkSection extends LinearLayout {
   public static final int $stable;
   /**
    * Starts as the empty list; showArtworks reads whatever it holds at call time and shows the
    * empty-state message while it is empty.
    */
   public List artworks;
   public final AppDependencies imageLoader;
   public final ResultProvider scope;
   /**
    * Compared against each artwork's kind; showArtworks replaces it with the first distinct kind
    * when no artwork has it.
    */
   public String selectedLanguage;
   public final CatalogTitle listener;

   static {
      $stable = 0;
   }

   public ArtworkSection(Context context, ResultProvider scope, AppDependencies imageLoader, CatalogTitle listener) {
      super(context);
      scope.getClass();
      imageLoader.getClass();
      listener.getClass();
      this.scope = scope;
      this.imageLoader = imageLoader;
      this.listener = listener;
      this.artworks = EmptyList.j;
      this.selectedLanguage = "海报";
      this.setOrientation(1);
      // Every new section starts with the loading message and a load job, before any artworks are
      // set.
      this.showLoading();
   }

   public final void showArtworks() {
      // All children are removed first so that repeated calls replace the content instead of
      // stacking new views below the old ones.
      this.removeAllViews();
      if(this.artworks.isEmpty()) {
         Context context = this.getContext();
         context.getClass();
         int textColor = MediaUtils.lightTheme ? -9735298 : Color.rgb(0x90, 0x99, 0xA8);
         TextView emptyView = AppHelpers.createDefaultTextView(context, "TMDB 暂未提供艺术图", ((float)12), textColor, 8);
         emptyView.setPadding(StringFormat.f(emptyView, 18), 0, 0, AppHelpers.dpToPx(emptyView.getContext(), 18));
         this.addView(emptyView);
         return;
      }
      Iterable allArtworks = this.artworks;
      ArrayList kinds = new ArrayList(CollectionUtils2.Z(allArtworks, 10));
      for(Object artwork: allArtworks) {
         kinds.add(((CatalogArtwork)artwork).kind);
      }
      List distinctKinds = CollectionOps.distinct(kinds);
      // The list is non-empty here, so distinctKinds has an entry for first(). For example, kinds
      // [A, B, A] with C selected switch the selection to distinctKinds' first entry.
      if(!distinctKinds.contains(this.selectedLanguage)) {
         this.selectedLanguage = (String)kotlin.collections.CollectionsKt.first(distinctKinds);
      }
      Context rowContext = this.getContext();
      rowContext.getClass();
      LinearLayout tabRow = AppHelpers.createHorizontalRow(rowContext);
      tabRow.setPadding(StringFormat.e(tabRow, 18), 0, StringFormat.e(tabRow, 18), AppHelpers.dpToPx(tabRow.getContext(), 12));
      Iterator kindIterator = distinctKinds.iterator();
      while(kindIterator.hasNext()) {
         Object nextKind = kindIterator.next();
         String kind = (String)nextKind;
         Context buttonContext = this.getContext();
         buttonContext.getClass();
         List current = this.artworks;
         // Counts the artworks of this kind: kinds [A, B, A] give labels "A · 2" and "B · 1". The
         // ++count < 0 branch is reached only if the count overflows.
         int count = 0;
         if(current != null && current.isEmpty()) {
            count = 0;
         }
         else {
            for(Object artwork: current) {
               if(Intrinsics.a(((CatalogArtwork)artwork).kind, kind) && ++count < 0) {
                  CollectionUtils.X();
                  throw null;
               }
            }
         }
         // The button is drawn as selected when its kind equals the current selection.
         TextView button = AppHelpers.createActionButton(buttonContext, kind + " · " + count, Intrinsics.a(this.selectedLanguage, kind), new ActionTask(this, kind, ((byte)1)));
         LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, AppHelpers.dpToPx(this.getContext(), 32));
         buttonParams.rightMargin = AppHelpers.dpToPx(this.getContext(), 8);
         tabRow.addView(button, buttonParams);
      }
      this.addView(tabRow);
      // Only entries whose kind equals the selection reach the adapter.
      Iterable candidates = this.artworks;
      ArrayList selected = new ArrayList();
      for(Object artwork: candidates) {
         Object candidate = artwork;
         if(Intrinsics.a(((CatalogArtwork)candidate).kind, this.selectedLanguage)) {
            selected.add(candidate);
         }
      }
      RecyclerView recyclerView = new RecyclerView(this.getContext());
      recyclerView.getContext();
      // Orientation 0 with no reversal makes the entries scroll sideways inside a strip 160 dp
      // tall.
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
      recyclerView.setNestedScrollingEnabled(false);
      recyclerView.setHorizontalScrollBarEnabled(false);
      recyclerView.setPadding(AppHelpers.dpToPx(recyclerView.getContext(), 18), 0, AppHelpers.dpToPx(recyclerView.getContext(), 8), 0);
      // With clipping turned off, items scroll into the 18 dp left and 8 dp right padding instead
      // of being cut at it.
      recyclerView.setClipToPadding(false);
      recyclerView.setAdapter(new ContentAdapter2(selected, recyclerView, this, ((byte)0)));
      this.addView(recyclerView, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(this.getContext(), 160)));
   }

   /**
    * Each call clears the content and starts a new load job, not only the call from the
    * constructor.
    */
   public final void showLoading() {
      this.removeAllViews();
      Context context = this.getContext();
      context.getClass();
      int textColor = MediaUtils.lightTheme ? -9735298 : Color.rgb(0x90, 0x99, 0xA8);
      TextView loadingView = AppHelpers.createDefaultTextView(context, "正在加载艺术图…", ((float)12), textColor, 8);
      loadingView.setPadding(StringFormat.f(loadingView, 18), StringFormat.f(loadingView, 8), 0, AppHelpers.dpToPx(loadingView.getContext(), 22));
      this.addView(loadingView);
      BackgroundJob loadJob = new BackgroundJob(this, null, ((byte)0));
      AppHelpers.startAsyncDefault(this.scope, null, null, loadJob, 3);
   }
}
