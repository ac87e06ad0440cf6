/*
 * A full-size vertical RecyclerView whose adapter is ChannelListAdapter2, built with this view as
 * its host, plus live-status handling for live entries. While the view is attached to a window and
 * the entry is live, a background job started on the host scope is held in statusJob, and
 * detaching cancels it. updateStatus turns a PlaybackEvent into the action button label and the
 * status line. It touches only the views that are already assigned.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class LiveStatusView extends FrameLayout {
    public static final int DEFAULT_FLAGS;
    public final ResultProvider scope;
    public final String stationName;
    public final ArrayList stations;
    public final RecyclerView listView;
    public final ActionHandler actionHandler;
    /**
     * May be null; updateStatus then leaves the button alone.
     */
    public TextView actionButton;
    public TextView statusText;
    /**
     * Non-null while a job started by onAttachedToWindow is held; it blocks a second start and is
     * cancelled and cleared on detach.
     */
    public LoggingErrorHandler statusJob;
    public final MediaEntry settings;

    static {
        DEFAULT_FLAGS = 0;
    }

    public LiveStatusView(Context context, ResultProvider hostScope, MediaEntry mediaEntry, ArrayList arrayList, ActionHandler actionHandler, FavoriteState favoriteState, ActionRunnable3 actionRunnable3, CallbackFunction1 callbackFunction1, String str) {
        super(context);
        this.scope = hostScope;
        this.settings = mediaEntry;
        this.stations = arrayList;
        this.actionHandler = actionHandler;
        this.stationName = str;
        RecyclerView recyclerView = new RecyclerView(context);
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        recyclerView.setItemAnimator(null);
        // Padding is 18dp on the sides, 12dp at the top and 160dp at the bottom. With clipping to
        // padding turned off on the next line, rows scroll through the padded area, so the last
        // row can rise 160dp above the bottom edge.
        recyclerView.setPadding(AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 12), AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 160));
        recyclerView.setClipToPadding(false);
        this.listView = recyclerView;
        // -1 by -1 is MATCH_PARENT in both directions.
        addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        recyclerView.setAdapter(new ChannelListAdapter2(this, context, favoriteState, actionRunnable3, callbackFunction1, (byte) 0));
    }

    public final boolean isCurrentStation(PlaybackEvent playbackEvent) {
        // True only when the entry is live, stationName is non-empty, the event is active and its
        // channel name equals stationName.
        return this.settings.isLive && !StringUtils2.isNullOrEmpty(this.stationName) && playbackEvent.active && Intrinsics.areEqual(playbackEvent.channelName, this.stationName);
    }

    public final void updateStatus(PlaybackEvent playbackEvent) {
        if (!this.settings.isLive) {
            return;
        }
        boolean current = isCurrentStation(playbackEvent);
        TextView textView = this.actionButton;
        if (textView != null) {
            // When the station is not current, the first label always shows. Otherwise the checks
            // run in order: error, then connecting with listening, connecting alone, listening
            // alone, and else the last label. Example: current, no error, connecting false,
            // listening true gives the fifth label.
            textView.setText(!current ? "\u25b6 \u7acb\u5373\u6536\u542c" : (!StringUtils2.isNullOrEmpty(playbackEvent.connectionError) ? "\u91cd\u65b0\u8fde\u63a5" : (playbackEvent.connecting && playbackEvent.listening ? "\u2161 \u6682\u505c\u8fde\u63a5" : playbackEvent.connecting ? "\u25b6 \u7ee7\u7eed\u8fde\u63a5" : playbackEvent.listening ? "\u2161 \u6682\u505c\u6536\u542c" : "\u25b6 \u7ee7\u7eed\u6536\u542c")));
            // Disabled and dimmed to 0.55 alpha when the station list is empty; the accessibility
            // description then copies whichever label was just set.
            textView.setEnabled(!this.stations.isEmpty());
            textView.setAlpha(textView.isEnabled() ? 1.0f : 0.55f);
            textView.setContentDescription(textView.getText());
        }
        TextView textView2 = this.statusText;
        if (textView2 != null) {
            // When not current, the text is cleared and hidden (8 is GONE). Otherwise a non-empty
            // error message is shown as-is, ahead of the connecting and listening states.
            textView2.setText(!current ? "" : (!StringUtils2.isNullOrEmpty(playbackEvent.connectionError) ? playbackEvent.connectionError : playbackEvent.connecting ? "\u6b63\u5728\u8fde\u63a5\u7535\u53f0\u2026" : playbackEvent.listening ? "\u6b63\u5728\u6536\u542c" : "\u5df2\u6682\u505c"));
            textView2.setVisibility(current ? 0 : 8);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a job only for live entries and only when none is held, so repeated attaches
        // don't stack jobs.
        if (this.settings.isLive && this.statusJob == null) {
            SuspendTask task = new SuspendTask(this, null, (byte) 1);
            this.statusJob = AppHelpers.startAsyncDefault(this.scope, null, null, task, 3);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The job is cancelled and cleared before the superclass detaches, so the next attach
        // starts a fresh one.
        LoggingErrorHandler job = this.statusJob;
        if (job != null) {
            job.cancelWith(null);
        }
        this.statusJob = null;
        super.onDetachedFromWindow();
    }
}
