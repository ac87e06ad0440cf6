/*
 * Task tied to one DanmakuManager, with kind choosing the action. Kinds 0 and 1 step back or
 * forward one page through the manager's pending candidate list. Kind 2 starts an auto match, and
 * kind 3 reloads after checking the service settings. Kind 4 searches by the configured title, and
 * any higher kind clears the match stored for the current episode. Each branch that changes the
 * page or the status text then calls refreshCallback, if one is set.
 */
package unnamed;

import kotlin.Unit;

import android.content.SharedPreferences;

public final class ManagerTask implements Task {
    public final byte kind;
    public final DanmakuManager manager;

    public ManagerTask(DanmakuManager manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object run() {
        DanmakuManager manager = this.manager;
        switch (this.kind) {
            case 0:
                {
                    // Previous page of candidates
                    int page = manager.retryCount;
                    if (page > 0) {
                        page--;
                        manager.retryCount = page;
                        Task onChanged = manager.refreshCallback;
                        if (onChanged != null) {
                            onChanged.call();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                // Next page of candidates, 100 per page
                if ((manager.retryCount + 1) * 100 < manager.pendingList.size()) {
                    manager.retryCount++;
                    Task onChanged = manager.refreshCallback;
                    if (onChanged != null) {
                        onChanged.call();
                    }
                }
                return Unit.INSTANCE;
            case 2:
                // The auto match starts only when danmaku is enabled and the duration source
                // returns a positive Number. Otherwise nothing happens and nothing is refreshed.
                if (manager.isDanmakuEnabled() && ((Number) manager.durationSource.call()).longValue() > 0L) {
                    manager.autoMatchRunning = true;
                    manager.autoMatch(true);
                }
                return Unit.INSTANCE;
            case 3:
                // The disabled check comes before the address check, so a disabled manager shows
                // its own status text even when no address is set. Unlike kind 2, this branch does
                // not set autoMatchRunning.
                if (!manager.isDanmakuEnabled()) {
                    manager.statusText = "\u5f39\u5e55\u5df2\u5173\u95ed\uff0c\u5f00\u542f\u540e\u53ef\u91cd\u65b0\u52a0\u8f7d";
                    Task onChanged = manager.refreshCallback;
                    if (onChanged != null) {
                        onChanged.call();
                    }
                } else if (StringUtils2.isBlank(manager.serviceConfig.address)) {
                    manager.statusText = "\u8bf7\u5148\u914d\u7f6e\u5f39\u5e55\u670d\u52a1";
                    Task onChanged = manager.refreshCallback;
                    if (onChanged != null) {
                        onChanged.call();
                    }
                } else {
                    manager.autoMatch(true);
                }
                return Unit.INSTANCE;
            case 4:
                // The config source must return a DanmakuIdentity, and its title is used as the
                // search text.
                manager.searchDanmaku(((DanmakuIdentity) manager.configSource.call()).title);
                return Unit.INSTANCE;
            default:
                {
                    // Forget the match stored for the current episode
                    CancellableJob job = manager.danmakuJob;
                    // Any running danmaku job is cancelled before the stored match is removed.
                    if (job != null) {
                        job.cancel(null);
                    }
                    manager.requestId += 1L;
                    // Three entries are removed for the episode key: the key itself and its
                    // "meta:" and "manual:" forms. apply() writes them in the background.
                    String key = manager.buildKey();
                    SharedPreferences prefs = manager.matchPrefs;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove(key);
                    editor.remove("meta:".concat(key));
                    editor.remove("manual:".concat(key));
                    editor.apply();
                    // The shown items and the platform tag are cleared as well, so the view no
                    // longer shows the removed match.
                    manager.danmakuView.setItems(EmptyList.INSTANCE);
                    manager.platformTag = "";
                    manager.autoMatchRunning = true;
                    manager.statusText = "\u5df2\u6e05\u9664\u5f53\u524d\u5206\u96c6\u5339\u914d\uff0c\u53ef\u641c\u7d22\u91cd\u65b0\u9009\u62e9";
                    Task onChanged = manager.refreshCallback;
                    if (onChanged != null) {
                        onChanged.call();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
