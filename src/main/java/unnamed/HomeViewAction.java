package unnamed;

import kotlin.Unit;

/**
 * The home screen's two reload controls: kind 0 is the pull-to-refresh gesture, which asks for
 * fresh content whatever the cache holds; kind 1 is the error view's reload button, which loads
 * again the way opening the screen does.
 */
public final class HomeViewAction implements Task {
    public final HomeView home;
    public final byte kind;

    public HomeViewAction(HomeView home, byte kind) {
        this.home = home;
        this.kind = kind;
    }

    @Override
    public final Object run() {
        this.home.refresh(this.kind == 0);
        return Unit.INSTANCE;
    }
}
