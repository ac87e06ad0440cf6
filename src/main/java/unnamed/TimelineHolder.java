package unnamed;

/** The player's state as far as a timeline change goes: the timeline that is now current. */
public final class TimelineHolder {
    public final RendererSet timeline;

    public TimelineHolder(RendererSet timeline) {
        this.timeline = timeline;
    }
}
