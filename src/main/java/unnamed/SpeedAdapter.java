package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.R;

/**
 * The speed list of the player controls' settings popup: one row per preset of
 * PlayerControls.SPEEDS, the player's current speed checked. Choosing a row sets that speed and
 * closes the popup.
 */
public final class SpeedAdapter extends RecyclerView.Adapter {
    public final PopupHost host;

    public SpeedAdapter(PopupHost host) {
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return PlayerControls.SPEEDS.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubSettingViewHolder(LayoutInflater.from(this.host.getContext()).inflate(R.layout.exo_styled_sub_settings_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubSettingViewHolder holder = (SubSettingViewHolder) viewHolder;
        float speed = PlayerControls.SPEEDS[position];
        holder.u.setText(speed + "x");
        Player2 player = this.host.player;
        // 0 and 4 are View.VISIBLE and View.INVISIBLE; invisible keeps the check mark's space.
        holder.v.setVisibility(player != null && player.getPlaybackParameters().speed == speed ? 0 : 4);
        holder.itemView.setOnClickListener(view -> {
            Player2 current = this.host.player;
            if (current != null) {
                current.setPlaybackSpeed(speed);
            }
            this.host.popupWindow.dismiss();
        });
    }
}
