package unnamed;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class ActionHandler implements Callback2 {
    public final Object callback;
    public final Object cache;
    public final Object entries;
    public final Object host;
    public final Object pending;
    public final Object selected;
    public final byte mode;

    public ActionHandler(Pair2 host, Set selected, LinkedHashMap cache, ArrayList entries, LinkedHashMap pending, DownloadSession callback) {
        mode = (byte) 3;
        this.host = host;
        this.selected = selected;
        this.cache = cache;
        this.entries = entries;
        this.pending = pending;
        this.callback = callback;
    }

    public ActionHandler(MainActivity host, Object selected, Object entries, Object callback, Object cache, Serializable pending, byte mode) {
        this.mode = mode;
        this.host = host;
        this.selected = selected;
        this.entries = entries;
        this.callback = callback;
        this.cache = cache;
        this.pending = pending;
    }

    public ActionHandler(String selected, MediaEntry entry, ArrayList items, ChannelList cache, EpisodeGroupList pending, MainActivity host) {
        mode = (byte) 2;
        this.selected = selected;
        entries = entry;
        callback = items;
        this.cache = cache;
        this.pending = pending;
        this.host = host;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        Map map2;
        switch (mode) {
            case 0: {
                Map map = (Map) obj;
                int obj3 = MainActivity.ROW_SPACING_DP;
                map.getClass();
                MainActivity mainActivity = (MainActivity) host;
                boolean hasAccess = mainActivity.hasAccess();
                if (!hasAccess) {
                    ModuleManager moduleManager = mainActivity.repository;
                    String id;
                    if (moduleManager == null) {
                        Intrinsics.throwUninitialized("repository");
                        throw null;
                    }
                    WidgetManifest moduleInfo = ((ActivityHolder) selected).manifest;
                    id = moduleInfo.id;
                    Catalog moduleInfo2 = (Catalog) entries;
                    moduleManager.saveConfig(id, moduleInfo2, map);
                    mainActivity.removeSourceData("module:" + id);
                    Callback2 call = (Callback2) callback;
                    LinkedHashMap entries = (LinkedHashMap) cache;
                    LinkedHashMap pending2 = (LinkedHashMap) pending;
                    Map plus = MapsKt.plus(entries, map);
                    Map plus2 = MapsKt.plus(plus, pending2);
                    call.invoke(plus2);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int position = ((Integer) obj).intValue();
                int unitMain = MainActivity.ROW_SPACING_DP;
                unit = Unit.INSTANCE;
                MainActivity mainThread = (MainActivity) host;
                boolean access2 = mainThread.hasAccess();
                if (!access2) {
                    Map map3 = (Map) ((CatalogueHolder) selected).value;
                    String optKey = ((FormField) entries).key;
                    Category category = (Category) ((FormField) entries).options.get(position);
                    String categoryId = category.id;
                    map2 = map3;
                    map2.getClass();
                    boolean isEmpty = map2.isEmpty();
                    Map linkedMap;
                    if (isEmpty) {
                        Map map4 = Collections.singletonMap(optKey, categoryId);
                        map4.getClass();
                        linkedMap = map4;
                    } else {
                        linkedMap = new LinkedHashMap<>(map2);
                        linkedMap.put(optKey, categoryId);
                    }
                    ((CatalogueHolder) selected).value = linkedMap;
                    ModuleManager moduleManager = mainThread.repository;
                    if (moduleManager == null) {
                        Intrinsics.throwUninitialized("repository");
                        throw null;
                    }
                    String id2 = (String) callback;
                    ActionTarget catalogueContext = (ActionTarget) cache;
                    Catalog catalog = catalogueContext.catalog;
                    Map params = catalogueContext.params;
                    Map plus3 = MapsKt.plus(linkedMap, params);
                    moduleManager.saveConfig(id2, catalog, plus3);
                    Object reload = ((CatalogueHolder) pending).value;
                    if (reload == null) {
                        Intrinsics.throwUninitialized("reload");
                        throw null;
                    }
                    ((Task) reload).run();
                }
                return unit;
            }
            default: {
                final var reference = ((Reference2) obj);
                reference.getClass();
                final var copy = reference.uri;

                String result = null;
                if (StringsKt.startsWith(copy, "data:", false)) {
                    result = copy;
                } else {
                    final var baseUrl = (String) ((Pair2) host).first;
                    copy.getClass();
                    baseUrl.getClass();

                    String finalUrl = copy;

                    ParsedUrl url = null;
                    try {
                        final var builder = new HttpUrlBuilder();
                        builder.parse(null, baseUrl);
                        url = builder.build();
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (url != null) {
                        final var resolved = url.resolve(copy);
                        if (resolved != null) finalUrl = resolved.urlString;
                    }
                    boolean isHttp = StringsKt.startsWith(finalUrl, "http://", false);
                    if (!isHttp) isHttp = StringsKt.startsWith(finalUrl, "https://", false);

                    if (!isHttp) {
                        Logger2.error("\u6e05\u5355\u8d44\u6e90\u5730\u5740\u4e0d\u652f\u6301\u4e0b\u8f7d");
                    } else if (reference.kind.equals("playlist")) {
                        if (!((Set) selected).contains(finalUrl)) {
                            // Reuses the local name already given to this playlist URL
                            final var digest = (LinkedHashMap) cache;
                            String localName = (String) digest.get(finalUrl);
                            if (localName == null) {
                                localName = "list-" + digest.size() + ".m3u8";
                                digest.put(finalUrl, localName);
                            }

                            final var copy1 = reference.kind;
                            final var copy2 = reference.byteRange;
                            final var adhocReference = new Reference2(finalUrl, copy1, copy2);

                            ((ArrayList) entries).add(new Pair2(adhocReference, localName));
                            result = localName;
                        } else {
                            Logger2.error("\u6e05\u5355\u5faa\u73af\u5f15\u7528");
                        }
                    } else {
                        var piece = (SegmentEntry) ((LinkedHashMap) pending).get(finalUrl);
                        if (piece == null) {
                            final var fileName = StringConcat.format("part-", ((LinkedHashMap) pending).size(), ".bin");

                            final var session = (DownloadSession) callback;
                            String sumHash = null;
                            final var moduleName = session.source;
                            if (moduleName != null) {
                                final var fileName1 = StringUtils2.substringAfterLast(finalUrl, '/');
                                final var script = (ResourceInfo) moduleName.resources.get(fileName1);
                                if (script != null) {
                                    final var segment = script.origin + ":" + script.name + ":" + script.version + ":" + script.checksum;
                                    sumHash = CoroutineUtil.digest(segment);
                                }
                                if (sumHash == null) {
                                    sumHash = CoroutineUtil.digest(finalUrl);
                                }
                            } else {
                                sumHash = CoroutineUtil.digest(finalUrl);
                            }

                            final var pair1 = finalUrl;
                            final var kind1 = reference.kind;

                            piece = new SegmentEntry(pair1, fileName, sumHash, kind1);

                            ((LinkedHashMap) pending).put(finalUrl, piece);
                        }

                        if (((LinkedHashMap) pending).size() <= 20000) {
                            result = piece.fileName;
                        } else {
                            Logger2.error("\u4e0b\u8f7d\u5206\u7247\u8fc7\u591a");
                        }
                    }
                }

                return result;
            }
            case 2: {
                final var item = (MediaEntry) entries;

                int position = ((Integer) obj).intValue();
                int unitMain = MainActivity.ROW_SPACING_DP;

                final MainActivity mainThread =
                        (MainActivity) host;

                final var path = (String) selected;

                final var channelList = (ChannelList) cache;
                final var episodeId = item.id;
                final var key =
                        "media-v1" + '\u0000' + path + '\u0000' + episodeId;
                String baseKey = null;

                path.getClass();
                episodeId.getClass();

                baseKey = CoroutineUtil.digest(key);

                final var detail = (ArrayList) callback;
                final var detail1 = (MediaEntry) detail.get(position);
                final var name = channelList.group.title;

                final var exits = (ArrayList) callback;

                final var size = exits.size();
                final var capacity = CollectionUtils2.sizeOrDefault(exits, 10);
                final var exits1 = new ArrayList<>(capacity);

                for (int i = 0; i < size; i++) {
                    final var item1 = exits.get(i);
                    final var item2 = (MediaEntry) item1;

                    String name1 = item2.episodeGroup;

                    final boolean blank = StringUtils2.isBlank(name1);
                    final var cons =
                            "\u9ed8\u8ba4\u7ebf\u8def";
                    if (blank) name1 = cons;

                    final var itemTitle =
                            item2.title;

                    final var copy1 = item2.link;

                    final var episode =
                            new HomeSectionFetcher(
                                    mainThread, path, item2, null, (byte) 2);

                    final var error =
                            new LinkEntry(name1, itemTitle, copy1, null, episode);
                    exits1.add(error);
                }

                final var owner =
                        new ChannelItem(baseKey, name, exits1, position);

                final var item3 = (MediaEntry) entries;

                final var put =
                        CoreHelpers.buildSourceDetail(
                                "module", path, item3, baseKey, (EpisodeGroupList) pending, String.valueOf(position), detail1.link);

                owner.detail = put;

                final var handler =
                        new HomeSectionFetcher(
                                mainThread, path, detail1, null, (byte) 1);

                final var parsed =
                        new CallbackFunction1(mainThread, detail1, channelList, baseKey, owner);

                mainThread.startFetch(
                        "\u6b63\u5728\u8bfb\u53d6\u97f3\u9891\u5730\u5740", handler, parsed);
                return Unit.INSTANCE;
            }
        }
    }
}
