package unnamed;

/** Hears where the content plays now, in milliseconds. */
public interface PlayerEventsListener {
    void onContentPositionChanged(long positionMs);
}
