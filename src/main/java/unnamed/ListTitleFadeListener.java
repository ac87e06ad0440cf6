package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades an episode page's title in as its header (the list's first row) scrolls under the title
 * bar, as TitleFadeListener does for the detail page's scroll view. In the wide layout the header
 * sits beside the list, so the title stays fully opaque.
 */
public final class ListTitleFadeListener extends RecyclerView.OnScrollListener {
    public final EpisodeDetailView host;
    public final Context context;

    public ListTitleFadeListener(EpisodeDetailView host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        EpisodeDetailView host = this.host;
        float alpha;
        RecyclerView.ViewHolder header = recyclerView.findViewHolderForAdapterPosition(0);
        if (host.wideLayout || header == null) {
            // Without the header on screen it has scrolled away entirely.
            alpha = 1.0f;
        } else {
            View anchor = header.itemView;
            // Pixels the header's bottom has moved above the title bar's bottom edge; alpha ramps
            // from 0 to 1 over 32dp.
            float past = (float) (host.titleBar.getHeight() - anchor.getBottom());
            alpha = AppUtils.coerceInFloat(past / AppHelpers.dpToPx(this.context, 32), 0.0f, 1.0f);
        }
        host.titleView.setAlpha(alpha);
    }
}
