package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills a title's card with the details that were loaded for it (DetailsInvokeFunction): name,
 * year and genres, overview and backdrop. store holds the key of the title that the card shows
 * now; details that arrive after the card moved to another title are dropped.
 */
public final class TitleDetailsBinder {
    private TitleDetailsBinder() {
    }

    public static void bind(FrameLayout container, String key, TextView titleView, TextView subtitleView, CoroutineScopeBase scope,
            ImageView coverView, CatalogTitle requested, int position, Context context, CatalogueHolder store,
            LinearLayout panel, FrameLayout overlay, TextView hintView, CatalogTitle details) {
        if (!key.equals(store.value)) {
            return;
        }
        titleView.setText(details.title);
        String year = StringUtils2.take(details.releaseDate, 4);
        subtitleView.setText(StringUtils2.isBlank(details.genres) ? year : year + " · " + details.genres);
        hintView.setText(details.overview);
        hintView.setVisibility(StringUtils2.isBlank(details.overview) ? View.GONE : View.VISIBLE);
        // The loaded backdrop wins; the one that the card was requested with stays otherwise.
        String backdropPath = !StringUtils2.isBlank(details.backdropPath) ? details.backdropPath : requested.backdropPath;
        if (!StringUtils2.isBlank(backdropPath) && !backdropPath.equals("null")) {
            String url = StringUtils2.startsWith(backdropPath, '/') ? "https://image.tmdb.org/t/p/original".concat(backdropPath) : backdropPath;
            CoverImageLoader.load(scope, coverView, url, true, null, 1600, false, null, null, 464);
        }
        panel.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        container.setContentDescription(details.title);
    }
}
