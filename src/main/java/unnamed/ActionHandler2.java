/*
 * Holds one callback whose behaviour in invoke is chosen by the kind byte, with four untyped
 * fields holding that kind's inputs. The kinds cover several tasks: saving a download height
 * preference, rewriting HLS playlist lines and their URI attributes, and filtering a channel list
 * by source. Others open web entries, fetch and select channels, start a module search, and act on
 * menu choices for an M3U source. Kind 1 builds a kind 2 handler for each tag line, sharing its
 * counter and rewriter, so URIs inside tags and plain URI lines count toward the same limit of
 * 20000. Kind 5 likewise passes its fetched channel list to a kind 7 handler. Kinds 1 and 2 return
 * a string or null; all other kinds return Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

public final class ActionHandler2 implements Callback2 {

    /**
     * Selects the branch in invoke. The typed constructors fix it at 10 or 3, and any value
     * outside 0 to 9, including 10, runs the default branch.
     */
    public final byte kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    /**
     * Fixes kind 10, which runs the default branch: a menu handler in which third is the list of
     * option labels and fourth runs after a change.
     */
    public ActionHandler2(List third, MainActivity first, M3uSource second, Task fourth) {
        this.kind = 10;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * The caller must pass objects whose types match the casts of the chosen kind, or invoke
     * throws ClassCastException.
     */
    public ActionHandler2(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 3. The view goes into third and the source label into second, which is the order
     * the casts in case 3 expect.
     */
    public ActionHandler2(ArrayList first, ChannelListView third, TextView second, TextView fourth) {
        this.kind = 3;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * The argument is an Integer index for kinds 0, 3, 4, 8, 9 and the default branch. It is a
     * String line for kind 1, a match result for kind 2, a MediaEntry for kind 5, a Map for kind 6
     * and a List for kind 7.
     */
    @Override
    public final Object invoke(Object obj) {
        // Copy cursor for kind 1's rebuild loop, starting at the beginning of the line.
        int i = 0;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                SharedPreferences sharedPreferences = (SharedPreferences) this.first;
                TextView textView = (TextView) this.second;
                List labels = (List) this.third;
                List heights = (List) this.fourth;
                // The same index selects from heights and from labels, so both lists must be
                // parallel; an index past either one throws.
                int index = ((Integer) obj).intValue();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("download_max_height", ((Number) heights.get(index)).intValue());
                // apply commits to memory at once and writes to disk in the background, so the new
                // height is visible to later reads right away.
                editor.apply();
                textView.setText((CharSequence) labels.get(index));
                return unit;
            }
            case 1: {
                // Rewrites one line of an HLS playlist.
                String line = (String) obj;
                ManifestCounter counter = (ManifestCounter) this.first;
                Callback2 rewriter = (Callback2) this.second;
                MutableBoolean variantPending = (MutableBoolean) this.third;
                MutableBoolean byteRangePending = (MutableBoolean) this.fourth;
                String trimmed = StringUtils2.trim(line).toString();
                // Blank lines come back unchanged, untrimmed, and are not counted toward the
                // limit.
                if (StringUtils2.isBlank(trimmed)) {
                    return line;
                }
                // A low-latency part or preload hint aborts the whole rewrite with a null result.
                if (StringUtils.startsWith(trimmed, "#EXT-X-PART:", false) || StringUtils.startsWith(trimmed, "#EXT-X-PRELOAD-HINT:", false)) {
                    Logger2.error("MEDIA_LL_HLS_UNSUPPORTED");
                    return null;
                }
                // This default stays only for EXT-X-MEDIA and EXT-X-I-FRAME-STREAM-INF tags. Key
                // tags become "key", map tags "init", and every other tag "resource".
                String resourceKind = "playlist";
                if (StringUtils2.startsWithChar(trimmed, '#')) {
                    // These flags are set by tags and read by the next non-tag URI line, which
                    // clears them after rewriting.
                    if (StringUtils.startsWith(trimmed, "#EXT-X-STREAM-INF:", false)) {
                        variantPending.value = true;
                    }
                    if (StringUtils.startsWith(trimmed, "#EXT-X-BYTERANGE:", false)) {
                        byteRangePending.value = true;
                    }
                    if (StringUtils.startsWith(trimmed, "#EXT-X-KEY:", false) || StringUtils.startsWith(trimmed, "#EXT-X-SESSION-KEY:", false)) {
                        resourceKind = "key";
                    } else if (StringUtils.startsWith(trimmed, "#EXT-X-MAP:", false)) {
                        resourceKind = "init";
                    } else if (!StringUtils.startsWith(trimmed, "#EXT-X-MEDIA:", false) && !StringUtils.startsWith(trimmed, "#EXT-X-I-FRAME-STREAM-INF:", false)) {
                        resourceKind = "resource";
                    }
                    // Replace every URI="..." attribute inside the tag.
                    Pattern pattern = Pattern.compile("(?<![A-Za-z0-9_-])URI=\"([^\"]*)\"");
                    // The kind 2 handler gets the resource kind and the whole trimmed tag, so it
                    // can look for BYTERANGE= anywhere in that tag.
                    Callback2 uriRewriter = new ActionHandler2(counter, rewriter, resourceKind, trimmed, (byte) 2);
                    // Matching runs on the untrimmed line, so match offsets index into line and
                    // any leading whitespace is kept in the output.
                    Matcher matcher = pattern.matcher(line);
                    MatcherMatchResult match = StringUtils2.matchFrom(matcher, 0, line);
                    if (match != null) {
                        int length = line.length();
                        StringBuilder sb = new StringBuilder(length);
                        do {
                            // Copies the text between the previous match and this one. For
                            // #EXT-X-KEY:METHOD=AES-128,URI="k.bin" the match starts at 26 and
                            // ends at 36 inclusive, so 0 to 26 is copied, the rewritten attribute
                            // is appended, and i becomes 37.
                            sb.append(line, i, match.b().first);
                            sb.append((CharSequence) uriRewriter.invoke(match));
                            i = match.b().last + 1;
                            match = match.d();
                            // Once the cursor reaches the line end there is no tail left, as in
                            // the 37-character example above.
                            if (i >= length) {
                                break;
                            }
                        } while (match != null);
                        // Appends whatever follows the last match, such as further attributes
                        // after the URI.
                        if (i < length) {
                            sb.append(line, i, length);
                        }
                        return sb.toString();
                    }
                    // A tag with no URI attribute is returned unchanged.
                    return line;
                }
                // Every non-blank line that is not a tag is taken as a URI and counted. The
                // counter is shared across lines, so the 20001st URI in one manifest fails the
                // whole rewrite.
                int count = counter.count + 1;
                counter.count = count;
                if (count > 20000) {
                    Logger2.error("MEDIA_MANIFEST_TOO_LARGE");
                    return null;
                }
                // A line is a "playlist" when a preceding STREAM-INF tag flagged it or when its
                // path before '?' ends with .m3u8 in any case; otherwise it is a "segment". For
                // example, "seg1.ts?t=x" becomes a segment and "hi/index.M3U8?x" becomes a
                // playlist.
                String rewritten = (String) rewriter.invoke(new Reference2(trimmed, (variantPending.value || StringUtils.endsWith(StringUtils2.substringBefore(trimmed, '?'), ".m3u8", true)) ? "playlist" : "segment", byteRangePending.value));
                // Clearing both flags makes each tag affect only the one URI line that follows it.
                variantPending.value = false;
                byteRangePending.value = false;
                return rewritten;
            }
            case 2: {
                MatcherMatchResult match = (MatcherMatchResult) obj;
                ManifestCounter counter = (ManifestCounter) this.first;
                Callback2 rewriter = (Callback2) this.second;
                String resourceKind = (String) this.third;
                String tagLine = (String) this.fourth;
                // Uses the same counter as kind 1, so URIs inside tags count toward the shared
                // limit.
                int count = counter.count + 1;
                counter.count = count;
                if (count > 20000) {
                    Logger2.error("MEDIA_MANIFEST_TOO_LARGE");
                    return null;
                }
                // Element 1 is the pattern's capture group, the text between the quotes.
                String uri = (String) ((List) match.a()).get(1);
                StringBuilder sb = new StringBuilder("URI=\"");
                // The byte-range flag comes from a BYTERANGE= attribute within the same tag, for
                // instance on an EXT-X-MAP line.
                sb.append(rewriter.invoke(new Reference2(uri, resourceKind, StringUtils2.contains(tagLine, "BYTERANGE=", false))));
                sb.append('"');
                return sb.toString();
            }
            case 3: {
                ArrayList sources = (ArrayList) this.first;
                ChannelListView channelListView = (ChannelListView) this.third;
                TextView sourceLabel = (TextView) this.second;
                TextView groupLabel = (TextView) this.fourth;
                // Position 0 means all sources: getOrNull(-1) yields null, so the filter is
                // cleared. Position n picks sources[n-1], and any out-of-range position also falls
                // back to all.
                M3uSource source = (M3uSource) CollectionsKt.getOrNull(sources, ((Integer) obj).intValue() - 1);
                channelListView.sourceFilter = source != null ? source.id : null;
                // The group filter is reset on every source change, and the group label is reset
                // to match.
                channelListView.categoryFilter = null;
                String title;
                if (source == null || (title = source.title) == null) {
                    title = "全部订阅";
                }
                sourceLabel.setText(title);
                groupLabel.setText("全部分组");
                channelListView.refresh(true);
                return unit;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.first;
                WebRule rule = (WebRule) this.second;
                MediaEntry entry = (MediaEntry) this.third;
                ArrayList entries = (ArrayList) this.fourth;
                int index = ((Integer) obj).intValue();
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                // Opens a "web" session with the rule's id and title, the tapped entry, the full
                // entry list and the tapped index.
                activity.openLink(ArrayConstants.createSession("web", rule.id, rule.title, entry, entries, index));
                return unit;
            }
            case 5: {
                MainActivity activity = (MainActivity) this.first;
                M3uSource source = (M3uSource) this.second;
                String group = (String) this.third;
                String query = (String) this.fourth;
                MediaEntry item = (MediaEntry) obj;
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                String channelId = item.id;
                // Only the channel id is carried to the kind 7 handler. That handler finds the
                // channel again in the freshly read list, matching on that id.
                activity.startFetch("正在读取频道", new PlaylistCoroutine(activity, source, null, (byte) 1), new ActionHandler2(activity, channelId, group, query, (byte) 7));
                return unit;
            }
            case 6: {
                MainActivity activity = (MainActivity) this.first;
                String keyword = (String) this.second;
                ActivityHolder holder = (ActivityHolder) this.third;
                Catalog catalog = (Catalog) this.fourth;
                Map values = (Map) obj;
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                // Navigates to the titled page first, so the grid built below is added after
                // navigation.
                MainActivity.navigate(activity, "搜索：" + keyword, "__web", false, false, 12);
                BrowseGridLayout gridLayout = new BrowseGridLayout(activity, activity.coroutineScope, new SearchAction(activity, holder, catalog, values, null, (byte) 1), new ModuleActionFunction(activity, holder, (byte) 1), null, null, 48);
                activity.filterState = gridLayout;
                ViewGroup viewGroup = activity.body;
                // Without a body the branch ends in a thrown exception, and the grid is not
                // attached.
                if (viewGroup == null) {
                    CoreHelpers.N("body");
                    throw null;
                }
                // -1 for both width and height is MATCH_PARENT, so the grid fills the body.
                viewGroup.addView(gridLayout, new LinearLayout.LayoutParams(-1, -1));
                MainActivity.applyFilter(activity, new NavRoute("module_search", holder.manifest.id, keyword, null, null, null, 248));
                return unit;
            }
            case 7: {
                MainActivity activity = (MainActivity) this.first;
                String channelId = (String) this.second;
                String group = (String) this.third;
                String query = (String) this.fourth;
                List channels = (List) obj;
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                // Linear search by id in which the first matching channel wins.
                Iterator iterator = channels.iterator();
                Object found;
                while (true) {
                    if (iterator.hasNext()) {
                        found = iterator.next();
                        if (((M3uChannelRef) found).channel.id.equals(channelId)) {
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
                M3uChannelRef channelRef = (M3uChannelRef) found;
                // When the id is no longer present the user is told to reopen, and no channel is
                // selected.
                if (channelRef == null) {
                    activity.showToast("频道已更新，请重新打开");
                } else {
                    ArrayList filtered = new ArrayList<>();
                    for (Object item : channels) {
                        M3uChannelRef ref = (M3uChannelRef) item;
                        // A blank group turns off group filtering; otherwise the group check must
                        // pass. Every kept channel must also match the query.
                        if ((!StringUtils2.isBlank(group) && !CoreHelpers.a(ref.channel.group, group)) || !ref.channel.matches(query)) {
                            continue;
                        }
                        filtered.add(item);
                    }
                    // Passes the full list, the found channel and the filtered list, in that
                    // order.
                    activity.selectChannel(channels, channelRef, filtered, null);
                }
                return unit;
            }
            case 8:
                MainActivity.onSourcePicked((ArrayList) this.first, (WidgetManifest) this.second, (ArrayList) this.third, (MainActivity) this.fourth, ((Integer) obj).intValue());
                return unit;
            case 9: {
                ArrayList holders = (ArrayList) this.first;
                MainActivity activity = (MainActivity) this.second;
                List vodSources = (List) this.third;
                MediaResourceRequest request = (MediaResourceRequest) this.fourth;
                String title = request.title;
                int index = ((Integer) obj).intValue();
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                // Positions list the holders first and the VOD sources after them. With 3 holders,
                // index 4 opens vodSources[1].
                if (index >= holders.size()) {
                    MainActivity.openVodSource(activity, (VodSource) vodSources.get(index - holders.size()), null, title, 2);
                } else {
                    ActivityHolder holder = (ActivityHolder) holders.get(index);
                    WidgetManifest manifest = holder.manifest;
                    // A manifest with neither a search catalog nor video modules is refreshed from
                    // the repository instead of being searched.
                    if (manifest.search == null && manifest.getVideoModules().isEmpty()) {
                        activity.refreshFromRepository(manifest.id, holder == null ? null : request);
                    } else {
                        // When video modules exist but there is no search catalog, nothing runs
                        // and Unit is returned.
                        Catalog catalog = manifest.search;
                        if (catalog != null) {
                            // The title goes into the first form field of type "input". If there
                            // is none, it goes under the key "keyword".
                            Iterator iterator = catalog.formFields.iterator();
                            Object found;
                            while (true) {
                                if (iterator.hasNext()) {
                                    found = iterator.next();
                                    if (((FormField) found).type.equals("input")) {
                                        break;
                                    }
                                } else {
                                    found = null;
                                    break;
                                }
                            }
                            FormField formField = (FormField) found;
                            Map map = Collections.singletonMap(formField != null ? formField.key : "keyword", title);
                            ActionDispatcher dispatcher = new ActionDispatcher(activity, holder, catalog, (byte) 8);
                            activity.fillParamsThenRun(holder, catalog, map, EmptyMap2.INSTANCE, dispatcher);
                            return unit;
                        }
                    }
                }
                return unit;
            }
            default: {
                List labels = (List) this.third;
                MainActivity activity = (MainActivity) this.first;
                M3uSource source = (M3uSource) this.second;
                Task onChanged = (Task) this.fourth;
                int index = ((Integer) obj).intValue();
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                String label = (String) labels.get(index);
                // Only the text before the first newline is compared, so a label may carry a
                // second line of detail, as in "更新频道\n…". Labels that match no case do nothing.
                switch (StringUtils2.substringBefore(label, '\n')) {
                    case "在发现页浏览":
                        activity.switchSource("m3u:" + source.id);
                        return unit;
                    case "开启自动更新":
                        // Turning auto update on and turning it off make identical calls here.
                        activity.startFetch("正在保存更新设置", new PlaylistCoroutine(activity, source, null, (byte) 0), new SettingsSaveAction(onChanged, activity));
                        return unit;
                    case "绑定 Xtream 账号":
                        activity.showXtreamDialog(source, onChanged);
                        return unit;
                    case "关闭自动更新":
                        activity.startFetch("正在保存更新设置", new PlaylistCoroutine(activity, source, null, (byte) 0), new SettingsSaveAction(onChanged, activity));
                        return unit;
                    case "自定义 UA": {
                        SheetDialog sheetDialog = new SheetDialog(activity, "自定义 UA", source.title, 8);
                        EditText editText = PlaybackUtils.createEditText(activity, "留空时使用默认 UA");
                        editText.setSingleLine(true);
                        editText.setText(source.userAgent);
                        TextView labelView = PlaybackUtils.createLabel(activity, "User-Agent");
                        ViewGroup container = sheetDialog.focusLayout;
                        container.addView(labelView);
                        // The input row is 48 dp high and fills the sheet's width.
                        container.addView(editText, new LinearLayout.LayoutParams(-1, activity.dp(48)));
                        TextView hintView = AppHelpers.createDefaultTextView(activity, "用于更新频道和播放；留空时沿用列表中的 UA 或播放器默认值。", 12.0f, MainActivity.getMutedTextColor(), 8);
                        hintView.setPadding(activity.dp(4), activity.dp(12), activity.dp(4), 0);
                        container.addView(hintView);
                        SaveHandler saveHandler = new SaveHandler(activity, editText, source, sheetDialog, onChanged);
                        TextView saveButton = AppHelpers.createActionButton(activity, "保存", true, saveHandler);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, activity.dp(48));
                        layoutParams.topMargin = activity.dp(20);
                        container.addView(saveButton, layoutParams);
                        sheetDialog.show();
                        return unit;
                    }
                    case "节目单地址": {
                        SheetDialog sheetDialog = new SheetDialog(activity, "节目单地址", source.title, 8);
                        EditText editText = PlaybackUtils.createEditText(activity, "留空使用订阅默认的节目单地址");
                        editText.setSingleLine();
                        editText.setText(source.customGuideUrl);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, activity.dp(52));
                        ViewGroup container = sheetDialog.focusLayout;
                        container.addView(editText, layoutParams);
                        TextView hintView = activity.createTextView("支持 HTTP/HTTPS 的 XMLTV 或 gzip 节目单文件。", 13.0f, MainActivity.getMutedTextColor(), false);
                        hintView.setPadding(activity.dp(6), activity.dp(10), activity.dp(6), 0);
                        container.addView(hintView);
                        TextView saveButton = AppHelpers.createActionButton(activity, "保存", true, new SaveHandler(editText, activity, source, sheetDialog, onChanged));
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, activity.dp(48));
                        // This save button goes into bodyLayout, while the user-agent sheet adds
                        // its button to focusLayout.
                        sheetDialog.bodyLayout.addView(saveButton, buttonParams);
                        sheetDialog.show();
                        return unit;
                    }
                    case "移除内容源":
                        // Removal is only asked for here; the two-option sheet hands the choice to
                        // a kind 1 import handler.
                        MainActivity.showOptionsSheet(activity, activity, StringFormat.concat("移除 ", source.title, "？"), CollectionUtils.listOf(new String[]{"移除", "保留"}), 0, null, new PlaylistImportHandler(activity, source, onChanged, (byte) 1), 24);
                        return unit;
                    case "线路检测":
                        activity.startFetch("正在读取待检测频道", new PlaylistCoroutine(activity, source, null, (byte) 3), new ChannelAction(source, activity));
                        return unit;
                    case "自定义图标":
                        activity.showIconPicker(StringFormat.prefixed("m3u:", source.id), source.title, onChanged);
                        return unit;
                    case "订阅状态":
                        activity.startFetch("正在读取订阅状态", new PlaylistCoroutine(activity, source, null, (byte) 4), new ChannelAction(activity, source, (byte) 2));
                        return unit;
                    case "更新频道":
                        // An Xtream source without a saved account opens the account dialog
                        // instead of updating.
                        if (source.xtream && !activity.getCatalogue().isSourceSaved(source)) {
                            activity.showXtreamDialog(source, onChanged);
                            return unit;
                        }
                        // Runs the update job and then passes the result to a kind 0 import
                        // handler with the same change callback.
                        activity.startFetch("正在更新频道", new ActivityActionJob(activity, source, null, (byte) 0), new PlaylistImportHandler(activity, source, onChanged, (byte) 0));
                        return unit;
                    default:
                        return unit;
                }
            }
        }
    }
}
