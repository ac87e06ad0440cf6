package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.ArtworkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile of a title's artwork strip: opens the artwork viewer on the artworks of the strip, at the
 * tapped one, titled with the title and the artwork kind.
 */
public final class ArtworkClickListener implements View.OnClickListener {
    public final RecyclerView list;
    public final ArtworkSection section;
    public final List artworks;
    public final int position;

    public ArtworkClickListener(RecyclerView list, ArtworkSection section, List artworks, int position) {
        this.list = list;
        this.section = section;
        this.artworks = artworks;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ArrayList urls = new ArrayList(this.artworks.size());
        for (Object artwork : this.artworks) {
            urls.add(((CatalogArtwork) artwork).path);
        }
        Context context = this.list.getContext();
        context.startActivity(new Intent(context, ArtworkActivity.class)
                .putExtra("title", this.section.listener.title)
                .putStringArrayListExtra("gallery_urls", urls)
                .putExtra("gallery_index", this.position)
                .putExtra("gallery_kind", this.section.selectedLanguage));
    }
}
