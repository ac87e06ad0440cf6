package unnamed;

import android.view.View;
import android.widget.TextView;

import dev.belsara.app.ArtworkActivity;

import java.util.List;

/**
 * The artwork screen's buttons, by kind: 1 shows the poster, 2 the background (each redraws the
 * page), 3 steps to the previous gallery image and 0 to the next.
 */
public final class ArtworkButtonListener implements View.OnClickListener {
    public final ArtworkActivity activity;
    public final TextView poster;
    public final TextView background;
    public final List urls;
    public final TextView counter;
    public final TextView previous;
    public final TextView next;
    public final byte kind;

    /** The tab buttons (kinds 1 and 2). */
    public ArtworkButtonListener(ArtworkActivity activity, TextView poster, TextView background, List urls, TextView counter, TextView previous, TextView next, byte kind) {
        this.activity = activity;
        this.poster = poster;
        this.background = background;
        this.urls = urls;
        this.counter = counter;
        this.previous = previous;
        this.next = next;
        this.kind = kind;
    }

    /** The gallery buttons (kinds 3 and 0). */
    public ArtworkButtonListener(ArtworkActivity activity, List urls, TextView poster, TextView background, TextView counter, TextView previous, TextView next, byte kind) {
        this(activity, poster, background, urls, counter, previous, next, kind);
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
            case 2:
                // Choosing the tab that is already shown changes nothing.
                boolean backdrop = this.kind == 2;
                if (this.activity.backdrop != backdrop) {
                    this.activity.backdrop = backdrop;
                    ArtworkActivity.updatePage$refreshUi(this.poster, this.background, this.counter, this.previous, this.next, this.activity, this.urls);
                }
                return;
            case 3:
                ArtworkActivity.updatePage$shiftIndex(this.activity, this.urls, this.poster, this.background, this.counter, this.previous, this.next, -1);
                return;
            default:
                ArtworkActivity.updatePage$shiftIndex(this.activity, this.urls, this.poster, this.background, this.counter, this.previous, this.next, 1);
                return;
        }
    }
}
