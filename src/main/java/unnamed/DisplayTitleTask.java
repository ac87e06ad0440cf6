/*
 * Sends a browse-home section's title to the home's openSection callback, together with
 * ActionTarget fields c and d. The " · 榜单" suffix is added when the home is immersive and
 * CoreHelpers.a holds for its source id and the built-in podcasts id. Both type branches run the
 * same steps, and run returns Unit.INSTANCE whether or not a callback exists.
 */
package unnamed;

import kotlin.Unit;

public final class DisplayTitleTask implements Task {
    public final byte type;

    public final BrowseHomeView host;

    public final ActionTarget info;

    public DisplayTitleTask(BrowseHomeView host, ActionTarget info, byte type) {
        this.type = type;
        this.host = host;
        this.info = info;
    }

    @Override
    public final Object run() {
        // The type byte is read only here, and case 0 and default are copies, so every type value
        // gives the same behaviour.
        switch (this.type) {
            case 0: {
                ActionTarget info = this.info;
                BrowseHomeView home = this.host;
                String displayTitle = info.b;
                // openSection is read when run executes, not when the task is built, so a callback
                // set or cleared in between is the one that counts.
                WebBridgeCallback cb = home.openSection;
                Unit result = Unit.INSTANCE;
                // Without a callback nothing is sent, but Unit.INSTANCE is still returned.
                if (cb == null) {
                    return result;
                }
                // The suffix is added only on the immersive home (its sections are charts) and the source is the built-in podcasts
                // module.
                boolean augment = home.getImmersiveAudioBrowse() && CoreHelpers.a(home.getSourceId(), "dev.belsara.builtin.podcasts");
                if (augment) {
                    displayTitle = StringFormat.appendSuffix(displayTitle, " · 榜单");
                }
                // Only the title may change; info.c and info.d reach the callback as stored.
                cb.handleEvent(displayTitle, info.c, info.d);
                return result;
            }
            default: {
                ActionTarget info = this.info;
                BrowseHomeView home = this.host;
                String displayTitle = info.b;
                WebBridgeCallback cb = home.openSection;
                Unit result = Unit.INSTANCE;
                if (cb == null) {
                    return result;
                }
                boolean augment = home.getImmersiveAudioBrowse() && CoreHelpers.a(home.getSourceId(), "dev.belsara.builtin.podcasts");
                if (augment) {
                    displayTitle = StringFormat.appendSuffix(displayTitle, " · 榜单");
                }
                cb.handleEvent(displayTitle, info.c, info.d);
                return result;
            }
        }
    }
}
