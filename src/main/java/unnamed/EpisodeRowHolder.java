/*
 * Builds and updates one RecyclerView row for a channel entry. An outer horizontal row holds a
 * focusable inner row, then a playlist button and an expand button. The inner row holds a framed
 * poster over a centered title, then a column of subtitle, info, now-playing text and a progress
 * bar. updateProgress asks the host's row for the programme bracket around a time and shows the
 * current episode's title and percentage elapsed. It does nothing while currentItem is null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class EpisodeRowHolder extends RecyclerView.ViewHolder {
    /**
     * Supplies the Context for every view, and through its row field the programme lookup that
     * updateProgress uses.
     */
    public final ChannelListView host;
    public final LinearLayout rowLayout;
    public final ImageView posterView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView infoView;
    public final TextView nowPlayingView;
    public final ProgressBar progressBar;
    public final ListButton playlistButton;
    public final TextView expandButton;
    /**
     * The channel this row shows. updateProgress returns at once while it is null.
     */
    public M3uChannelRef currentItem;

    public EpisodeRowHolder(final ChannelListView host) {
        // requireNonNull makes a host without a Context fail here, before any child view is built.
        this(host, AppHelpers.createHorizontalRow(Objects.requireNonNull(host.getContext())));
    }

    // The outer row is built first so it can be handed to the superclass and filled in afterwards.
    private EpisodeRowHolder(final ChannelListView host, final LinearLayout createHorizontalRow) {
        super((View) createHorizontalRow);
        this.host = host;
        final Context context = host.getContext();
        Objects.requireNonNull(context);
        final ImageView posterView;
        final TextView titleView;
        final TextView subtitleView;
        final TextView infoView;
        final TextView nowPlayingView;
        final ProgressBar progressBar;
        final ListButton playlistButton;
        final TextView expandButton;
        this.posterView = posterView = new ImageView(context);
        posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip the poster image.
        posterView.setImportantForAccessibility(2);
        this.titleView = titleView = AppHelpers.createTextView(host.getContext(), "", 16.0f, MediaUtils.getTextColor(), true);
        // Gravity 17 is CENTER, so the title text is centered within the poster frame it is placed
        // in below.
        titleView.setGravity(17);
        this.subtitleView = subtitleView = AppHelpers.createTextView(host.getContext(), "", 14.0f, MediaUtils.getTextColor(), true);
        // The subtitle is limited to one line, cut with an ellipsis at the end; infoView and
        // nowPlayingView get the same treatment.
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.infoView = infoView = AppHelpers.createDefaultTextView(host.getContext(), "", 12.0f, 0, 12);
        infoView.setMaxLines(1);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        // The default text view's color is replaced with the secondary text color.
        infoView.setTextColor(MediaUtils.getSecondaryTextColor());
        this.nowPlayingView = nowPlayingView = AppHelpers.createDefaultTextView(host.getContext(), "", 12.0f, MediaUtils.getTextColor(), 8);
        nowPlayingView.setMaxLines(1);
        nowPlayingView.setEllipsize(TextUtils.TruncateAt.END);
        // 8 is View.GONE. The now-playing line takes no space until updateProgress finds a current
        // episode.
        nowPlayingView.setVisibility(8);
        this.progressBar = progressBar = new ProgressBar(host.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets updateProgress pass its clamped percentage straight to
        // setProgress.
        progressBar.setMax(100);
        progressBar.setVisibility(8);
        progressBar.setImportantForAccessibility(2);
        final Context context2 = host.getContext();
        Objects.requireNonNull(context2);
        final Context context3 = host.getContext();
        Objects.requireNonNull(context3);
        // The playlist button shows an IconView named "episodes" and starts GONE.
        this.playlistButton = playlistButton = new ListButton(context2, (View) new IconView(context3, "episodes", MediaUtils.getTextColor()), null, false);
        playlistButton.setContentDescription((CharSequence) "\u67e5\u770b\u8282\u76ee\u5355");
        playlistButton.setVisibility(8);
        this.expandButton = expandButton = AppHelpers.createDefaultTextView(host.getContext(), "", 21.0f, 0, 12);
        expandButton.setGravity(17);
        // The expand button can take focus on its own, apart from the inner row.
        expandButton.setFocusable(true);
        final Context context4 = host.getContext();
        Objects.requireNonNull(context4);
        final LinearLayout linearLayout = this.rowLayout = AppHelpers.createHorizontalRow(context4);
        linearLayout.setGravity(16);
        // The inner row takes focus as one unit, separate from the two trailing buttons.
        linearLayout.setFocusable(true);
        final Context context5 = linearLayout.getContext();
        Objects.requireNonNull(context5);
        // The minimum height is 58 converted through dpToPx; the padding below is 8 at the start
        // and 6 at the end.
        linearLayout.setMinimumHeight(AppHelpers.dpToPx(context5, 58));
        final Context context6 = linearLayout.getContext();
        Objects.requireNonNull(context6);
        final int dpToPx = AppHelpers.dpToPx(context6, 8);
        final Context context7 = linearLayout.getContext();
        Objects.requireNonNull(context7);
        linearLayout.setPadding(dpToPx, 0, AppHelpers.dpToPx(context7, 6), 0);
        final FrameLayout frameLayout = new FrameLayout(linearLayout.getContext());
        final Context context8 = frameLayout.getContext();
        Objects.requireNonNull(context8);
        frameLayout.setBackground(DrawableFactory.createBackground(9, context8, false));
        // The title fills the frame and is added before the poster. FrameLayout draws later
        // children on top, so the poster covers the title.
        frameLayout.addView((View) titleView, (ViewGroup.LayoutParams) new FrameLayout.LayoutParams(-1, -1));
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // The poster is inset by marginPx of 3 on all four sides.
        layoutParams.setMargins(StringFormat.marginPx(frameLayout, 3), StringFormat.marginPx(frameLayout, 3), StringFormat.marginPx(frameLayout, 3), StringFormat.marginPx(frameLayout, 3));
        frameLayout.addView((View) posterView, (ViewGroup.LayoutParams) layoutParams);
        // The poster frame has a fixed size: sizePx of 40 wide and 34 high.
        linearLayout.addView((View) frameLayout, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(StringFormat.sizePx((View) linearLayout, 40), StringFormat.sizePx((View) linearLayout, 34)));
        final Context context9 = linearLayout.getContext();
        Objects.requireNonNull(context9);
        final LinearLayout createVerticalLayout = AppHelpers.createVerticalLayout(context9);
        final int e = StringFormat.sizePx((View) createVerticalLayout, 5);
        final Context context10 = createVerticalLayout.getContext();
        Objects.requireNonNull(context10);
        // The top padding uses sizePx of 5 and the bottom padding uses dpToPx of 5.
        createVerticalLayout.setPadding(0, e, 0, AppHelpers.dpToPx(context10, 5));
        createVerticalLayout.addView((View) subtitleView);
        createVerticalLayout.addView((View) infoView);
        createVerticalLayout.addView((View) nowPlayingView);
        // The progress bar spans the column width (-1 is MATCH_PARENT) with a height of sizePx 5.
        createVerticalLayout.addView((View) progressBar, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(-1, StringFormat.sizePx((View) createVerticalLayout, 5)));
        // A width of 0 with weight 1 lets the text column take all the width left after the poster
        // frame; -2 is WRAP_CONTENT height.
        final LinearLayout.LayoutParams linearLayout$LayoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        final Context context11 = linearLayout.getContext();
        Objects.requireNonNull(context11);
        linearLayout$LayoutParams.setMarginStart(AppHelpers.dpToPx(context11, 10));
        linearLayout.addView((View) createVerticalLayout, (ViewGroup.LayoutParams) linearLayout$LayoutParams);
        createHorizontalRow.setGravity(16);
        // RecyclerView items need RecyclerView.LayoutParams: full width here, with height wrapping
        // the content.
        createHorizontalRow.setLayoutParams((ViewGroup.LayoutParams) new RecyclerView.LayoutParams(-1, -2));
        // The weighted inner row fills whatever the two fixed-size buttons leave.
        createHorizontalRow.addView((View) linearLayout, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(0, -2, 1.0f));
        final Context context12 = host.getContext();
        Objects.requireNonNull(context12);
        final int dpToPx2 = AppHelpers.dpToPx(context12, 44);
        final Context context13 = host.getContext();
        Objects.requireNonNull(context13);
        // The playlist button is a 44 by 44 square and the expand button below is 48 by 48, both
        // through dpToPx.
        createHorizontalRow.addView((View) playlistButton, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(dpToPx2, AppHelpers.dpToPx(context13, 44)));
        final Context context14 = host.getContext();
        Objects.requireNonNull(context14);
        final int dpToPx3 = AppHelpers.dpToPx(context14, 48);
        final Context context15 = host.getContext();
        Objects.requireNonNull(context15);
        createHorizontalRow.addView((View) expandButton, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(dpToPx3, AppHelpers.dpToPx(context15, 48)));
    }

    /**
     * n is a time on the same scale as the episode start and end, and is passed to lookupBracket
     * with the current channel.
     */
    public final void updateProgress(final long n) {
        final M3uChannelRef currentItem = this.currentItem;
        if (currentItem == null) {
            return;
        }
        // A null bracket and a bracket with no current episode both lead to the hidden state.
        final ProgrammeWindow slot = this.host.row.lookupBracket(currentItem, n);
        final Episode current;
        if (slot != null) {
            current = slot.current;
        }
        else {
            current = null;
        }
        final TextView nowPlayingView = this.nowPlayingView;
        String text;
        if (current == null) {
            text = "";
        }
        else {
            text = "\u6b63\u5728\u64ad \u00b7 ".concat(current.title);
        }
        nowPlayingView.setText((CharSequence) text);
        int visibility;
        if (current == null) {
            visibility = 8;
        }
        else {
            visibility = 0;
        }
        nowPlayingView.setVisibility(visibility);
        // The now-playing text and the progress bar share one visibility, so they are always shown
        // or hidden together.
        this.progressBar.setVisibility(visibility);
        int n3;
        if (current == null) {
            n3 = 0;
        }
        else {
            // The multiply happens in long before the cast, then the result is clamped to 0
            // through 100. With start 1000, end 3000 and n 1500, 500 times 100 divided by 2000
            // gives 25. A time before the start gives 0, and one after the end gives 100.
            n3 = AppUtils.coerceInInt((int)((n - current.start) * 100L / (current.end - current.start)), 0, 100);
        }
        this.progressBar.setProgress(n3);
    }
}
