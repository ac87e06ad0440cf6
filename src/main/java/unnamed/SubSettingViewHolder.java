package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.R;

/** A row of a track list in the settings window: the track's name (u) and its check mark (v). */
public final class SubSettingViewHolder extends RecyclerView.ViewHolder {
    public final TextView u;
    public final ImageView v;

    public SubSettingViewHolder(View itemView) {
        super(itemView);
        this.u = itemView.findViewById(R.id.exo_text);
        this.v = itemView.findViewById(R.id.exo_check);
    }
}
