/*
 * Handles view clicks for many screens with one class. The type byte fixed at construction picks
 * the action, and the target is cast to the class that action expects, so a mismatched pair throws
 * ClassCastException only on click. Most branches forward to a method of the target; a few read
 * shared playback or player state first. Any type without its own case falls to the default
 * branch, which needs a BrowseGridLayout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Switch;

import dev.belsara.app.ArtworkActivity;
import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.MainActivity;
import dev.belsara.app.R;

import java.util.ArrayList;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must match the class of target.
     */
    public final byte type;
    public final Object target;

    public ClickActionListener(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The clicked view is used only by type 20, which branches on its id; every other branch
     * ignores it.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Object target = this.target;
        switch (this.type) {
            case 0: {
                SearchResultsView searchBar = (SearchResultsView) target;
                // All search state goes back to empty with every source chosen (the empty filter)
                // before the search callback fires, so listeners see consistent fields.
                searchBar.cancelAllJobs();
                searchBar.searchInput.getText().clear();
                searchBar.query = "";
                searchBar.sourceItems = TypedEmptyList.j;
                searchBar.sourceFilter = "";
                searchBar.searchCallback.invoke("");
                searchBar.rebuildChips();
                searchBar.refreshViews();
                return;
            }
            // Closes the artwork screen.
            case 1: {
                Activity activity = (ArtworkActivity) target;
                int flags = ArtworkActivity.sharedFlags;
                activity.finish();
                return;
            }
            case 2: {
                LiveStatusView header = (LiveStatusView) target;
                Integer firstIndex = 0;
                MediaEntry info = header.settings;
                Callback2 onPlay = header.actionHandler;
                boolean active = info.isLive;
                ArrayList tracks = header.stations;
                if (active) {
                    // An empty track list makes the click do nothing. Otherwise playback starts
                    // from index 0, unless the entry is live, its station is the one that the
                    // current snapshot plays and the service exists.
                    if (!tracks.isEmpty()) {
                        PlaybackController controller = PlaybackController.INSTANCE;
                        // The snapshot is read once, so the station check and the error check see
                        // the same state.
                        PlaybackEvent snapshot = (PlaybackEvent) PlaybackController.dataHolder.getValue();
                        if (header.isCurrentStation(snapshot) && PlaybackController.service != null) {
                            // A failed item is restored again; otherwise the click plays or pauses.
                            if (!StringUtils2.isBlank(snapshot.error)) {
                                Context context = header.getContext();
                                PlaybackController.restartService(context);
                            } else {
                                AudioPlaybackService service = PlaybackController.service;
                                if (service != null) {
                                    service.togglePlayPause();
                                }
                            }
                        } else {
                            onPlay.invoke(firstIndex);
                        }
                    }
                } else if (!tracks.isEmpty()) {
                    onPlay.invoke(firstIndex);
                }
                return;
            }
            // Types 3 and 4 do the same toggle.
            case 3:
                ((PopupMenuHelper) target).toggle();
                return;
            case 4:
                ((PopupMenuHelper) target).toggle();
                return;
            // Only expands; a second click leaves the panel expanded.
            case 5: {
                ExpandablePanel panel = (ExpandablePanel) target;
                int flags = ExpandablePanel.sharedFlags;
                panel.setExpanded(true);
                return;
            }
            case 6: {
                PageIndicator indicator = (PageIndicator) target;
                int pageCount = indicator.pageCount;
                // With one page or none the click does nothing. Otherwise a set targetPage wins,
                // else the next page wraps round: currentPage 2 of 3 gives (2 + 1) % 3 = 0.
                if (pageCount > 1) {
                    Callback2 onPageSelected = indicator.onPageSelected;
                    Integer targetPage = indicator.targetPage;
                    onPageSelected.invoke(targetPage != null ? targetPage.intValue() : (indicator.currentPage + 1) % pageCount);
                }
                return;
            }
            // Types 7, 8 and 10 each just show their dialog.
            case 7: {
                android.app.Dialog dialog = (android.app.Dialog) target;
                int flags = MainActivity.sharedFlags;
                dialog.show();
                return;
            }
            case 8: {
                android.app.Dialog dialog = (android.app.Dialog) target;
                int flags = MainActivity.sharedFlags;
                dialog.show();
                return;
            }
            case 9: {
                android.widget.Checkable row = (android.widget.Checkable) target;
                int flags = MainActivity.sharedFlags;
                row.setChecked(!row.isChecked());
                return;
            }
            case 10: {
                android.app.Dialog dialog = (android.app.Dialog) target;
                int flags = MainActivity.sharedFlags;
                dialog.show();
                return;
            }
            case 11:
                ((SourceItemView) target).menu.show();
                return;
            case 12: {
                CollapsibleDescription introView = (CollapsibleDescription) target;
                // expanded is flipped first. The old value then picks the line limit (unlimited
                // when newly expanded, 3 when collapsing) and the new value picks the button
                // label, so both describe the same state.
                boolean expanded = introView.expanded;
                introView.expanded = !expanded;
                introView.textView.setMaxLines(!expanded ? Integer.MAX_VALUE : 3);
                introView.expandButton.setText(introView.expanded ? "\u6536\u8d77\u7b80\u4ecb \u2303" : "\u5c55\u5f00\u7b80\u4ecb \u2304");
                introView.requestLayout();
                return;
            }
            // Types 13 to 15 all run their task.
            case 13:
                ((Task) target).run();
                return;
            case 14:
                ((Task) target).run();
                return;
            case 15:
                ((Task) target).run();
                return;
            case 16: {
                PopupHost controls = (PopupHost) target;
                // Each click reverses the host's current expanded flag.
                controls.setExpanded(!controls.expanded);
                return;
            }
            // Acts only when a player exists and allows command 29; otherwise the click is ignored
            // and the popup stays open. The rebuilt parameters drop type-1 entries and clear flag
            // 1, then the row label gets the auto text before the popup closes.
            case 17: {
                PopupHost controls = ((TrackSelectionAdapter) target).controls;
                Player2 player = controls.player;
                if (player != null && player.isCommandAvailable(29)) {
                    FilterSnapshot parameters = controls.player.getTrackParameters();
                    Player2 currentPlayer = controls.player;
                    String tag = Util.TAG;
                    currentPlayer.setTrackParameters(parameters.buildUpon().removeEntriesOfType(1).setFlag(1, false).build());
                    TrackListAdapter adapter = controls.settingsAdapter;
                    String label = controls.getResources().getString(R.string.exo_track_selection_auto);
                    // The settings rows' subtitles; row 1 is the audio track.
                    ((String[]) adapter.context)[1] = label;
                    controls.popupWindow.dismiss();
                }
                return;
            }
            case 18: {
                TrackViewHolder2 holder = (TrackViewHolder2) target;
                PopupHost controls = holder.adapter;
                // Position 0 opens the speed list and 1 the audio track list, both anchored on the
                // settings button. Any other position closes the popup, including RecyclerView's
                // NO_POSITION (-1) for an unbound holder.
                int position = holder.getBindingAdapterPosition();
                float[] speeds = PlayerControls.SPEEDS;
                View anchor = controls.settingsButton;
                if (position == 0) {
                    SpeedAdapter speedAdapter = controls.speedAdapter;
                    controls.showSettingsWindow(speedAdapter, anchor);
                } else if (position == 1) {
                    TrackSelectionAdapter audioTrackAdapter = controls.audioTrackAdapter;
                    controls.showSettingsWindow(audioTrackAdapter, anchor);
                } else {
                    controls.popupWindow.dismiss();
                }
                return;
            }
            // Same guard as type 17, but this one drops type-3 entries, clears the tag filter,
            // resets the page and applies setMaskExceptTwo. No settings row label is updated.
            case 19: {
                PopupHost controls = ((TrackSelectionAdapter) target).controls;
                Player2 player = controls.player;
                if (player != null && player.isCommandAvailable(29)) {
                    FilterSnapshot parameters = controls.player.getTrackParameters();
                    controls.player.setTrackParameters(parameters.buildUpon().removeEntriesOfType(3).clearTagFilter().resetPage().setMaskExceptTwo().build());
                    controls.popupWindow.dismiss();
                }
                return;
            }
            case 20: {
                PlayerControlsAnimator visibility = (PlayerControlsAnimator) target;
                // The hide is rescheduled on every click. The view id then picks the animator, and
                // a view with any other id only reschedules.
                visibility.scheduleHide();
                if (it.getId() == R.id.exo_overflow_show) {
                    visibility.showMinimalAnimator.start();
                } else if (it.getId() == R.id.exo_overflow_hide) {
                    visibility.hideMinimalAnimator.start();
                }
                return;
            }
            case 21: {
                Switch toggle = (Switch) target;
                // Flips the Switch; setChecked also runs any checked-change listener on it.
                toggle.setChecked(!toggle.isChecked());
                return;
            }
            // Reached for every type not listed above, negatives included.
            default: {
                BrowseGridLayout browseView = (BrowseGridLayout) target;
                FetchGate pendingTask = browseView.pendingLoad;
                // Ignored while the last failure still has a wait to run out. Otherwise the restore
                // generation is bumped and restore is turned off before reloading.
                if (pendingTask == null || pendingTask.isDone()) {
                    // The new generation is built from getBrowseRestoreGeneration(), not from the
                    // field, and restore is switched off before refreshContent runs.
                    browseView.restoreGeneration = browseView.getBrowseRestoreGeneration() + 1;
                    browseView.setBrowseRestoreActive(false);
                    browseView.refreshContent();
                }
                return;
            }
        }
    }
}
