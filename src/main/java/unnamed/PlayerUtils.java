package unnamed;

/** What the play button does to a player: prepares it when it may, then plays when it may. */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    /**
     * The items that a session callback gave back for playback resumption replace the playlist:
     * result is a kotlin.Triple of the items, the start index and the start position in ms.
     */
    public static void setMediaItemsWithStartIndexAndPosition(SessionPlayer player, Object result) {
        kotlin.Triple resumption = (kotlin.Triple) result;
        player.setMediaItems((java.util.List) resumption.getFirst(), ((Number) resumption.getSecond()).intValue(),
                ((Number) resumption.getThird()).longValue());
    }

    /** Command 2 prepares, command 1 plays or pauses; a player that offers neither is left alone. */
    public static void handlePlayButton(ControllablePlayer player) {
        ControllablePlayer.Commands2 available = player.w();
        if (available.a(2)) {
            player.c();
        }
        if (available.a(1)) {
            player.W();
        }
    }
}
