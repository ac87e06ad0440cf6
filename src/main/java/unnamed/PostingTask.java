/*
 * Runs one of three refresh actions on a BrowseGridLayout, chosen by kind. Kinds 0 and 1 hand a
 * RefreshRunnable of kind 0 or 3 to the layout's post method instead of refreshing now. Any other
 * kind calls refreshContent directly.
 */
package unnamed;

import kotlin.Unit;

public final class PostingTask implements Task {
    public final byte kind;
    public final BrowseGridLayout browseGridLayout;

    public PostingTask(BrowseGridLayout browseGridLayout, byte kind) {
        this.kind = kind;
        this.browseGridLayout = browseGridLayout;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        BrowseGridLayout browseGridLayout = this.browseGridLayout;
        switch (kind) {
            case 0:
                browseGridLayout.post(new RefreshRunnable(browseGridLayout, (byte) 0));
                return unit;
            case 1:
                browseGridLayout.post(new RefreshRunnable(browseGridLayout, (byte) 3));
                return unit;
            default:
                browseGridLayout.refreshContent();
                return unit;
        }
    }
}
