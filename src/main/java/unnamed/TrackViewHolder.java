package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one poster cell of a strip: the header view with its artwork and title.
 */
public final class TrackViewHolder extends RecyclerView.ViewHolder {
    public final HeaderView header;

    public TrackViewHolder(HeaderView header) {
        super(header);
        this.header = header;
    }
}
