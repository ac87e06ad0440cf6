package unnamed;

/**
 * Scroll state between a source page and a destination page.
 */
public final class PageScroller {
    public int targetIndex = 0;
    public float currentOffset = 0f;
    public float settledOffset = 0f;
    public boolean animating = false;
    /** Gap between currentOffset and settledOffset. */
    public float distance = 0f;

    public final void update(int count, int posFrom, int posTo, float progress, boolean distanceAwareScroll) {
        // A count of 0 or 1 gives maxPage 0, so both positions clamp to page 0.
        int maxPage = Math.max(0, count - 1);
        int clampedFrom = AppUtils.coerceInInt(posFrom, 0, maxPage);
        int clampedTo = AppUtils.coerceInInt(posTo, 0, maxPage);
        // Non-finite progress counts as no progress
        Float drag = progress;
        // NaN also fails this comparison.
        if (!(Math.abs(progress) <= Float.MAX_VALUE)) {
            drag = null;
        }
        float clamped = drag != null ? AppUtils.coerceInFloat(drag, 0f, 1f) : 0f;
        // The target flips at half progress.
        targetIndex = clamped < 0.5f ? clampedFrom : clampedTo;
        // Only a first-to-last jump with more than two pages, for example 0 to 4 with count 5.
        boolean multiPageScroll = count > 2 && Math.abs(clampedTo - clampedFrom) == maxPage;
        animating = multiPageScroll;

        // A jump between the first and the last page is a circular wrap: the destination is
        // carried as a virtual step just past the edge, in the same direction.
        int terminalLimit = multiPageScroll ? (clampedFrom == maxPage ? count : -1) : clampedTo;
        if (!distanceAwareScroll) {
            currentOffset = targetIndex;
            settledOffset = targetIndex;
            distance = 0f;
            animating = false;
        } else {
            float delta = terminalLimit - clampedFrom;
            float clampedPos = clampedFrom;
            // Phase 1 (drag wave): even ease-in-out, reaching current destination at finish=0.85
            float phase1Raw = AppUtils.coerceInFloat(clamped * 1.18f, 0f, 1f);
            // Smoothstep: 3x² - 2x³.
            float smooth1 = (3f - phase1Raw * 2f) * (phase1Raw * phase1Raw);
            currentOffset = clampedPos + delta * smooth1;

            // Phase 2 starts at progress 0.1 and reaches the destination at 1. At progress 0.5
            // phase 1 is about 0.63 and phase 2 about 0.42, so distance is about 0.22 * |delta|.
            float phase2Raw = AppUtils.coerceInFloat((clamped - 0.1f) / 0.9f, 0f, 1f);
            float phase2Target = (3f - 2f * phase2Raw) * (phase2Raw * phase2Raw);
            settledOffset = clampedPos + delta * phase2Target;

            distance = Math.abs(currentOffset - settledOffset);
        }
    }
}
