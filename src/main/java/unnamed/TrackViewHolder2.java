/*
 * Holds the title, subtitle and icon views for one list row and attaches a click listener to the
 * row. Below SDK 26 the row is made focusable explicitly. From 26 on, views with click listeners
 * become focusable by default.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.R;

public final class TrackViewHolder2 extends RecyclerView.ViewHolder {
    public final PopupHost adapter;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public TrackViewHolder2(PopupHost adapter, View view) {
        super(view);
        this.adapter = adapter;
        if (Build.VERSION.SDK_INT < 26) {
            view.setFocusable(true);
        }
        // These ids must exist in the row layout, or the fields will hold null.
        this.titleView = (TextView) view.findViewById(R.id.exo_main_text);
        this.subtitleView = (TextView) view.findViewById(R.id.exo_sub_text);
        this.iconView = (ImageView) view.findViewById(R.id.exo_icon);
        view.setOnClickListener(new ClickActionListener(this, (byte) 18));
    }
}
