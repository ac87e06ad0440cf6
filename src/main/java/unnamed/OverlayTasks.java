package unnamed;

/**
 * GestureOverlay's callbacks until the player installs its own: kind 0 (beginSeek,
 * canSwipeEpisodes, beginHold) answers false, so no gesture starts; kinds 1 to 3 (cancel an
 * episode swipe, end a hold, tap the video) have nothing to undo yet.
 */
public final class OverlayTasks implements Task {
    public final byte kind;

    public OverlayTasks(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object run() {
        return this.kind == 0 ? Boolean.FALSE : kotlin.Unit.INSTANCE;
    }
}
