/*
 * Keeps a list of playlist sources as JSON in sources.json inside directory, with each source's
 * raw playlist text stored beside it as "<id>.m3u", and caches parsed channel lists by id. The
 * constructor loads the list once; on a load error the error is kept in loadResult and the list
 * starts empty. createSource and addSource parse new content, build a source record and hand it to
 * saveSource, which writes the .m3u file, then the whole list through saveAll, and then refreshes
 * the cache. loadChannels and resolveTitle read the stored .m3u files back. The loading, resolving
 * and creating methods synchronize on the store, and sources is volatile so unsynchronized readers
 * see the latest list.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlaylistSourceStore {

    /**
     * Holds sources.json and one "<id>.m3u" file per source.
     */
    public final File directory;

    /**
     * Supplies updatedAt for new records; read through get() and taken as the long value of the
     * returned Number.
     */
    public final Task clock;

    /**
     * Read once in the constructor and written only by saveAll through writeSafely.
     */
    public final RecoverableFile sourcesFile;

    /**
     * Either the list loaded at construction or a Failure wrapping the load error; saveSource
     * passes it to ResultUtils.throwOnFailure before writing anything.
     */
    public final Object loadResult;

    /**
     * Only ever replaced by a new list in saveAll and never changed in place here, so iterating a
     * snapshot reference stays consistent.
     */
    public volatile List<M3uSource> sources;

    /**
     * Maps a source id to its user-agent-mapped channel list; filled lazily by loadChannels and
     * overwritten by saveSource, with no entry ever removed here.
     */
    public final LinkedHashMap channelCache = new LinkedHashMap();

    public PlaylistSourceStore(File directory) {
        Task q = CurrentTimeMillisFunction.CURRENT_TIME::b;
        this.directory = directory;
        this.clock = q;
        this.sourcesFile = new RecoverableFile(
                new File(directory, "sources.json"), null, "直播", new FlowFilter((byte) 5), 10);
        Object result;
        // Any Throwable from the read is caught, so construction succeeds even when the stored
        // list cannot be read.
        try {
            LazyFactory lazyFactory = new LazyFactory((byte) 16);
            result = (List) sourcesFile.readOrRecover(lazyFactory);
        } catch (Throwable e) {
            result = new Failure(e);
        }
        this.loadResult = result;
        EmptyList empty = EmptyList.INSTANCE;
        // After a failure an empty list is exposed, so every id lookup finds nothing.
        this.sources = (List) (result instanceof Failure ? empty : result);
    }

    /**
     * With no user agent, the same list instance is returned. Otherwise every channel's headers
     * are rewritten through withUserAgentHeader, and new entry objects are built so the parsed
     * playlist is left untouched.
     */
    public static List mapEntries(M3uSource source, List list) {
        if (StringUtils2.isNullOrEmpty(source.userAgent)) {
            return list;
        }
        ArrayList entries = new ArrayList(CollectionUtils2.sizeOrDefault(list, 10));
        for (ChannelDetails details : (List<ChannelDetails>) list) {
            Iterable channels = details.channels;
            ArrayList copies = new ArrayList(CollectionUtils2.sizeOrDefault(channels, 10));
            for (Channel channel : (Iterable<Channel>) channels) {
                copies.add(Channel.copy(channel, null, source.withUserAgentHeader(channel.headers), null, null, 59));
            }
            entries.add(ChannelDetails.copy(details, null, copies, 495));
        }
        return entries;
    }

    /**
     * The stored entry with the same id is preferred over the argument, so url, xtream flag and
     * user agent come from the saved record. The first call for an id reads and parses "<id>.m3u"
     * (FilesKt.readText throws if the file is missing) and caches the result, and later calls
     * return that cached list without rereading the file until saveSource replaces it.
     */
    public synchronized List<ChannelDetails> loadChannels(M3uSource source) {
        // Throws NullPointerException for a null source before the lock-held lookup.
        source.getClass();
        M3uSource match = null;
        for (Object candidate : sources) {
            boolean equal = Intrinsics.areEqual(((M3uSource) candidate).id, source.id);
            if (equal) {
                match = (M3uSource) candidate;
                break;
            }
        }
        M3uSource resolved = match != null ? match : source;
        LinkedHashMap cache = channelCache;
        String id = source.id;
        Object cached = cache.get(id);
        if (cached == null) {
            IconUrlCodec attributePattern = M3uPlaylist.ATTRIBUTE_PATTERN;
            M3uPlaylist parsed = M3uPlaylist.parse(
                    FilesKt.readText(new File(directory, source.id + ".m3u"), Charsets.UTF_8),
                    resolved.url,
                    resolved.xtream);
            cached = mapEntries(resolved, parsed.channels);
            cache.put(id, cached);
        }
        return (List<ChannelDetails>) cached;
    }

    /**
     * Fails (IllegalStateException) when the stored entry differs in updatedAt, url, userAgent or
     * xtream, or is gone, so a source changed meanwhile is not overwritten.
     */
    public void checkUnchanged(M3uSource source) {
        M3uSource match = null;
        for (Object candidate : sources) {
            boolean equal = Intrinsics.areEqual(((M3uSource) candidate).id, source.id);
            if (equal) {
                match = (M3uSource) candidate;
                break;
            }
        }
        M3uSource existing = match;
        if (existing != null) {
            // All four fields must match exactly; updatedAt and xtream are compared as primitives,
            // url and userAgent with null-safe equality.
            if (existing.updatedAt == source.updatedAt
                    && Intrinsics.areEqual(existing.url, source.url)
                    && Intrinsics.areEqual(existing.userAgent, source.userAgent)
                    && existing.xtream == source.xtream) {
                return;
            }
            // Reached when an entry with this id exists but at least one of the four fields
            // differs.
            Logger2.error("直播订阅已变化，请重新更新");
            return;
        }
        // Reached only when no stored entry has the source's id.
        Logger2.error("直播源已被移除");
    }

    /**
     * An id that is not stored returns the argument itself, and a stored entry that is Xtream or
     * already has a playlist or custom guide URL is returned as is. Otherwise only the first
     * non-blank line of "<id>.m3u" is parsed as a playlist against the stored url, and a copy of
     * the stored entry is built from that line's guideUrl, with any read or parse error giving ""
     * instead of an exception.
     */
    public synchronized M3uSource resolveTitle(M3uSource source) {
        source.getClass();
        M3uSource match = null;
        for (Object candidate : sources) {
            boolean equal = Intrinsics.areEqual(((M3uSource) candidate).id, source.id);
            if (equal) {
                match = (M3uSource) candidate;
                break;
            }
        }
        M3uSource existing = match;
        if (existing == null) {
            return source;
        }
        // True only for a plain entry whose playlist and custom guide URLs are both null or empty.
        boolean needsFetch = !existing.xtream
                && StringUtils2.isNullOrEmpty(existing.playlistGuideUrl)
                && StringUtils2.isNullOrEmpty(existing.customGuideUrl);
        if (!needsFetch) {
            return existing;
        }
        // Only the first non-empty line of the stored playlist is read.
        Object result;
        try {
            File file = new File(directory, source.id + ".m3u");
            Charset charset = Charsets.UTF_8;
            InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), charset);
            BufferedReader reader = new BufferedReader(streamReader, 8192);
            Closeable closeable = reader;
            // Stays "" when the file is empty or holds only blank lines, and the parser then
            // receives empty text.
            String title = "";
            try {
                ChannelSource lines = new ChannelSource(closeable, (byte) 1);
                OnceSequence once = new OnceSequence(lines);
                Iterator iterator = once.iterator();
                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    line.getClass();
                    // Removes a leading byte order mark so a BOM-prefixed first line is judged by
                    // its real content.
                    String stripped = StringUtils2.trimLeadingChar(line, '\ufeff');
                    String trimmed = StringUtils2.trim(stripped).toString();
                    int lineLength = trimmed.length();
                    boolean more = lineLength > 0;
                    if (more) {
                        title = trimmed;
                        break;
                    }
                }
            } catch (Throwable throwable) {
                // On a read error the reader is closed with the throwable attached before it is
                // rethrown to the outer catch, which turns it into a Failure.
                try {
                    throw throwable;
                } finally {
                    AppUtils.closeFinally(closeable, throwable);
                }
            }
            String payload = title;
            // The normal path closes the reader itself after the first non-blank line is found.
            closeable.close();
            IconUrlCodec attributePattern = M3uPlaylist.ATTRIBUTE_PATTERN;
            result = M3uPlaylist.parse(payload, existing.url, false).guideUrl;
        } catch (Throwable e) {
            result = new Failure(e);
        }
        Object titleResult = result;
        String title = titleResult instanceof Failure ? "" : (String) titleResult;
        M3uSource copy = M3uSource.copy(existing, null, title, null, false, 4031);
        return copy;
    }

    /**
     * Without an id one is derived from a hash of url, or of content when url is null or empty,
     * cut to 24 characters; a given id means updating an entry that must already exist. The title
     * falls back from the argument to the playlist's own title, then to the URL's file name, then
     * to a fixed default. The new record keeps the previous entry's user agent, custom guide URL
     * and autoRefresh, gets a fresh updatedAt, and is returned only after saveSource succeeds.
     */
    public synchronized M3uSource createSource(String content, String url, String title, String id) {
        content.getClass();
        url.getClass();
        title.getClass();
        IconUrlCodec attributePattern = M3uPlaylist.ATTRIBUTE_PATTERN;
        M3uPlaylist playlist = M3uPlaylist.parse(content, url, false);
        String sourceId;
        if (id == null) {
            String key = StringUtils2.isNullOrEmpty(url) ? content : url;
            String hex = CoroutineUtil.hashOf(key);
            String truncated = StringUtils2.take(hex, 24);
            sourceId = truncated;
        } else {
            sourceId = id;
        }
        // Both given and derived ids must be exactly 24 lowercase hex characters, so an id like
        // "ABC" throws IllegalArgumentException.
        Pattern pattern = Pattern.compile("[a-f0-9]{24}");
        pattern.getClass();
        boolean valid = pattern.matcher(sourceId).matches();
        if (!valid) {
            throw new IllegalArgumentException("直播源标识无效");
        }
        String title2 = StringUtils2.isNullOrEmpty(title) ? playlist.title : title;
        boolean emptyTitle = StringUtils2.isNullOrEmpty(title2);
        if (emptyTitle) {
            Object derived;
            try {
                URI uri = new URI(url);
                String path = uri.getPath();
                path.getClass();
                String slash = StringUtils2.substringAfterLast(path, '/');
                derived = slash;
                int dot = StringUtils2.indexOfChar(slash, '.', 0, 6);
                if (dot != -1) {
                    derived = slash.substring(0, dot);
                }
            } catch (Throwable e) {
                derived = new Failure(e);
            }
            String name = derived instanceof Failure ? "" : (String) derived;
            title2 = name;
        }
        boolean title2Empty = StringUtils2.isNullOrEmpty(title2);
        if (title2Empty) {
            title2 = "直播频道";
        }
        M3uSource existing = null;
        for (Object candidate : sources) {
            boolean equal = Intrinsics.areEqual(((M3uSource) candidate).id, sourceId);
            if (equal) {
                existing = (M3uSource) candidate;
                break;
            }
        }
        M3uSource previous = existing;
        // Updating by id fails with IllegalStateException once that entry has been removed.
        boolean missing = id != null && previous == null;
        if (missing) {
            throw new IllegalStateException("直播源已被移除");
        }
        // Xtream entries cannot be overwritten from plain playlist content, even when a derived id
        // happens to match one.
        boolean readOnly = previous != null && previous.xtream;
        if (readOnly) {
            throw new IllegalArgumentException("Xtream 订阅请通过账号更新");
        }
        Iterable channels = playlist.channels;
        ArrayList groupValues = new ArrayList(CollectionUtils2.sizeOrDefault(channels, 10));
        for (ChannelDetails details : (Iterable<ChannelDetails>) channels) {
            groupValues.add(details.group);
        }
        // Each distinct group name is kept once.
        Set groupSet = CollectionOps.toSet(groupValues);
        List groups = CollectionOps.toList(groupSet);
        int size = playlist.channels.size();
        // A brand-new source gets an empty user agent, an empty custom guide URL and autoRefresh
        // false.
        String userAgent = previous != null ? previous.userAgent : null;
        String userAgentValue = userAgent == null ? "" : userAgent;
        String playlistGuideUrl = playlist.guideUrl;
        String customGuideUrl = previous != null ? previous.customGuideUrl : null;
        String customGuideUrlValue = customGuideUrl == null ? "" : customGuideUrl;
        long updatedAt = ((Number) clock.get()).longValue();
        boolean autoRefresh = previous != null ? previous.autoRefresh : false;
        M3uSource saved = new M3uSource(
                sourceId,
                title2,
                url,
                groups,
                size,
                userAgentValue,
                playlistGuideUrl,
                customGuideUrlValue,
                null,
                updatedAt,
                autoRefresh,
                768);
        saveSource(saved, content, playlist);
        return saved;
    }

    /**
     * Imports an Xtream playlist. An existing Xtream entry with the same id is replaced, while a
     * plain M3U entry with that id is a conflict. checkUnchanged fails for a target that changed
     * meanwhile.
     */
    public synchronized M3uSource addSource(FlowState state, PlaylistResult result, String title, M3uSource target) {
        state.getClass();
        result.getClass();
        title.getClass();
        if (target != null) {
            checkUnchanged(target);
        }
        // The target's id wins; state.id() is used only for a fresh import.
        String id = target != null ? target.id : null;
        String sourceId = id != null ? id : state.id();
        M3uSource match = null;
        for (Object candidate : sources) {
            boolean equal = Intrinsics.areEqual(((M3uSource) candidate).id, sourceId);
            if (equal) {
                match = (M3uSource) candidate;
                break;
            }
        }
        M3uSource existing = match;
        boolean conflict = existing != null && !existing.xtream;
        if (conflict) {
            throw new IllegalArgumentException("已有同标识的直播源");
        }
        IconUrlCodec attributePattern = M3uPlaylist.ATTRIBUTE_PATTERN;
        // Parsed with no base url and the Xtream flag set.
        M3uPlaylist playlist = M3uPlaylist.parse(result.content, null, true);
        // Title falls back from the argument to the existing entry's title, then to a fixed
        // default.
        String fallbackTitle = existing != null ? existing.title : null;
        if (fallbackTitle == null) {
            fallbackTitle = "Xtream 直播";
        }
        String title2 = StringUtils2.isNullOrEmpty(title) ? fallbackTitle : title;
        String url = state.http.toString();
        Iterable channels = playlist.channels;
        ArrayList groupValues = new ArrayList(CollectionUtils2.sizeOrDefault(channels, 10));
        for (ChannelDetails details : (Iterable<ChannelDetails>) channels) {
            groupValues.add(details.group);
        }
        Set groupSet = CollectionOps.toSet(groupValues);
        List groups = CollectionOps.toList(groupSet);
        int size = playlist.channels.size();
        String userAgent = existing != null ? existing.userAgent : null;
        String userAgentValue = userAgent == null ? "" : userAgent;
        String customGuideUrl = existing != null ? existing.customGuideUrl : null;
        String customGuideUrlValue = customGuideUrl == null ? "" : customGuideUrl;
        // Stored as xtreamZone, while the playlist guide URL stays null for Xtream records.
        String xtreamZone = result.zone;
        long updatedAt = ((Number) clock.get()).longValue();
        boolean autoRefresh = existing != null ? existing.autoRefresh : false;
        M3uSource saved = new M3uSource(
                sourceId,
                title2,
                url,
                groups,
                size,
                userAgentValue,
                null,
                customGuideUrlValue,
                xtreamZone,
                updatedAt,
                autoRefresh,
                64);
        saveSource(saved, result.content, playlist);
        return saved;
    }

    /**
     * Steps run in a fixed order: check loadResult, keep the old .m3u text as a backup, write the
     * new content, then write the updated list. If writing the list throws an Exception, the .m3u
     * file is restored from the backup, or deleted when it did not exist before, and the error is
     * rethrown, so the file and the stored list stay consistent. The cache is updated only after
     * both writes succeed. The method takes no lock itself; its two shown callers hold the store's
     * lock.
     */
    public void saveSource(M3uSource source, String content, M3uPlaylist playlist) {
        ResultUtils.throwOnFailure(loadResult);
        String id = source.id;
        String fileName = StringFormat.format(id, ".m3u");
        File file = new File(directory, fileName);
        String backup = file.exists() ? FilesKt.readText(file, Charsets.UTF_8) : null;
        ResultUtils.writeText(file, content);
        try {
            List snapshot = sources;
            // An empty list skips the id scan and appends directly.
            boolean hasEntries = snapshot == null || !snapshot.isEmpty();
            ArrayList nextSources;
            if (hasEntries) {
                boolean exists = false;
                for (Object element : snapshot) {
                    boolean match = Intrinsics.areEqual(((M3uSource) element).id, id);
                    if (match) {
                        exists = true;
                        break;
                    }
                }
                // A known id is replaced at its current position; an unknown id is appended at the
                // end.
                if (exists) {
                    Iterable entries = sources;
                    ArrayList replaced = new ArrayList(CollectionUtils2.sizeOrDefault(entries, 10));
                    for (Object element : entries) {
                        M3uSource entry = (M3uSource) element;
                        boolean sameId = Intrinsics.areEqual(entry.id, id);
                        if (sameId) {
                            entry = source;
                        }
                        replaced.add(entry);
                    }
                    nextSources = replaced;
                } else {
                    nextSources = new ArrayList(CollectionsKt.plus((Collection) sources, source));
                }
            } else {
                nextSources = new ArrayList(CollectionsKt.plus((Collection) sources, source));
            }
            saveAll(nextSources);
        } catch (Exception e) {
            if (backup != null) {
                ResultUtils.writeText(file, backup);
            } else {
                boolean deleted = file.delete();
            }
            throw e;
        }
        List channels = playlist.channels;
        List mapped = mapEntries(source, channels);
        // Caches the new playlist's channels, mapped with the source's user agent, so the next
        // loadChannels for this id does not reparse the file.
        channelCache.put(id, mapped);
    }

    /**
     * Each source becomes one JSON object with the keys below, and the array is written through
     * writeSafely. org.json drops a key whose value is null, so for example a record with a null
     * xtreamZone is written without that key. Any Throwable is rethrown unchecked through
     * sneakyThrow.
     */
    public void saveAll(ArrayList sources) {
        try {
            ArrayList json = new ArrayList(CollectionUtils2.sizeOrDefault(sources, 10));
            for (Object element : sources) {
                M3uSource source = (M3uSource) element;
                JSONObject obj = new JSONObject()
                        .put("id", source.id)
                        .put("title", source.title)
                        .put("url", source.url)
                        .put("groups", new JSONArray(source.groups))
                        .put("count", source.count)
                        .put("userAgent", source.userAgent)
                        .put("playlistGuideUrl", source.playlistGuideUrl)
                        .put("customGuideUrl", source.customGuideUrl)
                        .put("xtream", source.xtream)
                        .put("xtreamZone", source.xtreamZone)
                        .put("updatedAt", source.updatedAt)
                        .put("autoRefresh", source.autoRefresh);
                json.add(obj);
            }
            String payload = new JSONArray(json).toString();
            payload.getClass();
            sourcesFile.writeSafely(payload);
            // Assigned only after the write succeeds, so a failed write leaves the in-memory list
            // as it was.
            this.sources = sources;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original throwable escapes unchanged; the method never returns normally.
        throw (T) thrown;
    }
}
