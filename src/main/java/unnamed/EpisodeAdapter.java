package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.PlayerActivity;

/**
 * The rows of the player's episode picker: one 56dp row per line of the queue, the current one
 * selected. When the lines come from more than one group, each row also names its group. A tap
 * closes the picker and hands the row's index to onPick, unless a restore has started since the
 * picker opened (restoreToken is the restore count it was opened with).
 */
public final class EpisodeAdapter extends RecyclerView.Adapter {
    public final ChannelItem queue;
    public final PlayerActivity activity;
    public final boolean showGroups;
    public final Dialog dialog;
    public final long restoreToken;
    public final Callback2 onPick;

    public EpisodeAdapter(ChannelItem queue, PlayerActivity activity, boolean showGroups, Dialog dialog, long restoreToken, Callback2 onPick) {
        this.queue = queue;
        this.activity = activity;
        this.showGroups = showGroups;
        this.dialog = dialog;
        this.restoreToken = restoreToken;
        this.onPick = onPick;
    }

    @Override
    public final int getItemCount() {
        return this.queue.sources.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = AppHelpers.createTextView(this.activity, "", 14.0F, -1, false);
        row.setGravity(16);
        row.setMaxLines(2);
        row.setEllipsize(TextUtils.TruncateAt.END);
        row.setPadding(AppHelpers.dpToPx(this.activity, 12), 0, AppHelpers.dpToPx(this.activity, 12), 0);
        row.setFocusable(true);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, AppHelpers.dpToPx(this.activity, 52));
        params.bottomMargin = AppHelpers.dpToPx(this.activity, 4);
        row.setLayoutParams(params);
        return new RowHolder(row);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        LinkEntry line = (LinkEntry) this.queue.sources.get(position);
        boolean current = position == this.queue.rank;
        String label = StringUtils2.isBlank(line.episode) ? "第 " + (position + 1) + " 集" : line.episode;
        row.setText(this.showGroups && !StringUtils2.isBlank(line.group) ? label + " · " + line.group : label);
        row.setContentDescription(row.getText());
        row.setSelected(current);
        row.setTextColor(current ? -4667393 : -1);
        row.setBackground(ArrayConstants.backgroundFor(row.getContext(), current));
        row.setOnClickListener(view -> {
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION || BackupRestoreManager.busy || BackupRestoreManager.lastRunMillis != this.restoreToken) {
                return;
            }
            this.dialog.dismiss();
            this.onPick.invoke(Integer.valueOf(index));
        });
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(TextView row) {
            super(row);
        }
    }
}
