package unnamed;

/** What back does when no input takes it: mAnimationHelper runs the screen's own back step. */
public final class FallbackHandler {
    public final Runnable mAnimationHelper;

    public FallbackHandler(Runnable fallback) {
        this.mAnimationHelper = fallback;
    }
}
