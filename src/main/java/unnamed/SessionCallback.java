package unnamed;

/** What a media session asks of the app that hosts it. */
public interface SessionCallback {
    /**
     * A controller (a headset button, the system's media resume) asks to play while the player has
     * nothing loaded: the app puts back what it played last.
     */
    void onPlaybackResumption(ControllerInfo session);

    /**
     * A controller asks to play while the player has nothing loaded, and the session can hand the
     * items back to the player itself (MultiModeHandler, then PlayCallback). The app restores its
     * last item in onPlaybackResumption instead, so by default there are none to give: the
     * request then plays as a plain play button. A callback that gives them completes with a
     * kotlin.Triple of the items, the start index and the start position in ms.
     */
    default CommandResult resumePlayback(ControllerInfo session, MediaItem2 controller) {
        return AppHelpers.createFailure(new UnsupportedOperationException());
    }

    /**
     * A controller skips offset items on (the system's or a headset's next or previous). The app
     * that keeps its own list moves through it and answers true; false leaves it to the player.
     */
    default boolean onSkip(ControllerInfo session, int offset) {
        return false;
    }

    /** A controller rates the current item. The app keeps no ratings, so it answers -6 (not supported). */
    default CommandResult onSetRating(ControllerInfo session, MediaItem2 controller, Rating rating) {
        return AppHelpers.wrapResult(new SessionResult(-6));
    }

    /** A controller rates the item mediaId; as above, not supported. */
    default CommandResult onSetRating(ControllerInfo session, MediaItem2 controller, String mediaId, Rating rating) {
        return AppHelpers.wrapResult(new SessionResult(-6));
    }
}
