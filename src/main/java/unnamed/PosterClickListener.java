/*
 * A click listener that holds the arguments for one cover image load and repeats that load each
 * time its view is clicked. It keeps no state beyond these final fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public final class PosterClickListener implements View.OnClickListener {

        public final ResultProvider source;
        public final ImageView poster;
    public final String title;
    public final boolean showBadge;
    public final String subtitle;
        public final int position;
            public final boolean selected;
            public final Task onLongPress;
            public final Task onAction;

            public PosterClickListener(ResultProvider source, ImageView poster, String title, boolean showBadge, String subtitle, int position, boolean selected, Task onLongPress, Task onAction) {
                this.source = source;
                this.poster = poster;
                this.title = title;
                this.showBadge = showBadge;
                this.subtitle = subtitle;
                this.position = position;
                this.selected = selected;
                this.onLongPress = onLongPress;
                this.onAction = onAction;
            }


                @Override
                public void onClick(View v) {
            BitmapLruCache cache = CoverImageLoader.memoryCache;
            // The stored fields go to the load in constructor order, with the constant 512 last,
            // so every click re-runs the same load. The onLongPress and onAction tasks travel with
            // it unchanged.
            CoverImageLoader.load(this.source, this.poster, this.title, this.showBadge, this.subtitle, this.position, this.selected, this.onLongPress, this.onAction, 512);
        }

}
