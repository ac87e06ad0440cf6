/*
 * Hands each audio routing change to the background executor as an AudioRoutingTask of type 3 with
 * the owner and router, and does nothing while the owner's m field is null.
 */
package unnamed;

import android.media.AudioRouting;

public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final AppDependencies owner;

    public AudioRoutingListener(AppDependencies owner) {
        this.owner = owner;
    }

    @Override
    public final void onRoutingChanged(AudioRouting router) {
        AppDependencies dc = this.owner;
        if ((AudioRoutingListener) dc.m == null) {
            return;
        }
        MediaUtils.getBackgroundExecutor().execute(new AudioRoutingTask(dc, router, (byte) 3));
    }
}
