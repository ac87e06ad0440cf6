package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A detail page as ContentMerger builds it: the main entry, its playable children (each carrying
 * the merged headers) and the related entries. Callers read the main entry as main, mainEntry,
 * entry, head, item, group, header, mediaEntry or album, the children as items, children, entries
 * or episodes, and the related entries as extras.
 */
public final class ChannelList {
    /** Lets Kotlin callers reach ContentMerger.merge through an instance. */
    public static final Merger merger = new Merger();

    public final MediaEntry main;
    public final ArrayList<MediaEntry> items;
    public final List related;

    public final MediaEntry mainEntry;
    public final MediaEntry entry;
    public final MediaEntry head;
    public final MediaEntry item;
    public final MediaEntry group;
    public final MediaEntry header;
    public final MediaEntry mediaEntry;
    public final ArrayList<MediaEntry> children;
    public final ArrayList<MediaEntry> entries;
    public final ArrayList<MediaEntry> episodes;
    public final MediaEntry album;
    public final List extras;

    public ChannelList(MediaEntry main, ArrayList items, List related) {
        main.getClass();
        items.getClass();
        related.getClass();
        this.main = main;
        this.items = items;
        this.related = related;
        this.mainEntry = main;
        this.entry = main;
        this.head = main;
        this.item = main;
        this.group = main;
        this.header = main;
        this.mediaEntry = main;
        this.children = items;
        this.entries = items;
        this.episodes = items;
        this.album = main;
        this.extras = related;
    }

    public static final class Merger {
        public final ChannelList merge(MediaEntry parentEntry, List list) {
            return ContentMerger.merge(parentEntry, list);
        }
    }
}
