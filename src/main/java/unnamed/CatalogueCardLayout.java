package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Binds one card of a catalogue row (ViewAttachCallback): binding holds the row's titles, and
 * the card at index shows its title's name, year and genres, and its rating as a badge. A card
 * past the end of the list is hidden.
 */
public final class CatalogueCardLayout {
    private CatalogueCardLayout() {
    }

    public static void bindCard(FrameLayout container, int index, Context appContext, TextView titleView, TextView subtitleView,
            CatalogueHolder binding, LinearLayout row, FrameLayout badgeFrame, TextView badgeView) {
        List titles = (List) binding.value;
        if (titles == null || index >= titles.size()) {
            container.setVisibility(View.GONE);
            return;
        }
        CatalogTitle title = (CatalogTitle) titles.get(index);
        container.setVisibility(View.VISIBLE);
        titleView.setText(title.title);
        String year = StringUtils2.take(title.releaseDate, 4);
        subtitleView.setText(StringUtils2.isBlank(title.genres) ? year : year + " · " + title.genres);
        // Unrated titles show no badge.
        if (title.rating > 0) {
            badgeView.setText(String.format(Locale.US, "%.1f", title.rating));
            badgeFrame.setVisibility(View.VISIBLE);
        } else {
            badgeFrame.setVisibility(View.GONE);
        }
        row.setContentDescription(title.title);
    }
}
