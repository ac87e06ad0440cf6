package unnamed;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

/**
 * The "original page" action of a web rule's detail page: the entry's web page opens in the
 * browser. An entry whose link is not a web address has no page of its own to open.
 */
public final class WebDetailAction implements Task {
    public final MainActivity activity;
    public final MediaEntry entry;

    public WebDetailAction(MainActivity activity, MediaEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final Object run() {
        String link = this.entry.link;
        if (StringUtils.startsWith(link, "http", false)) {
            this.activity.openInBrowser(link);
        } else {
            this.activity.showAlert(this.entry.title, "这个条目没有可以打开的网页。");
        }
        return Unit.INSTANCE;
    }
}
