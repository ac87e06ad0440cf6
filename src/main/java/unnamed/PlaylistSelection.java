/*
 * Tracks which M3U channel reference in a list is current, the order used to step between
 * channels, and which entry of that channel is selected, along with its playback state.
 * packetIndex picks the current item, order lists the item indices used for neighbour navigation,
 * and selectedTrack and selectedIndices point into the current channel's entries. setCurrentItem
 * and selectByName both end by selecting an entry and clearing loading, position and duration.
 * updateSelectedTrack rewrites one entry by swapping a modified copy of the current item into the
 * same slot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;

public final class PlaylistSelection {
    public final ArrayList items;
    public int packetIndex;
    /**
     * The constructor requires this list to contain packetIndex and to hold only in-range item
     * indices.
     */
    public List order;
    /**
     * Starts as {0}; selectTrack and the empty-channel path of setCurrentItem reset it to hold
     * just the chosen entry index.
     */
    public final LinkedHashSet selectedIndices;
    public int selectedTrack;
    public Integer rangeStart;
    public Integer rangeEnd;
    public boolean loading;
    public Long positionMs;
    public Long durationMs;

    public final M3uChannelRef getCurrentItem() {
        return (M3uChannelRef)this.items.get(this.packetIndex);
    }

    public final Channel getSelectedTrack() {
        return (Channel)this.getCurrentItem().channel.entries.get(this.selectedTrack);
    }

    /**
     * Accepts only indices inside the current channel's entries. Any other index reports "Failed
     * requirement." through Logger2.invalidArgument and leaves the selection fields as they were.
     */
    public final void selectTrack(int index) {
        if (index >= 0 && index < this.getCurrentItem().channel.entries.size()) {
            this.selectedTrack = index;
            this.selectedIndices.clear();
            this.selectedIndices.add(index);
            this.loading = false;
            this.positionMs = null;
            this.durationMs = null;
        } else {
            Logger2.invalidArgument("Failed requirement.");
        }
    }

    /**
     * Copies the entry list and replaces the selected entry with a Channel built from the source's
     * url and headers plus a copy of the source. It then stores a new M3uChannelRef in the same
     * items slot, so this method never writes to the original entries list.
     */
    public final void updateSelectedTrack(StreamSource source) {
        List entries = this.getCurrentItem().channel.entries;
        ArrayList updated = new ArrayList<>(entries);
        updated.set(this.selectedTrack, Channel.copyWith(this.getSelectedTrack(), source.url, source.headers, null,
                StreamSource.copy$default(source, null, null, null, null, null, null, null, null, null, false, null, null, null, 32735), 25));
        int index = this.packetIndex;
        M3uChannelRef current = M3uChannelRef.withChannel(this.getCurrentItem(), ChannelDetails.copyWith(this.getCurrentItem().channel, null, updated, 495));
        this.items.set(index, current);
    }

    /**
     * Runs sources through a lazy pipeline of EntryFunction steps. If any entries come out, they
     * become the current channel's entries and the entry named name is selected. Returns false and
     * changes nothing when the pipeline yields no entries.
     */
    public final boolean selectByName(String name, List sources) {
        int fallback = 0;
        ChannelSource sequence = new ChannelSource(sources, (byte)0);
        EntryFunction firstStep = new EntryFunction((byte)1);
        ErrorQuery filtered = new ErrorQuery(sequence, true, firstStep);
        EntryFunction secondStep = new EntryFunction((byte)2);
        SequenceStep mapped = new SequenceStep(filtered, secondStep, (byte)2);
        EntryFunction thirdStep = new EntryFunction((byte)3);
        // take(64) caps the result, so 100 surviving sources give only the first 64 entries.
        List entries = SequencesKt.toList(SequencesKt.take(new SequenceStep(mapped, thirdStep, (byte)0), 64));
        if (entries.isEmpty()) {
            return false;
        } else {
            int index = this.packetIndex;
            M3uChannelRef current = M3uChannelRef.withChannel(this.getCurrentItem(), ChannelDetails.copyWith(this.getCurrentItem().channel, null, entries, 495));
            this.items.set(index, current);
            Iterator iterator = entries.iterator();

            // A linear search for the first entry whose name equals name. Example: names [A, B, C]
            // and name "B" give position 1. Name "Z" gives -1, so the fallback entry 0 is
            // selected.
            int position = 0;
            while(true) {
                if (!iterator.hasNext()) {
                    position = -1;
                    break;
                }

                if (((Channel)iterator.next()).name().equals(name)) {
                    break;
                }

                ++position;
            }

            this.selectTrack(position >= 0 ? position : fallback);
            return true;
        }
    }

    /**
     * Finds packetIndex within order and returns the element offset steps away, or null past
     * either end. Example: order [4, 7, 9] and packetIndex 7 give 9 for offset +1 and null for +2.
     * If packetIndex is absent, indexOf gives -1, so offset +1 returns the first element.
     */
    public final Integer getRelativeIndex(int offset) {
        List order = this.order;
        return (Integer)CollectionsKt.getOrNull(order, order.indexOf(this.packetIndex) + offset);
    }

    /**
     * The index must lie inside items, otherwise "Failed requirement." goes to
     * Logger2.invalidArgument. requestedOrder is adopted only when it contains index and each of
     * its values is a valid item index.
     */
    public final void setCurrentItem(int index, String name, List requestedOrder) {
        if (index >= 0) {
            ArrayList items = this.items;
            if (index < items.size()) {
                this.packetIndex = index;
                // The labelled block lets a single out-of-range value abandon requestedOrder and
                // keep the previous order.
                validOrder: {
                    if (requestedOrder != null && requestedOrder.contains(index)) {
                        if (!requestedOrder.isEmpty()) {
                            Iterator iterator = requestedOrder.iterator();
                            while (iterator.hasNext()) {
                                int value = ((Number)iterator.next()).intValue();
                                if (value < 0 || value >= items.size()) {
                                    break validOrder;
                                }
                            }
                        }
                        // toList stores a new list, so later edits to the caller's list do not
                        // change order.
                        this.order = CollectionsKt.toList(requestedOrder);
                    }
                }

                // Without a usable order, navigate among items of the same source and group.
                if (!this.order.contains(index)) {
                    // Rebuilds order from the item indices whose source id and channel group pass
                    // CoreHelpers.a against the current item's.
                    IntRange indices = CollectionUtils.S(items);
                    ArrayList sameGroup = new ArrayList<>();
                    Iterator iterator = indices.iterator();

                    while(true) {
                        IntRangeIterator indexIterator = (IntRangeIterator)iterator;
                        if (!indexIterator.hasNext()) {
                            break;
                        }

                        Object element = indexIterator.next();
                        int position = ((Number)element).intValue();
                        if (CoreHelpers.a(((M3uChannelRef)items.get(position)).source.id, this.getCurrentItem().source.id) && CoreHelpers.a(((M3uChannelRef)items.get(position)).channel.group, this.getCurrentItem().channel.group)) {
                            sameGroup.add(element);
                        }
                    }

                    this.order = sameGroup;
                }

                // selectTrack would reject index 0 for a channel with no entries, so the same
                // reset is done here by hand with entry 0.
                boolean empty = this.getCurrentItem().channel.entries.isEmpty();
                int fallback = 0;
                if (empty) {
                    this.selectedTrack = 0;
                    this.selectedIndices.clear();
                    this.selectedIndices.add(0);
                    this.loading = false;
                    this.positionMs = null;
                    this.durationMs = null;
                    return;
                }

                // The same name search as in selectByName; an unmatched name falls back to entry
                // 0.
                Iterator iterator = this.getCurrentItem().channel.entries.iterator();
                int position = 0;

                while(true) {
                    if (!iterator.hasNext()) {
                        position = -1;
                        break;
                    }

                    if (((Channel)iterator.next()).name().equals(name)) {
                        break;
                    }

                    ++position;
                }

                this.selectTrack(position >= 0 ? position : fallback);
                return;
            }
        }

        Logger2.invalidArgument("Failed requirement.");
    }

    /**
     * Copies items into a new list and starts with entry 0 selected. packetIndex must be a valid
     * item index contained in order, and every value in order must be a valid item index; any
     * breach reports "Failed requirement." and throws.
     */
    public PlaylistSelection(ArrayList items, int packetIndex, List order) {
        this.items = new ArrayList<>(items);
        this.packetIndex = packetIndex;
        this.order = order;
        Integer[] initial = {0};
        LinkedHashSet selected = new LinkedHashSet<>(MapsKt.mapCapacity(1));
        ArraysKt.toCollection(initial, selected);
        this.selectedIndices = selected;
        if (packetIndex < 0 || packetIndex >= items.size() || !this.order.contains(packetIndex)) {
            Logger2.invalidArgument("Failed requirement.");
            throw null;
        }

        List currentOrder = this.order;
        if (currentOrder == null || !currentOrder.isEmpty()) {
            Iterator iterator = currentOrder.iterator();

            while(iterator.hasNext()) {
                int value = ((Number)iterator.next()).intValue();
                if (value < 0 || value >= items.size()) {
                    Logger2.invalidArgument("Failed requirement.");
                    throw null;
                }
            }
        }
    }
}
