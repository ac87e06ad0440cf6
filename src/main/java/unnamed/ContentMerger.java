/*
 * Combines a parent media entry with its resolved child list into a ChannelList. The first child
 * decides the head entry: a bare playable child is folded into the parent, and any other child
 * becomes the head with its blank fields filled from the parent. The head's own children, or else
 * the given list, become the channel's items, each with the head's headers merged in, item keys
 * overriding, and the head's related entries are passed along.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ContentMerger {
    public static ChannelList merge(MediaEntry parentEntry, List list) {
        MediaEntry copy = parentEntry;
        // getClass() throws NullPointerException on a null parentEntry, and the later call does
        // the same for a null list, before any merging.
        parentEntry.getClass();
        boolean isLive = parentEntry.isLive;
        Map headers = parentEntry.headers;
        String link = parentEntry.link;
        list.getClass();
        MediaEntry mediaEntry = (MediaEntry) CollectionsKt.firstOrNull(list);
        MediaEntry entry = parentEntry;
        // A single plain playable child is folded into the parent entry.
        if (mediaEntry != null && !StringUtils.startsWith(mediaEntry.link, "belsara:content:", false) && mediaEntry.children.isEmpty() && mediaEntry.related.isEmpty() && mediaEntry.people.isEmpty() && mediaEntry.genres.isEmpty() && StringUtils2.isBlank(mediaEntry.overview) && StringUtils2.isBlank(mediaEntry.poster) && (!StringUtils2.isBlank(mediaEntry.videoUrl) || (Intrinsics.areEqual(mediaEntry.type, "url") && !StringUtils2.isBlank(mediaEntry.link) && !mediaEntry.link.equals(link)))) {
            // Headers merge with the child's keys winning on duplicates, and the result is live if
            // either the child or the parent is.
            copy = MediaEntry.copy(parentEntry, null, null, null, null, null, MapsKt.plus(headers, mediaEntry.headers), null, mediaEntry.isLive || isLive, 458623);
        } else if (mediaEntry != null) {
            String childLink = mediaEntry.link;
            String title = mediaEntry.title;
            // A blank title or one equal to the fixed literal counts as missing, so the parent's
            // title is used instead.
            String childTitle = (StringUtils2.isBlank(title) || title.equals("未命名内容")) ? null : title;
            // Each blank field of the child falls back to the parent's value; for example a child
            // with a blank id and link takes the parent's id and link.
            copy = MediaEntry.copy(mediaEntry, StringUtils2.isBlank(mediaEntry.id) ? entry.id : mediaEntry.id, childTitle == null ? entry.title : childTitle, StringUtils2.isBlank(mediaEntry.description) ? entry.description : mediaEntry.description, StringUtils2.isBlank(childLink) ? link : childLink, StringUtils2.isBlank(mediaEntry.poster) ? entry.poster : mediaEntry.poster, MapsKt.plus(headers, mediaEntry.headers), StringUtils2.isBlank(mediaEntry.overview) ? entry.overview : mediaEntry.overview, mediaEntry.isLive || isLive, 456482);
        }
        List children = copy.children;
        // With an empty list, mediaEntry is null and the parent stays the head, so the items are
        // the parent's own children or, if it has none, nothing.
        if (children.isEmpty()) {
            // belsara:content: links, and children with related entries but no video URL, get no
            // child list. Otherwise the original list is used.
            children = (StringUtils.startsWith(copy.link, "belsara:content:", false) || (mediaEntry != null && !mediaEntry.related.isEmpty() && StringUtils2.isBlank(mediaEntry.videoUrl))) ? EmptyList.INSTANCE : list;
        }
        ArrayList result = new ArrayList(CollectionUtils2.collectionSizeOrDefault(children, 10));
        for (MediaEntry child : (List<MediaEntry>) children) {
            // Each item gets the head's headers, with its own entries taking precedence on
            // duplicate keys.
            result.add(MediaEntry.copy(child, null, null, null, null, null, MapsKt.plus(copy.headers, child.headers), null, false, 524159));
        }
        return new ChannelList(copy, result, copy.related);
    }
}
