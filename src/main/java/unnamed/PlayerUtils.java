package unnamed;

/** What the play button does to a player: prepares it when it may, then plays when it may. */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    /** Command 2 prepares, command 1 plays or pauses; a player that offers neither is left alone. */
    public static void handlePlayButton(fm1 player) {
        fm1.Commands2 available = player.w();
        if (available.a(2)) {
            player.c();
        }
        if (available.a(1)) {
            player.W();
        }
    }
}
