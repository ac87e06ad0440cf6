/*
 * Runs one of two deferred actions on a captured target, chosen by the constructor used, and
 * always returns Unit. For a PlayerActivity it handles the end of playback for the load whose
 * generation equals index. It then either advances to the next source in the queue or pauses and
 * leaves the controls showing a play button. For a BrowseView it switches to category index and
 * restarts loading from the first page. Both paths return without acting when the target is not in
 * a state to act.
 */
package unnamed;

import kotlin.Unit;

import android.view.KeyEvent;

import dev.belsara.app.PlayerActivity;

public final class ActionRunner implements Task {
    public final byte kind;
    /**
     * Player: the load generation this action belongs to; browse: the category to select.
     */
    public final int index;
    public final KeyEvent.Callback target; // PlayerActivity or BrowseView depending on kind

    // kind==0 → PlayerActivity, kind==1 → BrowseView
    public ActionRunner(int index, PlayerActivity activity) {
        this.kind = 0;
        this.index = index;
        this.target = activity;
    }

    public ActionRunner(BrowseView view, int index) {
        this.kind = 1;
        this.target = view;
        this.index = index;
    }

    @Override
    public Object run() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        
        int index = this.index;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
            PlayerActivity act = (PlayerActivity) target;
            // Drops stale or conflicting callbacks: a newer load changed loadGeneration, playback
            // never started or already ended, an episode is loading, the activity is exiting, or a
            // progress or seek gesture or a pending seek is in progress.
            if (index != act.loadGeneration || !act.started || act.ended || act.episodeLoading || act.exiting || act.progressGestureActive || act.seekGestureActive || act.pendingSeek != null) {
                    return unit;
                }
                // Set before any branch, so a second callback for the same generation stops at the
                // guard above.
                act.ended = true;
                // With a channel session and play intended, the end is reported as a live error
                // instead of advancing or pausing.
                if (act.currentChannelSession() != null && act.playWhenReady) {
                    act.handleLiveError("LIVE_STREAM_ENDED");
                    return unit;
                }
                boolean isLive = act.isLiveStream();
                boolean started = act.started;
                boolean playWhenReady = act.playWhenReady;
                boolean stalled = act.stalled;
                boolean closing = act.finishing;
                boolean episodeLoading = act.episodeLoading;
                
                boolean autoNext = act.prefs().getBoolean("auto_next", true);
                ChannelItem queue = act.queue;
                // True only when rank is below the last index; e.g. with 4 sources (last index 3),
                // rank 2 has a next and rank 3 does not; a null queue never does.
                boolean hasNext = queue != null && queue.rank < queue.sources.size() - 1;
                // Auto-advance needs a non-live stream that started and is meant to play, is not
                // stalled, finishing or loading an episode, has the auto_next preference on
                // (default true) and has a next source.
                boolean flag = !isLive && started && playWhenReady && !stalled && !closing && !episodeLoading && autoNext && hasNext;
                // Otherwise playback stops in place: the player is paused if present, the intent
                // to play is cleared, and the controls are shown.
                if (!flag) {
                    MediaPlayer2 p = act.player;
                    if (p != null) {
                        p.pause();
                    }
                    act.playWhenReady = false;
                    act.setChromeVisible(true, true);
                    PlayerControls c = act.chrome;
                    if (c == null) {
                        // chrome must be initialised by now; a null here raises the
                        // uninitialised-property error.
                        Intrinsics.throwUninitializedPropertyAccessException("chrome");
                        throw null;
                    }
                    c.playPauseButton.setState("play", "重播");
                    return unit;
                }
                ChannelItem q = act.queue;
                
                // Advances to the source after the current rank.
                PlayerActivity.switchEpisode(act, q.rank + 1, true, 4);
                return unit;
            default:
            BrowseView browse = (BrowseView) target;
                // Nothing happens unless the view reports it can browse.
                if (browse.canBrowse()) {
                    ItemModel state = browse.state;
                    state.categoryIndex = index;
                    state.keyword = "";
                    browse.populateTabs();
                    // restoreGeneration becomes one more than the value the view reports, and
                    // restore is switched off before the refresh.
                    browse.restoreGeneration = browse.getBrowseRestoreGeneration() + 1;
                    browse.setBrowseRestoreActive(false);
                    browse.refreshBrowse();
                    browse.hasMore = false;
                    // Items, page 0 and the verification link are reset, more pages are allowed
                    // again, and the grid is emptied and scrolled to top before a fresh load.
                    state.items.clear();
                    state.page = 0;
                    state.hasMore = true;
                    state.verifyUrl = null;
                    browse.gridAdapter.notifyDataSetChanged();
                    browse.grid.scrollToPosition(0);
                    // The load starts only after the model and grid are reset, so the first page
                    // fills an empty list at the top.
                    browse.startLoad(false);
                }
                return unit;
        }
    }
}
