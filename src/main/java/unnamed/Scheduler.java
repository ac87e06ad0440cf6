package unnamed;

import java.util.ArrayList;

/**
 * Picks which slot of a group takes the back press: the last added slot that is active is
 * current (its index in the group and its callback are kept too); the other active slots are
 * pending and the inactive ones waiting.
 */
public final class Scheduler {
    public final Group group;
    public PlaybackSlot current;
    public int currentIndex;
    public Object currentToken;
    public final ArrayList pending = new ArrayList();
    public final ArrayList waiting = new ArrayList();

    public Scheduler(Group group) {
        this.group = group;
    }

    public final void update() {
        this.pending.clear();
        this.waiting.clear();
        this.current = null;
        this.currentIndex = 0;
        this.currentToken = null;
        int index = 0;
        for (Object item : this.group.members) {
            PlaybackSlot slot = (PlaybackSlot) item;
            if (slot.active) {
                if (this.current != null) {
                    this.pending.add(this.current);
                }
                this.current = slot;
                this.currentIndex = index;
                this.currentToken = slot.config;
            } else {
                this.waiting.add(slot);
            }
            index++;
        }
    }
}
