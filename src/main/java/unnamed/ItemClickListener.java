package unnamed;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Clicks on one channel row of a ChannelListView. kind 0 (the star) adds the channel to the
 * favourites or takes it out; the list refreshes through its preference listener. kind 1 (the row)
 * plays the channel, handing the visible channels along so the player can step through them.
 * kind 2 (the guide button) opens the channel's programme guide.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ChannelListView host;
    public final M3uChannelRef item;
    public final byte kind;

    public ItemClickListener(ChannelListView host, M3uChannelRef item, byte kind) {
        this.host = host;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                String key = this.item.buildKey();
                // The stored set must not be changed in place, so a copy is written back.
                Set<String> favorites = new LinkedHashSet<>(this.host.favorites);
                if (!favorites.remove(key)) {
                    favorites.add(key);
                }
                this.host.store.preferences.edit().putStringSet("favorites", favorites).apply();
                return;
            }
            case 1:
                this.host.listener.invoke(this.item, this.host.visibleItems);
                return;
            default:
                if (this.host.callback != null) {
                    this.host.callback.invoke(this.item);
                }
        }
    }
}
