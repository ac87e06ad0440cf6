/*
 * Backs a RecyclerView in one of two modes, fixed by the constructor and stored in kind. Kind 1
 * lists player settings rows for a PopupHost from parallel arrays of titles, subtitles and icons,
 * and collapses rows whose player commands are unavailable. Kind 0 lists episodes from a List of
 * Category as full-row checkboxes. Their checked state comes from a shared Set of selected
 * positions, and a TextView counter is passed to each checkbox listener. The untyped fields data,
 * context, extra and owner hold different types per mode and are cast by kind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.R;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class TrackListAdapter extends RecyclerView.Adapter {
      /**
       * 0 means episode checkboxes and 1 means settings rows. Item count, view creation and
       * binding treat any non-zero value as settings rows.
       */
      public final byte kind;
      public final Object data;
      public final Object context;
      public final Object extra;
      public final View owner;

      public TrackListAdapter(PopupHost owner, String[] data, Drawable[] extra) {
         this.kind = 1;
         this.owner = owner;
         this.data = data;
         // The subtitle array has the same length as data and every entry starts null.
         this.context = new String[data.length];
         this.extra = extra;
      }

      public TrackListAdapter(List data, Context context, Set extra, TextView owner) {
         this.kind = 0;
         this.data = data;
         this.context = context;
         this.extra = extra;
         this.owner = owner;
      }

      @Override
      public final int getItemCount() {
         byte kind = this.kind;
         int count;
         if (kind != 0) {
            String[] labels;
            if (kind != 1) {
               labels = (String[])this.data;
            } else {
               labels = (String[])this.data;
            }

            count = labels.length;
         } else {
            count = ((List)this.data).size();
         }

         return count;
      }

      @Override
      public long getItemId(int position) {
         long id;
         // Settings rows use their position as a stable id. Episode rows use the default id.
         if (this.kind != 1) {
            id = super.getItemId(position);
         } else {
            id = (long)position;
         }

         return id;
      }

      /**
       * Without a player every row is disabled. Row 0 needs command 13, row 1 needs both 30 and
       * 29, and any other row is enabled. For example, a player lacking only command 29 disables
       * row 1 alone.
       */
      public boolean isItemEnabled(int position) {
         PopupHost host = (PopupHost)this.owner;
         Player2 player = host.player;
         if (player != null) {
            if (position == 0) {
               return player.isCommandAvailable(13);
            }

            if (position != 1 || player.isCommandAvailable(30) && host.player.isCommandAvailable(29)) {
               return true;
            }
         }

         return false;
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         byte kind = this.kind;
         if (kind != 0) {
            View view = LayoutInflater.from(((PopupHost)this.owner).getContext())
                    .inflate(R.layout.exo_styled_settings_list_item, parent, false);
            return new TrackViewHolder2((PopupHost)this.owner, view);
         } else {
            Context context = (Context)this.context;
            FrameLayout layout = new FrameLayout(context);
            // Each episode row is full width and 48dp tall.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    -1, AppHelpers.dpToPx(context, 48)
            );
            layout.setLayoutParams(params);
            return new FrameLayoutHolder(layout);
         }
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         byte kind = this.kind;
         if (kind != 0) {
            TrackViewHolder2 trackHolder = (TrackViewHolder2)holder;
            // Disabled rows stay in the adapter but are collapsed to 0 by 0, so positions still
            // line up with the three arrays.
            if (isItemEnabled(position)) {
               trackHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            } else {
               trackHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }

            trackHolder.titleView.setText(((String[])this.data)[position]);
            String subtitle = ((String[])this.context)[position];
            // A null subtitle or icon entry hides that view.
            if (subtitle == null) {
               trackHolder.subtitleView.setVisibility(View.GONE);
            } else {
               trackHolder.subtitleView.setText(subtitle);
            }

            Drawable icon = ((Drawable[])this.extra)[position];
            if (icon == null) {
               trackHolder.iconView.setVisibility(View.GONE);
            } else {
               trackHolder.iconView.setImageDrawable(icon);
            }
         } else {
            FrameLayoutHolder channelHolder = (FrameLayoutHolder)holder;
            ViewGroup container = channelHolder.frameLayout;
            // Holders are reused, so each bind removes the old checkbox and builds a new one.
            container.removeAllViews();
            CheckBox box = new CheckBox((Context)this.context);
            List items = (List)this.data;
            Set selected = (Set)this.extra;
            TextView counter = (TextView)this.owner;
            String title = ((Category)items.get(position)).title;
            int size = items.size();
            String label;
            // a single item without an episode number is shown as the main feature
            if (size == 1
                    && !StringFormat.containsMatch("(?i)(第\\s*[0-9一二三四五六七八九十百]+\\s*[集话期]|\\b(?:ep?\\s*|s\\d+e)\\d+\\b)",
                    title)) {
               label = "正片";
            } else {
               // After TextUtils2.trim, a title that wholly matches 第, digits and one of 集话期 is
               // reduced to its digits, so "第 12 集" becomes "12". Other titles pass through
               // unchanged.
               String trimmed = TextUtils2.trim(title).toString();
               Pattern pattern = Pattern.compile("^第\\s*(\\d+)\\s*[集话期]$");
               label = pattern.matcher(trimmed).replaceAll("$1");
            }

            box.setText(label);
            box.setTextSize(14.0F);
            int textColor;
            // On a light theme the text uses a fixed dark value. Otherwise it uses rgb(238, 241,
            // 246).
            if (MediaUtils.lightTheme) {
               textColor = -14670805;
            } else {
               textColor = Color.rgb(238, 241, 246);
            }

            box.setTextColor(textColor);
            box.setMaxLines(1);
            box.setEllipsize(TextUtils.TruncateAt.END);
            // position is boxed to Integer for this lookup, so the set must hold Integer positions
            // to match.
            box.setChecked(selected.contains(position));
            // The listener receives the shared selection set, this row's position and the counter
            // view.
            box.setOnCheckedChangeListener(new SelectionCheckListener(selected, position, counter));
            container.addView(box, new FrameLayout.LayoutParams(-1, -1));
         }
      }

   }
