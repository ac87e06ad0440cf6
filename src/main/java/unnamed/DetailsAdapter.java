/*
 * Feeds a RecyclerView detail page in which six fixed rows surround one row per visible episode of
 * the fragment. Every row is a FrameLayout holder: onCreateViewHolder puts a button only in
 * episode rows, and onBindViewHolder either styles that button or fills the frame with a view the
 * fragment builds. The poster, synopsis, source and info views are built once and kept in the
 * fragment's viewCache under their view type, while the action row and episode section are rebuilt
 * on each bind. trackCount is read once, so the row count does not follow later changes to the
 * list unless it is updated.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class DetailsAdapter extends RecyclerView.Adapter {

   public int trackCount;

   public final EpisodeDetailView fragment;

   public DetailsAdapter(EpisodeDetailView fragment) {
      this.fragment = fragment;
      this.trackCount = fragment.visibleEpisodes.size();
   }

   // Six fixed rows besides the episode entries.
   @Override
   public final int getItemCount() {
      return this.trackCount + 6;
   }

   @Override
   public final int getItemViewType(int position) {
      // Positions 0 and 1 are types 0 and 1, position 2 is type 4, 3 is type 2 and 4 is type 3.
      // The last row is type 6 and everything between is an episode (type 5). With three episodes
      // there are nine rows: positions 5 to 7 are episodes and 8 is type 6.
      if (position < 2) {
         return position;
      } else if (position == 2) {
         return 4;
      } else if (position == 3) {
         return 2;
      } else if (position == 4) {
         return 3;
      } else {
         return position == this.getItemCount() - 1 ? 6 : 5;
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      EpisodeDetailView fragment = this.fragment;
      LinkedHashMap viewCache = fragment.viewCache;
      FrameLayout frame = ((FrameLayoutHolder) holder).frameLayout;
      if (this.getItemViewType(position) == 5) {
         List episodes = fragment.visibleEpisodes;
         int span = fragment.gridSpan;
         // pageOffset turns the adapter position into an index of visibleEpisodes; a position with
         // no matching entry makes get throw.
         int index = position - fragment.pageOffset;
         Category episode = (Category) episodes.get(index);
         int column;
         if (EpisodeDetailView.longEpisodesOf(fragment)) {
            column = 0;
         } else {
            column = index % span;
         }

         // In the grid, the first column gets 18dp on the left, the last column 18dp on the right,
         // and inner edges get 4dp. With span 3, index 4 is column 1 and gets 4dp on both sides.
         // In the long layout every row is column 0, with 18dp on both sides.
         int left = AppHelpers.dpToPx(fragment.getContext(), column == 0 ? 18 : 4);
         int right = AppHelpers.dpToPx(fragment.getContext(), !EpisodeDetailView.longEpisodesOf(fragment) && column != span - 1 ? 4 : 18);
         frame.setPadding(left, 0, right, 0);
         TextView label = (TextView) frame.getChildAt(0);
         String key = episode.key;
         String title = episode.title;
         boolean selected = CoreHelpers.a(key, fragment.selectedEpisode);
         // The tag stores the last applied selection state as a Boolean, so the ripple, colour and
         // typeface are rebuilt only when that state changes.
         if (!CoreHelpers.a(label.getTag(), selected)) {
            label.setTag(Boolean.valueOf(selected));
            RippleDrawable ripple = PlaybackUtils.createRippleBackground(fragment.getContext(), selected);
            int insetTop = AppHelpers.dpToPx(fragment.getContext(), 4);
            int insetBottom = AppHelpers.dpToPx(fragment.getContext(), 4);
            label.setBackground(new InsetDrawable(ripple, 0, insetTop, 0, insetBottom));
            int color;
            if (selected) {
               color = MediaUtils.lightTheme ? -1 : Color.rgb(15, 18, 22);
            } else {
               color = MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246);
            }

            label.setTextColor(color);
            label.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
         }

         // A single untitled entry is shown as the main feature; numbered episodes show just the number.
         String text;
         if (EpisodeDetailView.episodesOf(fragment).size() == 1
               && !StringFormat.containsMatch("(?i)(第\\s*[0-9一二三四五六七八九十百]+\\s*[集话期]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)", title)) {
            text = "正片";
         } else {
            String trimmed = TextUtils2.trim(title).toString();
            Pattern pattern = Pattern.compile("^第\\s*(\\d+)\\s*[集话期]$");
            // A bare "第 12 集" style title is cut down to its number, "12"; any other title is
            // kept, trimmed.
            text = pattern.matcher(trimmed).replaceAll("$1");
         }

         label.setText(text);
         ViewGroup.LayoutParams labelParams = label.getLayoutParams();
         Context context = fragment.getContext();
         float fontScale;
         float baseHeight;
         if (EpisodeDetailView.longEpisodesOf(fragment)) {
            fontScale = fragment.getResources().getConfiguration().fontScale;
            baseHeight = 36.0F;
         } else {
            fontScale = fragment.getResources().getConfiguration().fontScale;
            baseHeight = 20.0F;
         }

         // The row is at least 48dp and grows with the font scale. A grid row at scale 1.3 gives
         // 20*1.3+8 = 34, so 48dp; a long row at scale 1.5 gives 62dp.
         labelParams.height = AppHelpers.dpToPx(context, Math.max(48, (int) (baseHeight * fontScale + 8.0F)));
         label.setMaxLines(!EpisodeDetailView.longEpisodesOf(fragment) ? 1 : 2);
         label.setEllipsize(TextUtils.TruncateAt.END);
         label.setContentDescription("播放 ".concat(title));
         label.setOnClickListener(new ItemClickListener2(fragment, episode, (byte) 15));
      } else {
         // The frame is cleared before adding, since rebinding the same holder would otherwise
         // stack a second view in it.
         frame.removeAllViews();
         frame.setPadding(0, 0, 0, 0);
         ViewGroup.LayoutParams frameParams = frame.getLayoutParams();
         boolean wide = fragment.wideLayout;
         // In the wide layout, the first three rows (poster, action row, synopsis) collapse to
         // zero height and stay empty; otherwise the frame wraps its content (-2).
         frameParams.height = wide && position < 3 ? 0 : -2;
         if (wide && position < 3) {
            return;
         }

         View view;
         switch (this.getItemViewType(position)) {
            case 0: {
               Object cached = viewCache.get(0);
               if (cached == null) {
                  cached = fragment.buildPoster();
                  viewCache.put(0, cached);
               }

               view = (View) cached;
               // A cached view may still sit in the frame it was bound to earlier. It is detached
               // first because Android allows a view only one parent, and addView would throw
               // otherwise.
               ViewParent parent = view.getParent();
               if (parent instanceof ViewGroup) {
                  ((ViewGroup) parent).removeView(view);
               }
               break;
            }
            case 1: {
               // The action row gets 20dp side padding and 8dp at the bottom, and is built anew on
               // every bind, unlike the cached rows.
               int left = AppHelpers.dpToPx(fragment.getContext(), 20);
               int right = AppHelpers.dpToPx(fragment.getContext(), 20);
               frame.setPadding(left, 0, right, AppHelpers.dpToPx(fragment.getContext(), 8));
               view = fragment.buildActionRow();
               break;
            }
            case 2: {
               // The source section is cached and detached the same way as the poster.
               Object cached = viewCache.get(2);
               if (cached == null) {
                  cached = fragment.buildSourceSection();
                  viewCache.put(2, cached);
               }

               view = (View) cached;
               ViewParent parent = view.getParent();
               if (parent instanceof ViewGroup) {
                  ((ViewGroup) parent).removeView(view);
               }
               break;
            }
            case 3:
               // The episode section is also built anew on each bind.
               view = fragment.buildEpisodeSection();
               break;
            case 4: {
               Object cached = viewCache.get(4);
               if (cached == null) {
                  cached = fragment.buildSynopsis();
                  viewCache.put(4, cached);
               }

               view = (View) cached;
               ViewParent parent = view.getParent();
               if (parent instanceof ViewGroup) {
                  ((ViewGroup) parent).removeView(view);
               }
               break;
            }
            case 6: {
               Object cached = viewCache.get(6);
               if (cached == null) {
                  cached = fragment.buildInfoSection();
                  viewCache.put(6, cached);
               }

               view = (View) cached;
               ViewParent parent = view.getParent();
               if (parent instanceof ViewGroup) {
                  ((ViewGroup) parent).removeView(view);
               }
               break;
            }
            default:
               Logger2.error("Unexpected detail row");
               return;
         }

         frame.addView(view, new FrameLayout.LayoutParams(-1, -2));
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      EpisodeDetailView fragment = this.fragment;
      FrameLayout layout = new FrameLayout(fragment.getContext());
      layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
      if (viewType == 5) {
         // Episode rows hold a full-width, 48dp-high button that onBindViewHolder reuses as child
         // 0; the other types start empty and are filled at bind time.
         TextView button = PlaybackUtils.createButton(fragment.getContext(), "", false, new LazyFactory((byte) 15));
         button.setTextSize(14.0F);
         button.setMinHeight(AppHelpers.dpToPx(button.getContext(), 48));
         int horizontalPadding = AppHelpers.dpToPx(button.getContext(), 8);
         button.setPadding(horizontalPadding, 0, AppHelpers.dpToPx(button.getContext(), 8), 0);
         // A null tag means no selection styling has been applied yet.
         button.setTag(null);
         int height = AppHelpers.dpToPx(fragment.getContext(), 48);
         layout.addView(button, new FrameLayout.LayoutParams(-1, height));
      }

      return new FrameLayoutHolder(layout);
   }
}
