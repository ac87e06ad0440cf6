package unnamed;

import dev.belsara.app.MainActivity;

/**
 * The main screen's menu, made once per activity by ActionTask3 kind 26; it keeps the activity
 * that its entries act on.
 */
public final class MainMenu {
    public final MainActivity activity;

    public MainMenu(MainActivity activity) {
        this.activity = activity;
    }
}
