package unnamed;

/** Kind 0 redraws the player view once its surface has been synced with the window (API 34). */
public final class ViewLayoutListener implements Runnable {
    public final PlayerView playerView;
    public final byte kind;

    public ViewLayoutListener(PlayerView playerView, byte kind) {
        this.playerView = playerView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.playerView.invalidate();
    }
}
