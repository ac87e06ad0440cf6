/*
 * Runs one action through a Kotlin function reference whose receiver is an activity. Most types
 * call a single method on that receiver and return Unit. Type 4 instead builds search candidates
 * from a fixed TMDB entry, JS modules with a search catalog, web rules flagged for search, VOD
 * sources and M3U sources, each an Identifiable paired with a search job and an action handler. It
 * returns them sorted by a comparator seeded with the saved discovery_source preference.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * type picks the action on the bound receiver: 0–5 need it to be a MainActivity, while 6 and above need a
 * PlayerActivity; any other target fails the cast.
 */
public final class ActionRunner2 extends FunctionReferenceImpl implements Task {

    /**
     * Set once in the constructor; types 1, 2 and 3 all run loadLiveChannels.
     */
    public final byte type;

    /**
     * The first six arguments pass unchanged to FunctionReferenceImpl, which keeps obj as the
     * receiver that run casts to an activity.
     */
    public ActionRunner2(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.type = b;
    }

    @Override
    public final Object run() {
        switch (this.type) {
            case 0: {
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                ((MainActivity) this.receiver).showM3uSources();
                return Unit.INSTANCE;
            }
            case 1: {
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                ((MainActivity) this.receiver).loadLiveChannels();
                return Unit.INSTANCE;
            }
            case 2: {
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                ((MainActivity) this.receiver).loadLiveChannels();
                return Unit.INSTANCE;
            }
            case 3: {
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                ((MainActivity) this.receiver).loadLiveChannels();
                return Unit.INSTANCE;
            }
            case 4: {
                final MainActivity activity = (MainActivity) this.receiver;
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                // A null result is replaced with an empty string, so the FilterComparator always
                // receives a non-null value.
                String str = activity.sharedPrefs().getString("discovery_source", "");
                if (str == null) {
                    str = "";
                }
                // Candidates are added in a fixed order: TMDB first, then JS modules, web rules,
                // VOD sources and M3U sources. Kotlin's sortedWith is stable, so entries the
                // comparator ranks equal keep this order.
                final MutableListBuilder candidates = CoreHelpers.j();
                candidates.add(new Identifiable("__tmdb", "TMDB", "影视资料", new CatalogSearchJob(activity, null),
                        new MainActivityActionHandler(activity, (byte) 12)));
                ArrayList sources = activity.getUserSources();
                ArrayList<ActivityHolder> active = new ArrayList<>();
                for (Object item : sources) {
                    // Only sources whose manifest reports isNonJsCategory false are kept; such a
                    // module is added below only if its manifest also has a search catalog.
                    if (!((ActivityHolder) item).manifest.isNonJsCategory()) {
                        active.add((ActivityHolder) item);
                    }
                }
                for (ActivityHolder holder : active) {
                    Catalog search = holder.manifest.search;
                    if (search != null) {
                        // Scans the catalog's fields for the first whose c is "input"; an empty or
                        // unmatched list leaves formField null.
                        Iterator iterator = search.e.iterator();
                        FormField formField;
                        do {
                            if (!iterator.hasNext()) {
                                formField = null;
                                break;
                            }
                            formField = (FormField) iterator.next();
                        } while (!formField.c.equals("input"));
                        // The matched field's a names the query parameter: for a select field
                        // followed by an input field whose a is "q", the result is "q", and with
                        // no input field it is "keyword".
                        String str2 = formField != null ? formField.a : "keyword";
                        candidates.add(new Identifiable(StringFormat.z("module:", holder.manifest.id), holder.manifest.title,
                                "JS", new SourceCheckCoroutine(str2, holder.manifest, search, activity, null),
                                new MultiLambda(activity, holder.manifest, (byte) 11)));
                    }
                }
                WebRuleStore webRules = activity.webRules;
                // Each store must be set before this runs; when one is null, CoreHelpers.N gets the field
                // name and this branch throws.
                if (webRules == null) {
                    CoreHelpers.N("webRules");
                    throw null;
                }
                ArrayList<WebRule> searchRules = new ArrayList<>();
                for (Object item : (Iterable<?>) webRules.rules) {
                    // optBoolean yields false for a missing or non-boolean key, so only rules
                    // whose JSON sets search_flag to true are offered.
                    if (((WebRule) item).json.optBoolean("search_flag")) {
                        searchRules.add((WebRule) item);
                    }
                }
                for (final WebRule webRule : searchRules) {
                    // Web rule ids are used as they are, while VOD ids get a "vod:" prefix (id
                    // "abc" becomes "vod:abc"), and modules and M3U sources get their own
                    // prefixes.
                    candidates.add(new Identifiable(webRule.id, webRule.title, "JSON",
                            new DanmakuSearchAction(activity, webRule, null),
                            new RuleActionListener(activity, webRule, (byte) 4)));
                }
                VodStore vodStore = activity.vodStore;
                if (vodStore == null) {
                    CoreHelpers.N("vodStore");
                    throw null;
                }
                for (final VodSource vodSource : (List<VodSource>) vodStore.sources) {
                    candidates.add(new Identifiable("vod:".concat(vodSource.id), vodSource.title, "VOD",
                            new ShelfItemsLoader(activity, vodSource, null),
                            new VodActionHandler(activity, vodSource, (byte) 2)));
                }
                PlaylistSourceStore m3uStore = activity.m3uStore;
                if (m3uStore == null) {
                    CoreHelpers.N("m3uStore");
                    throw null;
                }
                for (final M3uSource m3uSource : (List<M3uSource>) m3uStore.sources) {
                    candidates.add(new Identifiable(StringFormat.z("m3u:", m3uSource.id),
                            m3uSource.title, "直播频道",
                            new M3uChannelSearch(activity, m3uSource, null),
                            new ChannelAction(activity, m3uSource, (byte) 1)));
                }
                // The final order comes from sortedWith and a FilterComparator built from the
                // saved discovery_source.
                return CollectionsKt.sortedWith(CoreHelpers.c(candidates), new FilterComparator(str, (byte) 1));
            }
            case 5: {
                int rowSpacingDp = MainActivity.ROW_SPACING_DP;
                ((MainActivity) this.receiver).showLiveSource();
                return Unit.INSTANCE;
            }
            case 6: {
                int playerConstant = PlayerActivity.Q1;
                ((PlayerActivity) this.receiver).enterPip();
                return Unit.INSTANCE;
            }
            // Matches 7 and every other byte not listed, including negative values, so each of
            // them needs a PlayerActivity receiver.
            default: {
                int playerConstant = PlayerActivity.Q1;
                ((PlayerActivity) this.receiver).showEpisodeList();
                return Unit.INSTANCE;
            }
        }
    }
}
