/*
 * Two-argument callback whose kind byte, set at construction, selects one of five actions on a
 * captured activity and one extra argument. The actions are opening a resolved module category,
 * saving a TMDB key and URL, selecting a live channel, posting a cache task to the UI thread, or
 * starting archive playback of a programme. Kinds 0 to 2 cast the target to MainActivity and every
 * other kind casts it to PlayerActivity, so a mismatched kind and target throws
 * ClassCastException. Each branch casts both call arguments to its own types, and a null argument
 * throws NullPointerException before any work starts.
 */
package unnamed;

import kotlin.Unit;

import android.content.SharedPreferences;

import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class DispatchingFunction2 implements Function2 {
    public final byte kind;
    public final BaseActivity2 target;
    public final Object arg;

    public DispatchingFunction2(BaseActivity2 target, Object arg, byte kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        byte i = kind;
        Unit unit = Unit.INSTANCE;
        BaseActivity2 baseActivity2 = target;
        Object arg = this.arg;
        switch (i) {
            case 0:
                MainActivity mainActivity = (MainActivity) baseActivity2;
                String str = (String) arg;
                Catalog catalog = (Catalog) a;
                Map typeParams = (Map) b;
                int i2 = MainActivity.BASE_MARGIN_DP;
                catalog.getClass();
                typeParams.getClass();
                ModuleManager repository = mainActivity.repository;
                // The repository must be set before this runs; otherwise an uninitialized-property
                // error names it.
                if (repository == null) {
                    Intrinsics.throwUninitialized("repository");
                    throw null;
                }
                ActivityHolder moduleEntry = repository.getModule(str);
                // The module's main catalog is its first listed one.
                Catalog moduleCatalog = (Catalog) CollectionsKt.firstOrNull(moduleEntry.manifest.getVideoModules());
                ActionTarget categoryMeta = Launcher.resolveCategory(moduleCatalog, catalog, typeParams);
                // The route is null when the category cannot be resolved, and applyFilter still
                // receives it. It keeps the category's id, by which ActionDispatcher 7 finds it again.
                NavRoute route = categoryMeta == null ? null
                        : new NavRoute("audio_section", str, categoryMeta.name, null, null, null, 248);
                MainActivity.applyFilter(mainActivity, route);
                return unit;
            case 1:
                MainActivity mainActivity2 = (MainActivity) baseActivity2;
                SharedPreferences sp = (SharedPreferences) arg;
                String u = (String) a;
                String k = (String) b;
                int i3 = MainActivity.BASE_MARGIN_DP;
                u.getClass();
                k.getClass();
                // When hasAccess returns true, nothing is saved and no toast or reload follows.
                if (mainActivity2.hasAccess()) {
                    return unit;
                }
                // Both values are written in one editor and applied together, so they change as a
                // pair in memory before the asynchronous disk write.
                SharedPreferences.Editor editor = sp.edit();
                SharedPreferences.Editor key = editor.putString("tmdb_key", k);
                key.putString("tmdb_url", u).apply();
                // After saving, removeSourceData("") runs, and the home page is reloaded only when
                // the current tab is 发现.
                mainActivity2.removeSourceData("");
                mainActivity2.showToast("已保存");
                if (Intrinsics.areEqual(mainActivity2.currentTab, "发现")) {
                    mainActivity2.loadHome();
                }
                return unit;
            case 2:
                MainActivity mainActivity3 = (MainActivity) baseActivity2;
                CatalogueHolder catalogueHolder = (CatalogueHolder) arg;
                M3uChannelRef channel = (M3uChannelRef) a;
                List channelList = (List) b;
                int i4 = MainActivity.BASE_MARGIN_DP;
                channel.getClass();
                channelList.getClass();
                Object channelsListHolder = catalogueHolder.value;
                // The liveList holder must be filled before this callback fires.
                if (channelsListHolder == null) {
                    Intrinsics.throwUninitialized("liveList");
                    throw null;
                }
                ChannelListView channelsList = (ChannelListView) channelsListHolder;
                List channels = channelsList.channels;
                mainActivity3.selectChannel(channels, channel, channelList, null);
                return unit;
            case 3:
                PlayerActivity playerActivity = (PlayerActivity) baseActivity2;
                MediaCacheHolder holder = (MediaCacheHolder) arg;
                String id = (String) a;
                int type = (Integer) b;
                int i5 = PlayerActivity.REQUEST_CODE;
                id.getClass();
                DispatchTask5 dispatchTask = new DispatchTask5(playerActivity, holder, id, type, (byte) 4);
                // The task is wrapped in DispatchTask5 with variant 4 and handed to runOnUiThread,
                // so it runs on the UI thread whichever thread calls invoke.
                playerActivity.runOnUiThread(dispatchTask);
                return unit;
            default:
                PlayerActivity playerActivity2 = (PlayerActivity) baseActivity2;
                M3uChannelRef channel2 = (M3uChannelRef) arg;
                Episode episode = (Episode) a;
                StreamSource stream = (StreamSource) b;
                int i6 = PlayerActivity.REQUEST_CODE;
                episode.getClass();
                stream.getClass();
                PlaylistSelection playlistSelection = playerActivity2.channelSession;
                // -1 when there is no session or the channel is not among its items.
                int itemIndex = playlistSelection != null ? playlistSelection.items.indexOf(channel2) : -1;
                // Outside live mode, without a session, or for a channel not in the session, the
                // call does nothing.
                if (playerActivity2.liveMode) {
                    if (playlistSelection != null) {
                        if (itemIndex < 0) {
                            return unit;
                        }
                        M3uChannelStore sourceResolver = playerActivity2.sourceResolver();
                        // The channel's saved line from sourceResolver is passed along when the
                        // session moves to the channel's index.
                        String source = sourceResolver.getSavedLine(channel2);
                        playlistSelection.setCurrentItem(itemIndex, source, null);
                        playerActivity2.liveArchive = true;
                        // The title joins channel and programme, so "News" and "Evening Report"
                        // give "News · Evening Report".
                        playerActivity2.loadEpisode(StringFormat.join(channel2.channel.name, " \u00b7 ", episode.title), stream, "正在连接回看", true);
                    }
                }
                return unit;
        }
    }
}
