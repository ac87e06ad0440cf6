/*
 * Lists track choices in a player popup. Row 0 is a fixed Auto entry for type 0 or a None entry
 * otherwise, and each later row binds items[i - 1]. setTracks stores the list and switches the
 * host's subtitle icon and description by whether any listed track's flag is set. Binding compares
 * each row with the player's track parameters and group flags, sets holder.v to View.VISIBLE (0)
 * or View.INVISIBLE (4), and attaches click listeners built from the adapter, player and row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.R;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionAdapter extends RecyclerView.Adapter {
  public List<IndexedItem2> items = new ArrayList<>();
  public final PopupHost fragment;
  public final PopupHost controls;
  public final byte type;

  public TrackSelectionAdapter(PopupHost fragment, byte type) {
    this.type = type;

    this.fragment = fragment;
    this.controls = fragment;
  }

  private void ignore(String text) {
  }

  @Override
  public final int getItemCount() {
    // An empty list shows no rows; otherwise one leading row is added, so 3 items give 4 rows.
    return items.isEmpty() ? 0 : items.size() + 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    // Both branches call bindTrackItem, which does the type-specific work.
    switch (type) {
      case 1:
        bindTrackItem((SubSettingViewHolder) holder, i);
        break;
      default:
        bindTrackItem((SubSettingViewHolder) holder, i);
        break;
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // Every row inflates the same layout without attaching it to the parent, as RecyclerView
    // expects.
    return new SubSettingViewHolder(
            LayoutInflater.from(controls.getContext()).inflate(
                    R.layout.exo_styled_sub_settings_list_item,
                    viewGroup,
                    false
            )
    );
  }

  public boolean hasSelectedTrack(FilterSnapshot snapshot) {
    for (int j = 0; j < items.size(); j++) {
      EntryKey trackGroupKey = ((TracksGroup) items.get(j).group).b;
      // True when any listed item's group key appears in the snapshot's overrides.
      if (snapshot.filters.containsKey(trackGroupKey)) {
        return true;
      }
    }

    return false;
  }

  public void setTracks(List<IndexedItem2> tracks) {
    // The toggle may be null; the scan still runs and the list is stored either way.
    ImageView toggle = fragment.subtitleButton;

    boolean selected = false;
    // The argument must be a RegularImmutableList, because its size is read from field m.
    for (int k = 0; k < ((RegularImmutableList) tracks).m; k++) {
      IndexedItem2 info = (IndexedItem2) ((RegularImmutableList) tracks).get(k);
      TracksGroup group = (TracksGroup) info.group;
      int trackIndex2 = info.trackIndex;
      // The scan stops at the first item whose group flag at its track index is set.
      if (group.e[trackIndex2]) {
        selected = true;
        break;

      }
    }
    if (toggle != null) {
      toggle.setImageDrawable(selected ? fragment.subtitleOnIcon : fragment.subtitleOffIcon);
      toggle.setContentDescription(selected ? fragment.subtitleOnDescription : fragment.subtitleOffDescription);
    }

    this.items = tracks;
  }

  public void bindTrackItem(SubSettingViewHolder holder, int i) {
    switch (type) {
      case 1:
        bindItem(holder, i);
        // For type 1, data rows have their visibility reset from the group flag alone. That
        // replaces bindItem's test, which also needs a filters entry.
        if (i > 0) {
          IndexedItem2 item = items.get(i - 1);
          holder.v.setVisibility(((TracksGroup) item.group).e[item.trackIndex] ? 0 : 4);
        }

        break;
      default:
        bindItem(holder, i);
        break;
    }
  }

  public final void bindItem(SubSettingViewHolder holder, int i) {
    Player2 player = controls.player;
    // Without a player the row is left unbound, keeping whatever text and listener it had.
    if (player == null) {
      return;
    }
    if (i == 0) {
      switch (type) {
        case 0:
          {
            holder.u.setText(R.string.exo_track_selection_auto);
            Player2 currentPlayer = fragment.player;
            // fragment and controls are the same host object, so this is the player already
            // checked above.
            boolean selected = !hasSelectedTrack(currentPlayer.getTrackParameters());
            holder.v.setVisibility(selected ? 0 : 4);
            holder.itemView
                    .setOnClickListener(new ClickActionListener(this, (byte) 17));
            break;
          }
        default:
          holder.u.setText(R.string.exo_track_selection_none);
          // None counts as selected only while no listed item's flag is set.
          boolean isSelected = true;
          for (int k = 0; k < items.size(); k++) {
            IndexedItem2 item = items.get(k);
            if (((TracksGroup) item.group).e[item.trackIndex]) {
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

    // Data rows are shifted by one for the leading entry: row 3 shows items[2].
    IndexedItem2 item = items.get(i - 1);
    TracksGroup group = (TracksGroup) item.group;
    EntryKey trackGroupKey = group.b;

    // A data row shows as selected only when its group has an entry in the player's filters and
    // its own flag is set.
    boolean selected =
            player.getTrackParameters().filters.get(trackGroupKey) != null && group.e[item.trackIndex];
    holder.u.setText(item.label);
    holder.v.setVisibility(selected ? 0 : 4);
    holder.itemView.setOnClickListener(
            new MultiActionClickListener(this, player, trackGroupKey, item, (byte) 3));
  }
}
