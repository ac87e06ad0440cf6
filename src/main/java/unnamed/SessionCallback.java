package unnamed;

/** What a media session asks of the app that hosts it. */
public interface SessionCallback {
    /**
     * A controller (a headset button, the system's media resume) asks to play while the player has
     * nothing loaded: the app puts back what it played last.
     */
    void onPlaybackResumption(ControllerInfo session);

    /** A controller rates the current item. The app keeps no ratings, so it answers -6 (not supported). */
    default CommandResult onSetRating(ControllerInfo session, MediaItem2 controller, Rating rating) {
        return AppHelpers.wrapResult(new SessionResult(-6));
    }

    /** A controller rates the item mediaId; as above, not supported. */
    default CommandResult onSetRating(ControllerInfo session, MediaItem2 controller, String mediaId, Rating rating) {
        return AppHelpers.wrapResult(new SessionResult(-6));
    }
}
