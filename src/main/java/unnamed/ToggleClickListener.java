/*
 * Routes clicks to a media detail view by action code. Code 0 calls openArtwork(true), code 1
 * calls openArtwork(false), and any other code calls handleClick.
 */
package unnamed;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final byte action;
    public final MediaDetailView target;

    public ToggleClickListener(MediaDetailView target, byte action) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.target.openArtwork(true);
                return;
            case 1:
                this.target.openArtwork(false);
                return;
            default:
                this.target.handleClick();
                return;
        }
    }
}
