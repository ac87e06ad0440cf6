/*
 * Runnable that carries one target object and a flag and picks its action by kind: 0 updates the
 * player's skip-silence flag, 1 and the default case restart loading on attached views whose
 * earlier load was cancelled, 2 loads a grid that is empty or cancelled, and 3 releases a range
 * loader. The typed constructors fix kinds 2 and 3; the IOException passed to the third is not
 * stored.
 */
package unnamed;

import java.io.IOException;

public final class StateUpdateTask implements Runnable {
    public final byte kind;
    public final boolean enabled;
    public final Object target;

    public StateUpdateTask(Object obj, boolean z, byte b) {
        this.kind = b;
        this.target = obj;
        this.enabled = z;
    }

    public StateUpdateTask(boolean z, BrowseGridLayout browsegridlayout) {
        this.kind = 2;
        this.enabled = z;
        this.target = browsegridlayout;
    }

    public StateUpdateTask(BundleHolder bundleholder, IOException iOException, boolean z) {
        this.kind = 3;
        this.target = bundleholder;
        this.enabled = z;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EventSender sender = ((EventDispatcher) this.target).listener;
                boolean z = this.enabled;
                PlaybackEngine player = sender.player;
                // Event 23 goes out only when the value actually changes, so repeated calls with
                // the same flag send nothing.
                if (player.skipSilenceEnabled != z) {
                    player.skipSilenceEnabled = z;
                    // Event 23 (skip silence changed) goes to every player listener, as the
                    // player's own events do.
                    BooleanConsumer event = new BooleanConsumer((byte) 1, z);
                    for (Object listener : player.listeners) {
                        if (listener instanceof PlayerEventListener2) {
                            event.invoke(listener);
                        }
                    }
                    return;
                }
                return;
            case 1:
                MovieBrowseView feedLoader = (MovieBrowseView) this.target;
                if (feedLoader.isAttachedToWindow() && this.enabled && !feedLoader.getBrowseRestoreActive() && feedLoader.cancelled) {
                    // Passes true only when the loader's memory holds no items yet.
                    feedLoader.load(feedLoader.memory.items.size() == 0);
                    return;
                }
                return;
            case 2:
                BrowseGridLayout gridLayout = (BrowseGridLayout) this.target;
                if (this.enabled && !gridLayout.getBrowseRestoreActive() && (gridLayout.browseState.loadedCount == 0 || gridLayout.cancelled)) {
                    gridLayout.loadContent();
                    return;
                }
                return;
            case 3:
                ContentHolder holder = ((SourceBinding) ((BundleHolder) this.target).payload).contentHolder;
                boolean z2 = this.enabled;
                MediaRangeLoader loader = (MediaRangeLoader) holder.content;
                Checks.checkState(loader.resolved);
                if (z2 && loader.urlQueue == null) {
                    loader.reset();
                    return;
                }
                return;
            default:
                BrowseView browseView = (BrowseView) this.target;
                if (browseView.isAttachedToWindow() && this.enabled && !browseView.getBrowseRestoreActive() && browseView.loadCancelled) {
                    browseView.startLoad(false);
                    return;
                }
                return;
        }
    }
}
