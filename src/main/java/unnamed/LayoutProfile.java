package unnamed;

/**
 * The room, in dp, that a list leaves under its last row, so that the row can scroll clear of
 * what covers the foot of the screen: the tab bar always (barDp), and the mini player too while
 * something plays (playerDp). RegexUtil.layoutFor works both out for a font scale and screen
 * width. widthDp is the name that the callers read the room under.
 */
public final class LayoutProfile {
    public final int barDp;
    public final int playerDp;

    public LayoutProfile(int barDp, int playerDp) {
        this.barDp = barDp;
        this.playerDp = playerDp;
    }

    public final int widthDp(boolean playerShown) {
        return playerShown ? this.barDp + this.playerDp : this.barDp;
    }
}
