/*
 * Binds the rows of a channel list held by a ChannelListView: the item count and every bound row
 * come from owner.visibleItems, and each holder is created against the same owner. Binding a row
 * fills its subtitle, info line, selection background, favourite star, guide button and monogram.
 * It also wires click listeners that report back to the owner and starts optional guide and logo
 * loads. Pending logo requests are cancelled on rebind and on recycle, so a late image cannot land
 * on a row now showing another channel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.R;

import java.util.ArrayList;

public final class ChannelListAdapter extends RecyclerView.Adapter {
    public final ChannelListView owner;

    public ChannelListAdapter(ChannelListView owner) {
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        return owner.visibleItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeRowHolder episodeRowHolder = (EpisodeRowHolder) holder;
        M3uChannelRef item = (M3uChannelRef) this.owner.visibleItems.get(position);
        item.getClass();
        M3uSource source = item.source;

        episodeRowHolder.currentItem = item;
        ChannelDetails channel = item.channel;
        String key = item.buildKey();
        ChannelListView parent = episodeRowHolder.host;
        M3uChannelRef channelRef = parent.selectedChannel;

        // Selection compares buildKey() strings, not object identity; with no selected channel the
        // comparison is against null, so the row is unselected.
        boolean isSelected = key.equals(channelRef != null ? channelRef.buildKey() : null);
        TextView subtitleView = episodeRowHolder.subtitleView;
        // The subtitle keeps only the non-blank of tag and name, joined by two spaces: tag "HD"
        // and name "News" give "HD  News", and a blank tag gives just "News".
        Iterable source2 = CollectionUtils.asIterable(new String[]{channel.tag, channel.name});
        ArrayList filtered = new ArrayList<>();
        for (Object element : source2) {
            String nonNullElement = (String) element;
            if (!StringUtils2.isBlank(nonNullElement)) {
                filtered.add(element);
            }
        }

        String joined = CollectionUtils.joinToString(filtered, "  ", null, null, null, 62);
        subtitleView.setText(joined);

        TextView infoView = episodeRowHolder.infoView;
        String selectedStr = isSelected ? "当前频道" : null;

        // The account label applies only to xtream sources whose channel has no accounts bound.
        boolean noAccounts = source.xtream && channel.accounts.isEmpty();
        String noAccountStr = noAccounts ? "待绑定账号" : null;

        // The info line joins, in this order, the current-channel label, source title, group and
        // account label with " · "; the two labels are null unless their condition holds.
        Iterable infoIterable = CollectionUtils.asIterableNullable(new String[]{selectedStr, source.title, channel.group, noAccountStr});
        String infoText = CollectionUtils.joinToString(infoIterable, " · ", null, null, null, 62);

        infoView.setText(infoText);

        View root = episodeRowHolder.rowLayout;
        root.setSelected(isSelected);

        Context context = parent.getContext();
        context.getClass();
        Drawable background = DrawableFactory.createBackground(context, 14, isSelected, 4);

        root.setBackground(background);

        boolean isFavorite = parent.favorites.contains(item.buildKey());
        TextView playlistButton = episodeRowHolder.expandButton;
        String buttonText = isFavorite ? "★" : "☆";
        playlistButton.setText(buttonText);

        boolean lightTheme = MediaUtils.lightTheme;
        int textColor;
        // A favourite keeps one colour in either theme; otherwise the colour depends on
        // MediaUtils.lightTheme.
        if (isFavorite) {
            textColor = -14749;
        } else {
            textColor = -9735298;
            if (!lightTheme) {
                textColor = Color.rgb(144, 153, 168);
            }
        }
        playlistButton.setTextColor(textColor);

        StringBuilder descriptionBuilder = new StringBuilder();
        String prefix = isFavorite ? "取消收藏 " : "收藏 ";
        descriptionBuilder.append(prefix);
        descriptionBuilder.append(channel.name);
        String contentDescription = descriptionBuilder.toString();
        playlistButton.setContentDescription(contentDescription);

        // New listeners are made on each bind so they capture this item, not whatever a recycled
        // holder showed before; the byte picks the action: 0 for the star, 1 for the row, 2 for
        // the guide button.
        playlistButton.setOnClickListener(new ItemClickListener(parent, item, (byte) 0));

        root.setOnClickListener(new ItemClickListener(parent, item, (byte) 1));

        View settingsButton = episodeRowHolder.playlistButton;
        // The guide button is VISIBLE (0) only when the owner has a callback and the source has a
        // non-blank guide URL; otherwise it is GONE (8).
        int visibility = (parent.callback != null && !StringUtils2.isBlank(source.effectiveGuideUrl())) ? 0 : 8;
        settingsButton.setVisibility(visibility);

        String description = channel.name + " 节目单";
        settingsButton.setContentDescription(description);

        settingsButton.setOnClickListener(new ItemClickListener(parent, item, (byte) 2));

        long now = System.currentTimeMillis();
        episodeRowHolder.updateProgress(now);

        // The guide task is posted to the RecyclerView's queue, so it runs after this bind
        // returns.
        if (!StringUtils2.isBlank(source.effectiveGuideUrl())) {
            LoadCoverTask task = new LoadCoverTask(parent, episodeRowHolder, item, (byte) 7);
            parent.recyclerView.post(task);
        }

        String normalizedName = StringUtils2.normalize(channel.name).toString();
        if (StringUtils2.isBlank(normalizedName)) {
            normalizedName = "台";
        }

        TextView textView = episodeRowHolder.titleView;
        // Character.charCount keeps a supplementary first character whole: a name starting with
        // one yields both of its UTF-16 units, not half a surrogate pair.
        int firstCodePoint = normalizedName.codePointAt(0);
        int start = 0;
        int end = Character.charCount(firstCodePoint);
        String firstChar = normalizedName.substring(start, end);
        textView.setText(firstChar);

        BitmapLruCache cache = CoverImageLoader.memoryCache;
        ImageView imageView = episodeRowHolder.posterView;
        // The row is reset before any new load: the old request is cancelled, its spec tag and
        // image are cleared, and the monogram is shown, so a row with no logo never keeps a
        // previous channel's picture.
        CoverImageLoader.cancel(imageView);
        imageView.setTag(R.id.cover_request_spec, null);
        imageView.setImageDrawable(null);

        textView.setVisibility(0);

        if (!StringUtils2.isBlank(channel.logo)) {
            ResultProvider scope = parent.scope;
            String logoUrl = channel.logo;
            Context appContext = parent.getContext();
            appContext.getClass();
            int size = AppHelpers.dpToPx(appContext, 64);
            ViewVisibilityTask revealCallback = new ViewVisibilityTask(episodeRowHolder, (byte) 0);
            ViewVisibilityTask failCallback = new ViewVisibilityTask(episodeRowHolder, (byte) 1);
            // The logo is requested at 64dp converted to pixels; the two ViewVisibilityTask kinds
            // are passed as the success and failure callbacks.
            CoverImageLoader.load(scope, imageView, logoUrl, false, null, size, false, revealCallback, failCallback, 88);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeRowHolder(this.owner);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        EpisodeRowHolder episodeRowHolder = (EpisodeRowHolder) holder;
        episodeRowHolder.getClass();
        BitmapLruCache cache = CoverImageLoader.memoryCache;
        ImageView imageView = episodeRowHolder.posterView;
        CoverImageLoader.cancel(imageView);
    }
}
