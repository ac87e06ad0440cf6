/*
 * Result card that shows a poster with a rating badge, a one-line title and a one-line subtitle,
 * laid out vertically. bindSummary fills it from a catalog title and bindWebItem from a web media
 * entry. Both call applyStyle to choose a portrait, large landscape or square poster shape, then
 * start the poster load and set click handling. Each bind also stores subtitleLines, the candidate
 * subtitles that onMeasure tries in order, keeping the first that fits the width. Attach and
 * detach restart or cancel the poster load, and touches scale the card while pressed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

public final class ResultCard extends LinearLayout {
    public final TextView ratingBadge;
    public final AspectRatioFrame posterFrame;
    public final TextView titleView;
    /**
     * Set only by applyStyle and read by onMeasure to decide the poster width.
     */
    public boolean isLarge;
    /**
     * posterUrl and item are kept so onAttachedToWindow can reload the poster.
     */
    public String posterUrl;
    public final ImageView posterImage;
    public final TextView subtitleView;
    public ResultProvider item;
    /**
     * Kept non-empty by the constructor and by both bind methods, because onMeasure falls back to
     * its first element.
     */
    public List subtitleLines;

    public final void bindSummary(ResultProvider item, CatalogTitle catalogItem, Task onClick, Task onLongClick) {
        // Catalog cards are always portrait, and the badge always shows either a score or the
        // no-rating text.
        applyStyle(false, false);
        this.ratingBadge.setVisibility(0);
        ImageView imageView = this.posterImage;
        imageView.setImageDrawable(null);
        imageView.setTag(null);
        String title = catalogItem.title;
        imageView.setContentDescription(title);
        this.titleView.setText(title);
        // The year is the release date cut to four characters by take; blank parts are then
        // dropped, so an empty release date leaves only the tv or movie label.
        String year = StringUtils2.take(catalogItem.releaseDate, 4);
        String mediaType = catalogItem.mediaType;
        Iterable parts = CollectionUtils.asList(new String[]{year, Intrinsics.areEqual(mediaType, "tv") ? "剧集" : "电影"});
        ArrayList nonBlank = new ArrayList();
        for (Object part : parts) {
            if (!StringUtils2.isBlank((String) part)) {
                nonBlank.add(part);
            }
        }
        this.subtitleView.setText(CollectionUtils.joinToString(nonBlank, " · ", null, null, null, 62));
        // A single candidate, so onMeasure never shortens a catalog subtitle; the view's end
        // ellipsis handles overflow.
        this.subtitleLines = CollectionUtils.listOf(this.subtitleView.getText().toString());
        this.subtitleView.setContentDescription(this.subtitleView.getText());
        double rating = catalogItem.rating;
        // Locale.ROOT keeps a dot as the decimal sign, e.g. 7.34 becomes ★ 7.3; a rating of 0 or
        // less shows the no-rating text.
        this.ratingBadge.setText(rating > 0.0
                ? "★ ".concat(String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(rating)}, 1)))
                : "暂无评分");
        String url = catalogItem.posterPath;
        this.posterUrl = url;
        this.item = item;
        CoverImageLoader.load(item, imageView, url, false, null, 0, false, null, null, 1016);
        // The same mediaType:titleId name, e.g. tv:42, is set on the poster and passed to the
        // click listener.
        String transitionName = mediaType + ":" + catalogItem.titleId;
        TransitionHelper.setupTransition(imageView, transitionName);
        setOnClickListener(new SwitchClickListener(this, transitionName, onClick, (byte) 6));
        setOnLongClickListener(new LongClickAction(onLongClick, (byte) 2));
    }

    /**
     * A web or module entry: live channels get the large landscape card that fits a logo, audio
     * entries the square full-width one.
     */
    public final void bindWebItem(ResultProvider item, MediaEntry result, Task onClick) {
        String score = result.rating;
        boolean large = result.isLive;
        boolean fullWidth = result.isAudio;
        applyStyle(large, fullWidth);
        ImageView imageView = this.posterImage;
        imageView.setImageDrawable(null);
        imageView.setTag(null);
        String title = result.title;
        imageView.setContentDescription(title);
        this.titleView.setText(title);
        String subtitle = result.description;
        this.subtitleView.setText(subtitle);
        List lines;
        // Large and full-width cards keep the whole description as their only candidate; only
        // standard portrait cards build shorter fallbacks.
        if (!fullWidth && !large) {
            // Candidate subtitles, longest first, used by onMeasure to pick one that fits
            String singleLine = StringUtils2.trim(Pattern.compile("[\\r\\n]+").matcher(subtitle).replaceAll(" ")).toString();
            // After line breaks become spaces, parts are split on ·, • or | together with
            // surrounding whitespace, e.g. "2020 · A | B" gives 2020, A and B.
            Pattern separator = Pattern.compile("\\s*[·•|]\\s*");
            Matcher matcher = separator.matcher(singleLine);
            Iterable parts;
            // Split by hand: the first find decides whether there is any separator, the do-while
            // cuts each piece before a match, and the text after the last match is added after the
            // loop.
            if (!matcher.find()) {
                parts = CollectionUtils.listOf(singleLine.toString());
            } else {
                ArrayList split = new ArrayList(10);
                int start = 0;
                do {
                    split.add(singleLine.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                split.add(singleLine.subSequence(start, singleLine.length()).toString());
                parts = split;
            }
            ArrayList trimmed = new ArrayList(CollectionUtils.sizeOr(parts, 10));
            for (Object part : parts) {
                trimmed.add(StringUtils2.trim((String) part).toString());
            }
            ArrayList nonBlank = new ArrayList();
            for (Object part : trimmed) {
                if (!StringUtils2.isBlank((String) part)) {
                    nonBlank.add(part);
                }
            }
            // firstMatch is the earliest part that yearPattern finds a match in; lastMatch is the
            // latest part that noisePattern matches.
            String firstMatch = null;
            for (Object part : nonBlank) {
                if (TitlePatterns.yearPattern.pattern.matcher((String) part).find()) {
                    firstMatch = (String) part;
                    break;
                }
            }
            String lastMatch = null;
            ListIterator iterator = nonBlank.listIterator(nonBlank.size());
            while (iterator.hasPrevious()) {
                String part = (String) iterator.previous();
                if (TitlePatterns.noisePattern.pattern.matcher(part).find()) {
                    lastMatch = part;
                    break;
                }
            }
            ArrayList candidates = new ArrayList();
            candidates.add(singleLine);
            // After the full line come both matches joined (a single part if they are the same),
            // then lastMatch alone; with only firstMatch, that part is added; a lastMatch without
            // a firstMatch adds nothing. The final set drops repeats, e.g. identical matches X
            // give the full line, then X.
            if (firstMatch != null && lastMatch != null) {
                candidates.add(CollectionUtils.joinToString(CollectionOps.toList(new LinkedHashSet(CollectionUtils.asList(new String[]{firstMatch, lastMatch}))), " · ", null, null, null, 62));
                candidates.add(lastMatch);
            } else if (firstMatch != null) {
                candidates.add(firstMatch);
            }
            lines = CollectionOps.toList(new LinkedHashSet(candidates));
        } else {
            lines = CollectionUtils.listOf(subtitle);
        }
        this.subtitleLines = lines;
        this.subtitleView.setContentDescription(subtitle);
        // The badge is hidden (8 is GONE) for a blank score; the prefix depends on whether
        // ratingSource is 豆瓣.
        this.ratingBadge.setVisibility(StringUtils2.isBlank(score) ? 8 : 0);
        this.ratingBadge.setText((Intrinsics.areEqual(result.ratingSource, "豆瓣") ? "豆 " : "★ ").concat(score));
        String url = result.poster;
        this.posterUrl = url;
        this.item = item;
        CoverImageLoader.load(item, imageView, url, false, null, 0, false, null, null, 1016);
        TransitionHelper.setupTransition(imageView, "web:" + result.id);
        setOnClickListener(new SwitchClickListener(this, result, onClick, (byte) 7));
        // Clears any long-click listener left on this card by an earlier bindSummary.
        setOnLongClickListener(null);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the load, so a card re-attached without a drawable loads its poster
        // again; an unbound card has no item and is skipped.
        if (this.posterImage.getDrawable() == null) {
            ResultProvider item = this.item;
            if (item != null) {
                CoverImageLoader.load(item, this.posterImage, this.posterUrl, false, null, 0, false, null, null, 1016);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        CoverImageLoader.cancel(this.posterImage);
        // Stopping the press animation and resetting the scale keeps a card detached mid-press
        // from coming back shrunk.
        animate().cancel();
        setScaleX(1.0f);
        setScaleY(1.0f);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = (View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        ViewGroup.LayoutParams layoutParams = this.posterFrame.getLayoutParams();
        int width;
        // Large cards use the full content width for the poster; other cards are capped at 108 dp.
        if (this.isLarge) {
            width = availableWidth;
        } else {
            Context context = getContext();
            width = Math.min(availableWidth, AppHelpers.dpToPx(context, 108));
        }
        layoutParams.width = width;
        int innerWidth = (availableWidth - this.subtitleView.getCompoundPaddingLeft()) - this.subtitleView.getCompoundPaddingRight();
        // Clamped to zero when padding exceeds the width; then only an empty candidate can fit.
        if (innerWidth < 0) {
            innerWidth = 0;
        }
        String fitting = null;
        for (Object obj : this.subtitleLines) {
            String str = (String) obj;
            // Takes the first candidate whose drawn width fits, e.g. with innerWidth 120 px and
            // candidates of 300 and 80 px the second wins. If none fits, the first candidate is
            // shown and ellipsized.
            if (this.subtitleView.getPaint().measureText(str) <= innerWidth) {
                fitting = str;
                break;
            }
        }
        if (fitting == null) {
            fitting = (String) CollectionsKt.first(this.subtitleLines);
        }
        // The text is set only when it changes, which avoids a needless relayout request during
        // measurement.
        if (!Intrinsics.areEqual(this.subtitleView.getText().toString(), fitting)) {
            this.subtitleView.setText(fitting);
        }
        Paint.FontMetricsInt metrics = this.subtitleView.getPaint().getFontMetricsInt();
        ViewGroup.LayoutParams layoutParams2 = this.subtitleView.getLayoutParams();
        Context context2 = getContext();
        // The subtitle is at least 15 dp tall but grows to the font's ascent-to-descent height, so
        // large text is not clipped.
        layoutParams2.height = Math.max(AppHelpers.dpToPx(context2, 15), metrics.descent - metrics.ascent);
        // Must come after the layout param changes so the children are measured with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is DOWN, 1 is UP and 3 is CANCEL: a press shrinks the card to 97% in 90 ms, and
        // release or cancel springs it back over 170 ms. Skipped when animations are off.
        if (TransitionHelper.areAnimationsEnabled(getContext())) {
            switch (motionEvent.getActionMasked()) {
                case 0:
                    animate().scaleX(0.97f).scaleY(0.97f).setDuration(90).start();
                    break;
                case 1:
                case 3:
                    animate().scaleX(1.0f).scaleY(1.0f).setDuration(170).setInterpolator(new OvershootInterpolator(0.5f)).start();
                    break;
            }
        }
        // Returns the superclass result, so click and long-click handling are unchanged.
        return super.onTouchEvent(motionEvent);
    }

    public final void applyStyle(boolean isLarge, boolean fullWidth) {
        this.isLarge = isLarge;
        // fullWidth wins over isLarge: the ratio is 1.0 square, 1.6 landscape, or 2:3 portrait.
        this.posterFrame.setRatio(fullWidth ? 1.0f : isLarge ? 1.6f : 0.6666667f);
        ImageView imageView = this.posterImage;
        // Large and square posters are fitted whole; portrait posters are cropped to fill the
        // frame.
        imageView.setScaleType((isLarge || fullWidth) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        int padding = 0;
        if (isLarge) {
            Context context = getContext();
            padding = AppHelpers.dpToPx(context, 14);
        }
        imageView.setPadding(padding, padding, padding, padding);
        int background = isLarge ? -14931654 : MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39);
        Context context2 = getContext();
        // Large cards get a fixed background and 14 dp corners; other cards get a theme background
        // and 9 dp corners.
        float cornerRadius = (float) AppHelpers.dpToPx(context2, isLarge ? 14 : 9);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(background);
        drawable.setCornerRadius(cornerRadius);
        this.posterFrame.setBackground(drawable);
        // Relayout, so onMeasure applies the new isLarge width.
        requestLayout();
    }

    public ResultCard(Context context) {
        super(context);
        AspectRatioFrame frame = new AspectRatioFrame(context);
        frame.ratio = 0.6666667f;
        this.posterFrame = frame;
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.posterImage = image;
        this.ratingBadge = AppHelpers.createTextView(context, "", 10.0f, MediaUtils.surfaceColor(), true);
        this.titleView = AppHelpers.createTextView(context, "", 13.0f, MediaUtils.getTextColor(), true);
        this.subtitleView = AppHelpers.createDefaultTextView(context, "", 12.0f, MediaUtils.secondaryTextColor(), 8);
        // Starts with one empty candidate so onMeasure can run before any bind.
        this.subtitleLines = CollectionUtils.listOf("");
        this.posterUrl = "";
        setOrientation(1);
        setGravity(1);
        int dividerColor = MediaUtils.getDividerColor();
        this.posterFrame.setBackground(MediaUtils.createRoundedDrawable(AppHelpers.dpToPx(context, 9), dividerColor));
        // Clipping to the outline trims the image to the frame's rounded background.
        this.posterFrame.setClipToOutline(true);
        this.posterFrame.addView(this.posterImage, new FrameLayout.LayoutParams(-1, -1));
        this.ratingBadge.setGravity(17);
        this.ratingBadge.setPadding(AppHelpers.dpToPx(context, 5), AppHelpers.dpToPx(context, 3), AppHelpers.dpToPx(context, 5), AppHelpers.dpToPx(context, 3));
        this.ratingBadge.setTextColor(Color.rgb(242, 204, 123));
        this.ratingBadge.setBackground(MediaUtils.createRoundedDrawable(AppHelpers.dpToPx(context, 5), -652731616));
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(-2, -2, 8388693);
        badgeParams.rightMargin = AppHelpers.dpToPx(context, 5);
        badgeParams.bottomMargin = AppHelpers.dpToPx(context, 5);
        this.posterFrame.addView(this.ratingBadge, badgeParams);
        addView(this.posterFrame, new LinearLayout.LayoutParams(-1, -2));
        this.titleView.setMaxLines(1);
        TextUtils.TruncateAt end = TextUtils.TruncateAt.END;
        this.titleView.setEllipsize(end);
        this.titleView.setGravity(17);
        addView(this.titleView, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 24)));
        this.subtitleView.setMaxLines(1);
        this.subtitleView.setEllipsize(end);
        this.subtitleView.setGravity(17);
        // Title and subtitle are single ellipsized lines, 24 dp and 15 dp high; onMeasure later
        // adjusts the subtitle height.
        addView(this.subtitleView, new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(context, 15)));
        setFocusable(true);
    }
}
