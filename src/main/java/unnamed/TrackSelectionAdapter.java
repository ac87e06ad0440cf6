package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose position 0 is a header row ("Auto" for type 0, "None" otherwise). Track rows
 * follow at position i for items[i - 1].
 */
public final class TrackSelectionAdapter extends RecyclerView.Adapter {
  public List<vk1> items = new ArrayList<>();
  public final xk1 fragment;
  public final xk1 host;
  public final byte type;

  public TrackSelectionAdapter(xk1 fragment, byte type) {
    this.type = type;

    this.fragment = fragment;
    this.host = fragment;
  }

  private void ignore(String text) {
  }

  @Override
  public final int getItemCount() {
    // An empty list shows no rows at all, not even the header.
    return items.isEmpty() ? 0 : items.size() + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    switch (type) {
      case 1:
        bindTrackItem((uk1) holder, i);
        break;
      default:
        bindTrackItem((uk1) holder, i);
        break;
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new uk1(
            LayoutInflater.from(host.getContext()).inflate(
                    R.layout.exo_styled_sub_settings_list_item,
                    viewGroup,
                    false
            )
    );
  }

  public boolean hasSelectedTrack(id2 snapshot) {
    for (int j = 0; j < items.size(); j++) {
      zc2 trackGroupKey = items.get(j).a.b;
      // True when any listed item's group key appears in snapshot.H.
      if (snapshot.H.containsKey(trackGroupKey)) {
        return true;
      }
    }

    return false;
  }

  public void setTracks(List<vk1> tracks) {
    ImageView toggle = fragment.M;

    boolean selected = false;
    // The argument must be an fr1, because its size is read from field m.
    for (int k = 0; k < ((fr1) tracks).m; k++) {
      vk1 info = (vk1) ((fr1) tracks).get(k);
      kd2 group = info.a;
      int trackIndex2 = info.b;
      if (group.e[trackIndex2]) {
        selected = true;
        break;

      }
    }
    if (toggle != null) {
      // The toggle shows the selected icon and description when any listed track is selected.
      toggle.setImageDrawable(selected ? fragment.r0 : fragment.s0);
      toggle.setContentDescription(selected ? fragment.t0 : fragment.u0);
    }

    this.items = tracks;
  }

  public void bindTrackItem(uk1 holder, int i) {
    switch (type) {
      case 1:
        bindItem(holder, i);
        if (i > 0) {
          vk1 item = items.get(i - 1);
          // 0 and 4 are View.VISIBLE and View.INVISIBLE. Invisible keeps the check mark's space in
          // the layout.
          holder.v.setVisibility(item.a.e[item.b] ? 0 : 4);
        }

        break;
      default:
        bindItem(holder, i);
        break;
    }
  }

  public final void bindItem(uk1 holder, int i) {
    xi1 player = host.z0;
    // With no player the row is left unbound.
    if (player == null) {
      return;
    }
    if (i == 0) {
      switch (type) {
        case 0:
          {
            holder.u.setText(R.string.exo_track_selection_auto);
            xi1 currentPlayer = fragment.z0;
            // "Auto" is checked only when the snapshot holds no entry for any listed group.
            boolean selected = !hasSelectedTrack(currentPlayer.E0());
            holder.v.setVisibility(selected ? 0 : 4);
            holder.itemView
                    .setOnClickListener(new ClickActionListener(this, (byte) 17));
            break;
          }
        default:
          holder.u.setText(R.string.exo_track_selection_none);
          // "None" is checked only when no listed track is selected.
          boolean isSelected = true;
          for (int k = 0; k < items.size(); k++) {
            vk1 item = items.get(k);
            if (item.a.e[item.b]) {
              isSelected = false;
              break;
            }
          }
          holder.v.setVisibility(isSelected ? 0 : 4);
          holder.itemView
                  .setOnClickListener(new ClickActionListener(this, (byte) 19));
          break;
      }
      return;
    }

    vk1 item = items.get(i - 1);
    zc2 trackGroupKey = item.a.b;

    // A row is checked only when its group has an entry in the player's snapshot and its track is
    // selected.
    boolean selected =
            player.E0().H.get(trackGroupKey) != null && item.a.e[item.b];
    holder.u.setText(item.c);
    holder.v.setVisibility(selected ? 0 : 4);
    holder.itemView.setOnClickListener(
            new MultiActionClickListener(this, player, trackGroupKey, item, (byte) 3));
  }
}
