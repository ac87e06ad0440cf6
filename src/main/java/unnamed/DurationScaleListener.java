/*
 * Keeps the animator duration scale current by writing each new value into the scale field of the
 * host's owner.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {
  public final ActionHost host;

  public DurationScaleListener(ActionHost actionHost) {
    this.host = actionHost;
  }

  @Override
  public final void onChanged(float f) {
    ((ThreadBoundContext) this.host.owner).scale = f;
  }
}
