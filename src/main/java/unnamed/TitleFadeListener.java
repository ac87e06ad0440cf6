/*
 * Fades a title in while a detail view scrolls, and keeps it fully shown whenever the host's side
 * panel has a width.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class TitleFadeListener implements View.OnScrollChangeListener {
    public final MediaDetailView host;
    public final View anchorView;
    public final Context context;
    public final TextView titleView;

    public TitleFadeListener(MediaDetailView host, View view, Context context, TextView textView) {
        this.host = host;
        this.anchorView = view;
        this.context = context;
        this.titleView = textView;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        MediaDetailView mediaDetailView = this.host;
        float height = (float) ((mediaDetailView.toolbar.getHeight() + scrollY) - this.anchorView.getBottom());
        // Alpha rises from 0 to 1 over the 32 dp after toolbar height plus scrollY passes the
        // anchor's bottom. With a 100 px toolbar, anchor bottom 300, scrollY 232 and 64 px per 32
        // dp, 32/64 gives 0.5.
        float coerceInFloat = AppUtils.coerceInFloat(height / AppHelpers.dpToPx(this.context, 32), 0.0f, 1.0f);
        if (mediaDetailView.sidePanelWidth > 0) {
            coerceInFloat = 1.0f;
        }
        this.titleView.setAlpha(coerceInFloat);
    }
}
