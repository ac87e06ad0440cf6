/*
 * Posts or runs a refresh of a PlayerHost. Mode 0 calls refresh() directly; any other mode posts a
 * new mode-0 runnable, which delays the refresh by one post.
 */
package unnamed;

public final class DeferredRunnable implements Runnable {
  public final byte mode;
  public final PlayerHost owner;

  public DeferredRunnable(PlayerHost owner, byte mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case (byte) 0:
        this.owner.refresh();
        break;
      default:
        this.owner.post(new DeferredRunnable(this.owner, (byte) 0));
        break;
    }
  }
}
