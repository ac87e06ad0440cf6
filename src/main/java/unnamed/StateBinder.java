/*
 * Implements SuspendProcessor for several unrelated UI targets, picking the behavior by the kind
 * byte given at construction and casting the stored target to match. Kind 0 filters ItemState
 * entries by the view's source id and refreshes one pinned row in the home list adapter. Kind 1
 * forwards a PlaybackEvent to a LiveStatusView, and kind 2 binds a PlaybackEvent onto the audio
 * player activity's controls. Kind 3 refreshes a channel list's relative times, and any other kind
 * runs the holder's render task. Each branch that completes returns Unit without using the
 * continuation.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.AudioPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StateBinder implements SuspendProcessor {
    public final Object target;
    public final byte kind;

    public StateBinder(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object process(Object obj, kotlin.coroutines.Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.target;

        switch (this.kind) {
            case 0:
                BrowseHomeView browseHomeView = (BrowseHomeView) obj2;
                // Keeps only entries whose key equals the view's source id. Intrinsics.areEqual is
                // used so that a null key compares without throwing.
                ArrayList<Object> arrayList = new ArrayList<>();
                for (Object obj3 : (List<Object>) obj) {
                    if (Intrinsics.areEqual(((ItemState) obj3).key, browseHomeView.getSourceId())) {
                        arrayList.add(obj3);
                    }
                }
                ArrayList arrayList3 =
                        new ArrayList<>(
                                CollectionUtils2.collectionSizeOrDefault(
                                        arrayList,
                                        10));
                // Maps each kept entry to its item, keeping the filtered order.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList3.add(((ItemState) it.next()).item);
                }
                List list = browseHomeView.getPinnedItems();
                RecyclerView.Adapter hostAdapter = browseHomeView.getListAdapter();
                // When the new pinned items equal the current ones by List.equals, the adapter is
                // not notified at all.
                if (!arrayList3.equals(list)) {
                    // Emptiness is read before setPinnedItems so the change can be classified.
                    // Empty to non-empty inserts the row, non-empty to empty removes it, and
                    // non-empty to non-empty marks it changed.
                    boolean isEmpty = browseHomeView.getPinnedItems().isEmpty();
                    browseHomeView.setPinnedItems(arrayList3);
                    if (isEmpty && !arrayList3.isEmpty()) {
                        // All pinned items share the one adapter position 2, so only one item is
                        // inserted however many are pinned.
                        hostAdapter.notifyItemRangeInserted(2, 1);
                    } else if (!isEmpty && arrayList3.isEmpty()) {
                        hostAdapter.notifyItemRangeRemoved(2, 1);
                    } else {
                        if (!isEmpty) {
                            hostAdapter.notifyItemChanged(2);
                        }
                    }
                }
                return unit;
            case 1:
                PlaybackEvent playbackEvent = (PlaybackEvent) obj;
                LiveStatusView liveStatusView = (LiveStatusView) obj2;
                int i = LiveStatusView.DEFAULT_FLAGS;
                liveStatusView.updateStatus(playbackEvent);
                return unit;
            case 2:
                PlaybackEvent playbackEvent2 = (PlaybackEvent) obj;
                AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) obj2;
                TextView textView = audioPlayerActivity.titleView;
                // Each view field is checked for null before every use and, if unset, fails
                // through Intrinsics with the property name instead of a NullPointerException.
                // Because of this, the same check repeats for every access.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("heading");
                    throw null;
                }
                String str = playbackEvent2.artworkUrl;
                // Together with the override below, the heading shows the title when the event is
                // live or has a blank episode title, and the episode title otherwise. For example,
                // a non-live event with a non-blank episode title shows that episode title.
                String str2 = StringUtils2.isBlank(playbackEvent2.episodeTitle) && !playbackEvent2.live
                        ? playbackEvent2.title
                        : playbackEvent2.episodeTitle;
                if (playbackEvent2.live || StringUtils2.isBlank(playbackEvent2.episodeTitle)) {
                    str2 = playbackEvent2.title;
                }
                // When the chosen text is blank as well, the heading falls back to a fixed prompt.
                if (StringUtils2.isBlank(str2)) {
                    str2 = "选择节目，开始收听";
                }
                textView.setText(str2);
                TextView textView2 = audioPlayerActivity.subtitleView;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("program");
                    throw null;
                }
                textView2.setText(playbackEvent2.program);
                View view = audioPlayerActivity.subtitleView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("program");
                    throw null;
                }
                boolean z = playbackEvent2.live;
                // The program line is GONE (8) when live, when the program is blank, or when it
                // only repeats the episode title, and VISIBLE (0) otherwise.
                int i2 = (z
                                || StringUtils2.isBlank(playbackEvent2.program)
                                || playbackEvent2.program.equals(playbackEvent2.episodeTitle))
                        ? 8
                        : 0;
                view.setVisibility(i2);
                TextView textView3 = audioPlayerActivity.descriptionView;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stateText");
                    throw null;
                }
                String str3 = playbackEvent2.error;
                // Status text precedence: a non-blank error is shown as it is. Otherwise,
                // connecting, then a blank title, then playing versus paused each pick one fixed
                // message, checked in that order.
                textView3.setText(
                        StringUtils2.isBlank(str3)
                                ? playbackEvent2.connecting
                                ? "正在连接音频…"
                                : StringUtils2.isBlank(playbackEvent2.title)
                                ? "可从播客或电台选择内容"
                                : playbackEvent2.playing ? "正在收听" : "已暂停"
                                : str3);
                View view2 = audioPlayerActivity.retryButton;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retry");
                    throw null;
                }
                // The retry button is hidden only when there is no error and a title exists. An
                // error, or a missing title, keeps it visible.
                int i3 =
                        (StringUtils2.isBlank(str3) && !StringUtils2.isBlank(playbackEvent2.title))
                                ? 8
                                : 0;
                view2.setVisibility(i3);
                TextView textView4 = audioPlayerActivity.retryButton;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retry");
                    throw null;
                }
                // The label is one of two fixed texts, chosen by whether the title is blank.
                textView4.setText(
                        StringUtils2.isBlank(playbackEvent2.title)
                                ? "恢复上次收听"
                                : "重试");
                TextView textView5 = audioPlayerActivity.messageView;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("summary");
                    throw null;
                }
                textView5.setText(playbackEvent2.summary);
                View view3 = audioPlayerActivity.messageView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("summary");
                    throw null;
                }
                // The summary is hidden for live events and when it is blank.
                int i4 = (z
                                || StringUtils2.isBlank(playbackEvent2.summary))
                        ? 8
                        : 0;
                view3.setVisibility(i4);
                RippleGlyphButton rippleGlyphButton = audioPlayerActivity.playButton;
                if (rippleGlyphButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("play");
                    throw null;
                }
                // The glyph shows pause while playing and play otherwise, and the content
                // description below follows the same rule.
                rippleGlyphButton.getGlyph().setKind(playbackEvent2.playing ? "pause" : "play");
                View view4 = audioPlayerActivity.playButton;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("play");
                    throw null;
                }
                view4.setContentDescription(playbackEvent2.playing ? "暂停" : "播放");
                View view5 = audioPlayerActivity.playButton;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("play");
                    throw null;
                }
                // Play is enabled only when a title exists, and a disabled play button is dimmed
                // to alpha 0.4.
                view5.setEnabled(!StringUtils2.isBlank(playbackEvent2.title));
                View view6 = audioPlayerActivity.playButton;
                if (view6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("play");
                    throw null;
                }
                view6.setAlpha(view6.isEnabled() ? 1.0f : 0.4f);
                View view7 = audioPlayerActivity.progressBar;
                if (view7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                    throw null;
                }
                // The progress bar, time row and both seek buttons are all GONE for live events.
                int i5 = z ? 8 : 0;
                view7.setVisibility(i5);
                View view8 = audioPlayerActivity.timeRow;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("times");
                    throw null;
                }
                view8.setVisibility(z ? 8 : 0);
                View view9 = audioPlayerActivity.backwardButton;
                if (view9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backward");
                    throw null;
                }
                int i6 = z ? 8 : 0;
                view9.setVisibility(i6);
                View view10 = audioPlayerActivity.forwardButton;
                if (view10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("forward");
                    throw null;
                }
                View view11 = audioPlayerActivity.backwardButton;
                if (view11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backward");
                    throw null;
                }
                // Forward copies backward's visibility, enabled state and alpha, so backward must
                // be set before each copy.
                view10.setVisibility(view11.getVisibility());
                View view12 = audioPlayerActivity.backwardButton;
                if (view12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backward");
                    throw null;
                }
                // Seeking is enabled only when not connecting and the duration is positive.
                view12.setEnabled(
                        (playbackEvent2.connecting || playbackEvent2.duration <= 0) ? false : true);
                View view13 = audioPlayerActivity.forwardButton;
                if (view13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("forward");
                    throw null;
                }
                View view14 = audioPlayerActivity.backwardButton;
                if (view14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backward");
                    throw null;
                }
                view13.setEnabled(view14.isEnabled());
                View view15 = audioPlayerActivity.backwardButton;
                if (view15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backward");
                    throw null;
                }
                view15.setAlpha(view15.isEnabled() ? 1.0f : 0.4f);
                View view16 = audioPlayerActivity.forwardButton;
                if (view16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("forward");
                    throw null;
                }
                View view17 = audioPlayerActivity.backwardButton;
                if (view17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backward");
                    throw null;
                }
                view16.setAlpha(view17.getAlpha());
                View view18 = audioPlayerActivity.previousButton;
                if (view18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previous");
                    throw null;
                }
                // Previous and next each need a neighbouring item and no connection in progress.
                // When disabled they dim to 0.35, not the 0.4 used for the other controls.
                view18.setEnabled(playbackEvent2.hasPrevious && !playbackEvent2.connecting);
                View view19 = audioPlayerActivity.previousButton;
                if (view19 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previous");
                    throw null;
                }
                view19.setAlpha(view19.isEnabled() ? 1.0f : 0.35f);
                View view20 = audioPlayerActivity.nextButton;
                if (view20 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("next");
                    throw null;
                }
                view20.setEnabled(playbackEvent2.hasNext && !playbackEvent2.connecting);
                View view21 = audioPlayerActivity.nextButton;
                if (view21 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("next");
                    throw null;
                }
                view21.setAlpha(view21.isEnabled() ? 1.0f : 0.35f);
                View view22 = audioPlayerActivity.progressBar;
                if (view22 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                    throw null;
                }
                // The progress bar takes the seek rule plus the live check.
                view22.setEnabled((z || playbackEvent2.connecting || playbackEvent2.duration <= 0) ? false : true);
                // While resumed is true, the primary progress and elapsed text are left untouched.
                // Only the buffered progress and the total below are updated.
                if (!audioPlayerActivity.resumed) {
                    ProgressBar progressBar = audioPlayerActivity.progressBar;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                        throw null;
                    }
                    long j = playbackEvent2.position;
                    long j2 = playbackEvent2.duration;
                    // Position is scaled to parts of 10000 of the duration. For example, 30000 of
                    // 120000 gives 30000 * 10000 / 120000 = 2500, and a non-positive duration
                    // gives 0 instead of dividing by zero.
                    progressBar.setProgress(j2 > 0 ? (int) ((j * 10000) / j2) : 0);
                    TextView textView6 = audioPlayerActivity.elapsedView;
                    if (textView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("elapsed");
                        throw null;
                    }
                    textView6.setText(
                            AudioPlayerActivity.formatDuration(
                                    playbackEvent2
                                            .position));
                }
                ProgressBar progressBar2 = audioPlayerActivity.progressBar;
                if (progressBar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                    throw null;
                }
                long j3 = playbackEvent2.bufferedPosition;
                long j4 = playbackEvent2.duration;
                // The buffered position uses the same scaling for the secondary progress.
                progressBar2.setSecondaryProgress(j4 > 0 ? (int) ((j3 * 10000) / j4) : 0);
                TextView textView7 = audioPlayerActivity.totalView;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("total");
                    throw null;
                }
                textView7.setText(
                        AudioPlayerActivity.formatDuration(
                                playbackEvent2
                                        .duration));
                RotatingViewAnimator rotatingViewAnimator = audioPlayerActivity.artAnimator;
                if (rotatingViewAnimator != null) {
                    // Rotation is wanted only when the event asks for animation, is not connecting
                    // and has no error. With no animator this step is skipped entirely.
                    rotatingViewAnimator.wantsAnimation =
                            playbackEvent2.animateArtwork
                                    && !playbackEvent2.connecting
                                    && StringUtils2.isBlank(
                                            playbackEvent2.error);
                    rotatingViewAnimator.updateAnimation();
                }
                // The key joins the live flag and the artwork URL, for example "false:" followed
                // by the URL. Artwork reloads when either part changes, including a change of
                // liveness with the same URL.
                String str4 = z + ":" + str;
                if (!Intrinsics.areEqual(audioPlayerActivity.title, str4)) {
                    audioPlayerActivity.title = str4;
                    ArtworkView artworkView = audioPlayerActivity.artView;
                    if (artworkView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("art");
                        throw null;
                    }
                    // Loads in the scope from RegexUtil.lifecycleScope at 352 dp, converted to
                    // pixels for this activity.
                    artworkView.load(
                            RegexUtil.lifecycleScope(audioPlayerActivity),
                            str,
                            z,
                            AppHelpers.dpToPx(audioPlayerActivity, 352));
                }
                return unit;
            case 3:
                ((Number) obj).longValue();
                // The emitted value must be a Number or the cast throws, and the view refreshes
                // its relative times whatever the value is.
                ChannelListView channelListView = (ChannelListView) obj2;
                channelListView.updateRelativeTimes();
                return unit;
            default:
                Unit unit2 = (Unit) obj;
                // The render task must be assigned before values arrive; while it is null, this
                // throws through Intrinsics with the name render instead of running.
                Object obj4 = ((CatalogueHolder) obj2).render;
                if (obj4 != null) {
                    ((Task) obj4).execute();
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("render");
                throw null;
        }
    }
}
