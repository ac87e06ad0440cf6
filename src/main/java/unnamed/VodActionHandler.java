/*
 * Handles callbacks for one VOD source, choosing behavior by the kind byte. Kinds 0, 2 and any
 * kind above 5 open a media entry's detail page. Kind 1 opens a category by index, kind 3 handles
 * a menu option, kind 4 saves the VodSource it receives after a category update, and kind 5
 * handles the removal confirmation. Kind 3 creates the kind 4 and kind 5 handlers. Every key it
 * touches is "vod:" plus the source id.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

public final class VodActionHandler implements Callback2 {
    public final byte kind;
    public final MainActivity activity;
    public final VodSource vod;

    public VodActionHandler(MainActivity mainActivity, VodSource vodSource, byte b) {
        this.kind = b;
        this.activity = mainActivity;
        this.vod = vodSource;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = this.vod.id;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                MediaEntry mediaEntry = (MediaEntry) obj;
                mainActivity.openVodDetail(this.vod, mediaEntry);
                return Unit.INSTANCE;
            case 1:
                int intValue = (Integer) obj;
                VodSource vodSource = this.vod;
                int i2 = MainActivity.ROW_SPACING_DP;
                // The integer indexes the source's categories list, and that category's name is
                // what gets opened.
                MainActivity.openCategory(mainActivity, vodSource, ((Category) vodSource.categories.get(intValue)).name, null, 4);
                return Unit.INSTANCE;
            case 2:
                MediaEntry mediaEntry2 = (MediaEntry) obj;
                mainActivity.openVodDetail(this.vod, mediaEntry2);
                return Unit.INSTANCE;
            case 3:
                int intValue2 = (Integer) obj;
                // Option 0 switches to the source, 1 updates categories, 2 shows item actions, and
                // any other option asks to remove.
                if (intValue2 == 0) {
                    mainActivity.switchSource("vod:".concat(str));
                } else if (intValue2 != 1) {
                    String str2 = this.vod.title;
                    if (intValue2 != 2) {
                        VodSource vodSource2 = this.vod;
                        MainActivity.showOptionsSheet(mainActivity, mainActivity, StringFormat.format("移除 ", str2, "？"), CollectionUtils.asList(new String[]{"移除", "保留"}), 0, null, new VodActionHandler(mainActivity, vodSource2, (byte) 5), 24);
                    } else {
                        mainActivity.showItemActions("vod:".concat(str), str2, new ActionTask3(mainActivity, (byte) 20));
                    }
                } else {
                    mainActivity.startFetch("正在更新分类", new ActivityActionJob(mainActivity, this.vod, null, (byte) 1), new VodActionHandler(mainActivity, this.vod, (byte) 4));
                }
                return Unit.INSTANCE;
            case 4:
                VodSource vodSource3 = (VodSource) obj;
                VodStore vodStore = mainActivity.vodStore;
                // Throws if vodStore has not been set yet.
                if (vodStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodStore");
                    throw null;
                }
                vodStore.save(vodSource3);
                // Cached data and the bitmap cache entry for this source are dropped before the
                // sources screen reopens.
                mainActivity.removeSourceData("vod:".concat(str));
                mainActivity.bitmapCache.remove("vod:".concat(str));
                mainActivity.openVodSources();
                mainActivity.showToast("分类已更新");
                return Unit.INSTANCE;
            case 5:
                int intValue3 = (Integer) obj;
                // Only choice 0 removes. It deletes cached data and the stored source, and clears
                // discovery_source if it named this source.
                if (intValue3 == 0) {
                    mainActivity.removeSourceData("vod:".concat(str));
                    VodStore vodStore2 = mainActivity.vodStore;
                    if (vodStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodStore");
                        throw null;
                    }
                    vodStore2.remove(str);
                    if (Intrinsics.areEqual(mainActivity.sharedPrefs().getString("discovery_source", ""), "vod:".concat(str))) {
                        mainActivity.sharedPrefs().edit().putString("discovery_source", "").apply();
                    }
                    mainActivity.openVodSources();
                }
                return Unit.INSTANCE;
            default:
                MediaEntry mediaEntry3 = (MediaEntry) obj;
                mainActivity.openVodDetail(this.vod, mediaEntry3);
                return Unit.INSTANCE;
        }
    }
}
