package unnamed;

/**
 * A button of a BrowseHomeView's category bar that opens one catalogue of the source in full:
 * kind 0 is a radio's "all stations", kind 1 "view categories". The screen that made the home
 * opens it, through the home's actionTarget.
 */
public final class CategoryAction implements Task {
    public final BrowseHomeView view;
    public final Catalog catalog;
    public final byte kind;

    public CategoryAction(BrowseHomeView view, Catalog catalog, byte kind) {
        this.view = view;
        this.catalog = catalog;
        this.kind = kind;
    }

    @Override
    public final Object run() {
        Callback2 target = this.view.getActionTarget();
        if (target != null) {
            target.invoke(this.catalog);
        }
        return kotlin.Unit.INSTANCE;
    }
}
