package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The pages of the hero carousel, one per CatalogTitle: the title (its logo when it has one), a
 * line of facts and the start of the overview, at the foot of a transparent page, so that the
 * backdrop layer behind the pager shows through. A looping carousel has an extra copy of the last
 * page at position 0 and of the first at size + 1 (DiffCallback.toPageIndex maps them back). A
 * tap hands the page's title to onOpen.
 */
public final class HeroPageAdapter extends RecyclerView.Adapter {
    public final ResultProvider scope;
    public final List items;
    public final boolean looping;
    public final Callback2 onOpen;

    public HeroPageAdapter(ResultProvider scope, List items, boolean looping, Callback2 onOpen) {
        this.scope = scope;
        this.items = items;
        this.looping = looping;
        this.onOpen = onOpen;
    }

    @Override
    public final int getItemCount() {
        return this.looping ? this.items.size() + 2 : this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        return new FrameLayoutHolder(page);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout page = ((FrameLayoutHolder) holder).frameLayout;
        Context context = page.getContext();
        CoverImageLoader.release(page);
        page.removeAllViews();
        final CatalogTitle title = (CatalogTitle) this.items.get(DiffCallback.toPageIndex(this.looping, this.items, position));
        LinearLayout column = AppHelpers.createVerticalLayout(context);
        column.setPadding(AppHelpers.dpToPx(context, 20), 0, AppHelpers.dpToPx(context, 20), AppHelpers.dpToPx(context, 44));
        // Text sits on the artwork, so it is white whatever the theme.
        TextView name = AppHelpers.createTextView(context, title.title, 26.0F, -1, true);
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.END);
        if (!StringUtils2.isBlank(title.logoPath)) {
            // The logo stands in for the name once it has loaded; until then the name shows. 760
            // defaults every argument but onSuccess (0x100 clear).
            ImageView logo = new ImageView(context);
            logo.setScaleType(ImageView.ScaleType.FIT_START);
            logo.setAdjustViewBounds(true);
            logo.setContentDescription(title.title);
            column.addView(logo, new LinearLayout.LayoutParams(AppHelpers.dpToPx(context, 220), AppHelpers.dpToPx(context, 72)));
            CoverImageLoader.load(this.scope, logo, title.logoPath, false, null, 0, false, null,
                    () -> {
                        name.setVisibility(View.GONE);
                        return kotlin.Unit.INSTANCE;
                    }, 760);
        }
        column.addView(name);
        // Year, then the TMDB score when there is one; blank parts are left out.
        ArrayList facts = new ArrayList();
        String year = StringUtils2.take(title.releaseDate, 4);
        if (!StringUtils2.isBlank(year)) {
            facts.add(year);
        }
        if (title.rating > 0) {
            facts.add("TMDB " + String.format(Locale.ROOT, "%.1f", title.rating));
        }
        if (!facts.isEmpty()) {
            TextView meta = AppHelpers.createDefaultTextView(context, CollectionUtils.joinToString(facts, " \u00b7 ", null, null, null, 62),
                    12.0F, -1, 8);
            meta.setAlpha(0.8F);
            meta.setPadding(0, AppHelpers.dpToPx(context, 8), 0, 0);
            column.addView(meta);
        }
        if (!StringUtils2.isBlank(title.overview)) {
            TextView overview = AppHelpers.createDefaultTextView(context, title.overview, 13.0F, -1, 8);
            overview.setAlpha(0.85F);
            overview.setMaxLines(2);
            overview.setEllipsize(TextUtils.TruncateAt.END);
            overview.setPadding(0, AppHelpers.dpToPx(context, 8), 0, 0);
            column.addView(overview);
        }
        // 80 is Gravity.BOTTOM.
        page.addView(column, new FrameLayout.LayoutParams(-1, -2, 80));
        page.setContentDescription(title.title);
        page.setOnClickListener(view -> this.onOpen.invoke(title));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        CoverImageLoader.release(((FrameLayoutHolder) holder).frameLayout);
    }
}
