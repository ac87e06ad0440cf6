/*
 * Builds per-item status arrays for an old and a new list from a list of Diagonal runs, then
 * replays them against a ListUpdateCallback through a BatchingListUpdateCallback wrapper. The
 * constructor pads the run list with a zero-length run at each end and stamps items inside runs
 * with flag 1 or 2, chosen by callback.c. It then pairs each unmatched old item with the first
 * unmatched new item that callback.d accepts, stamping flag 8 or 4. dispatchUpdatesTo walks the
 * runs from last to first and keeps one half of each flagged pair in a deque until it reaches the
 * other half.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import androidx.recyclerview.widget.ListUpdateCallback;

public final class DiffResult {
    public final DiffCallback callback;
    public final boolean detectMoves;
    public final int[] newItemStatuses;
    public final int newListSize;
    public final int[] oldItemStatuses;
    public final int oldListSize;
    public final ArrayList snakes;

    public DiffResult(DiffCallback diffCallback, ArrayList snakeList, int[] oldStatuses, int[] newStatuses) {
        this.snakes = snakeList;
        this.oldItemStatuses = oldStatuses;
        this.newItemStatuses = newStatuses;
        // Zero marks an item that is not yet matched, and the pairing search relies on that. The
        // arrays must be at least oldListSize and newListSize long.
        Arrays.fill(oldStatuses, 0);
        Arrays.fill(this.newItemStatuses, 0);
        this.callback = diffCallback;
        this.oldListSize = diffCallback.u();
        this.newListSize = this.callback.t();
        this.detectMoves = true;
        // A run at (0,0) is prepended only when missing, and a zero-length run at (oldListSize,
        // newListSize) is always appended, so the gaps before the first real run and after the
        // last one are visited by the loops below.
        Diagonal firstItem = snakeList.isEmpty() ? null : (Diagonal) snakeList.get(0);
        if(firstItem == null || firstItem.a != 0 || firstItem.b != 0)
            snakeList.add(0, new Diagonal(0, 0, 0));
        snakeList.add(new Diagonal(this.oldListSize, this.newListSize, 0));

        // Each status holds the matching position shifted left by 4 and a flag in the low 4 bits.
        for (Object snake : snakeList) {
            Diagonal item = (Diagonal) snake;
            for (int i = 0; i < item.c; ++i) {
                int index = item.a + i;
                int index2 = item.b + i;
                // Example: old item 3 paired with new item 5 under flag 2 stores 5<<4|2 = 82 in
                // old slot 3 and 3<<4|2 = 50 in new slot 5; status >> 4 recovers the other index.
                int type = this.callback.c(index, index2) ? 1 : 2;
                this.oldItemStatuses[index] = index2 << 4 | type;
                this.newItemStatuses[index2] = index << 4 | type;
            }
        }

        if(this.detectMoves) {
            int posOld = 0;

            for (Object snake : snakeList) {
                Diagonal item = (Diagonal) snake;
                // posOld visits only old positions between runs. A slot that is still zero was
                // matched neither by a run nor by an earlier pairing.
                while (posOld < item.a) {
                    if (this.oldItemStatuses[posOld] == 0) {
                        int posNew = 0;

                        // For each old item the search restarts at new position 0 and scans only
                        // the gaps between runs. It stops at the first new item that is still zero
                        // and accepted by callback.d.
                        findMatch:
                        for(Object snake2 : snakeList) {
                            Diagonal item2 = (Diagonal) snake2;
                            int posX = item2.b;
                            while(posNew < posX) {
                                if((this.newItemStatuses[posNew] == 0) && this.callback.d(posOld, posNew)) {
                                    final int type = this.callback.c(posOld, posNew) ? 8 : 4;
                                    this.oldItemStatuses[posOld] = type | posNew << 4;
                                    this.newItemStatuses[posNew] = type | posOld << 4;
                                    break findMatch;
                                }
                                ++posNew;
                            }

                            // Jumps past the new items covered by this run.
                            posNew = item2.c + posX;
                        }

                    }

                    ++posOld;
                }

                // Jumps past the old items covered by this run.
                posOld = item.a + item.c;
            }
        }

    }

    /**
     * Removes and returns the first record whose a equals position and whose c equals removal, or
     * returns null. Every record after the removed one has b lowered by one when removal is true
     * and raised by one otherwise; earlier records stay unchanged. When nothing matches, the
     * iterator is already exhausted, so no record is shifted.
     */
    public static PostponedUpdate popMoveRecord(ArrayDeque postponedUpdates, int position, boolean removal) {
        Iterator iterator = postponedUpdates.iterator();
        PostponedUpdate found;
        while(true) {
            if(!iterator.hasNext()) {
                found = null;
                break;
            }

            found = (PostponedUpdate)iterator.next();
            if(found.a == position && found.c == removal) {
                iterator.remove();
                break;
            }
        }

        // Shift the pending positions of the records after the removed one.
        while(iterator.hasNext()) {
            PostponedUpdate update = (PostponedUpdate)iterator.next();
            if(removal) {
                --update.b;
            }
            else {
                ++update.b;
            }
        }

        return found;
    }

    /**
     * For each run from last to first, it handles the old items after the run's end, then the new
     * items after it, then the run itself, and finally moves both cursors to the run's start.
     * currentListSize starts at oldListSize and follows the list size as items are handled. The
     * wrapper's a() is called once more after the last run.
     */
    public final void dispatchUpdatesTo(ListUpdateCallback updateCallback) {
        BatchingListUpdateCallback batchingCallback = new BatchingListUpdateCallback(updateCallback);
        ArrayDeque postponedUpdates = new ArrayDeque();
        int currentListSize = this.oldListSize;
        int posNew = this.newListSize;
        int posOld = currentListSize;
        for(int index = this.snakes.size() - 1; index >= 0; --index) {
            Diagonal item = (Diagonal)this.snakes.get(index);
            int startOld = item.a;
            int count = item.c;
            int endOld = startOld + count;
            int startNew = item.b;
            int endNew = startNew + count;
            while(posOld > endOld) {
                --posOld;
                // Mask 12 selects flag 4 or 8, which marks a paired item; any other status here
                // belongs to an old item with no partner.
                int status = this.oldItemStatuses[posOld];
                if((status & 12) != 0) {
                    int matchedNew = status >> 4;
                    PostponedUpdate update = DiffResult.popMoveRecord(postponedUpdates, matchedNew, false);
                    if(update != null) {
                        // Example: currentListSize 10 and a record with b 2 give target position
                        // 10 - 2 - 1 = 7.
                        int targetPos = currentListSize - update.b - 1;
                        batchingCallback.c(posOld, targetPos);
                        // Flag 4 also calls callback.s and the wrapper's b for one item at the
                        // target.
                        if((status & 4) != 0) {
                            this.callback.s(posOld, matchedNew);
                            batchingCallback.b(targetPos, 1, null);
                        }
                    }
                    else {
                        // With no record for the partner yet, the old item is stored with its
                        // distance from the end, currentListSize - posOld - 1, so its position can
                        // be rebuilt later from the size at that time.
                        postponedUpdates.add(new PostponedUpdate(posOld, currentListSize - posOld - 1, true));
                    }
                }
                else {
                    // Merges into the wrapper's pending batch when its b is 2 and its c is posOld
                    // or posOld + 1; otherwise a() runs first and a new batch of one starts at
                    // posOld. Each such item lowers currentListSize by one.
                    if(batchingCallback.b == 2 && batchingCallback.c >= posOld && batchingCallback.c <= posOld + 1) {
                        ++batchingCallback.d;
                        batchingCallback.c = posOld;
                    }
                    else {
                        batchingCallback.a();
                        batchingCallback.c = posOld;
                        batchingCallback.d = 1;
                        batchingCallback.b = 2;
                    }

                    --currentListSize;
                }
            }

            while(posNew > endNew) {
                --posNew;
                int status = this.newItemStatuses[posNew];
                if((status & 12) != 0) {
                    int matchedOld = status >> 4;
                    PostponedUpdate update = DiffResult.popMoveRecord(postponedUpdates, matchedOld, true);
                    if(update == null) {
                        postponedUpdates.add(new PostponedUpdate(posNew, currentListSize - posOld, false));
                    }
                    else {
                        batchingCallback.c(currentListSize - update.b - 1, posOld);
                        if((status & 4) != 0) {
                            this.callback.s(matchedOld, posNew);
                            batchingCallback.b(posOld, 1, null);
                        }
                    }
                }
                else {
                    // The same merging with type 1: posOld must lie between c and c + d, and the
                    // batch start becomes the smaller of the two. Each such item raises
                    // currentListSize by one.
                    if(batchingCallback.b == 1 && posOld >= batchingCallback.c && posOld <= batchingCallback.c + batchingCallback.d) {
                        ++batchingCallback.d;
                        batchingCallback.c = Math.min(posOld, batchingCallback.c);
                    }
                    else {
                        batchingCallback.a();
                        batchingCallback.c = posOld;
                        batchingCallback.d = 1;
                        batchingCallback.b = 1;
                    }

                    ++currentListSize;
                }
            }

            int newIndex = startNew;
            int oldIndex = startOld;
            for(int offset = 0; offset < count; ++offset) {
                // Inside a run, only items whose low four bits equal 2 reach callback.s and the
                // wrapper's b; items with flag 1 produce no call.
                if((this.oldItemStatuses[oldIndex] & 15) == 2) {
                    this.callback.s(oldIndex, newIndex);
                    batchingCallback.b(oldIndex, 1, null);
                }

                ++oldIndex;
                ++newIndex;
            }

            posNew = startNew;
            posOld = startOld;
        }

        batchingCallback.a();
    }
}
