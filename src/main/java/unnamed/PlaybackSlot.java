/*
 * A member of a Group whose Scheduler chooses among slots. release detaches the slot from the
 * group and from the scheduler's pending and waiting queues; if it was current, it also clears the
 * current index and token. setEnabled keeps active equal to enabled and config.active. Both
 * methods ask the scheduler to update after a change.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class PlaybackSlot {
    public final Config config;
    public final ResultProvider2 owner;

    public boolean active;
    public boolean enabled;
    public Group group;

    public PlaybackSlot(Config config, ResultProvider2 owner) {
        this.owner = owner;
        this.active = config.active;
        this.config = config;
        this.enabled = true;
    }

    public final void release() {
        Group group = this.group;
        if (group == null) return;
        // A slot that was not a member stops here, so a second release has no effect.
        if (!((LinkedHashSet) group.members).remove(this)) return;

        Scheduler scheduler = (Scheduler) group.scheduler;
        if (scheduler.current == this) {
            scheduler.current = null;
            scheduler.currentIndex = 0;
            scheduler.currentToken = null;
        }
        scheduler.pending.remove(this);
        scheduler.waiting.remove(this);
        this.group = null;
        scheduler.update();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        boolean active = enabled && this.config.active;
        // Update is requested only when the effective active value flips, and only while the slot
        // is in a group.
        if (this.active != active) {
            this.active = active;
            Group group = this.group;
            if (group != null) {
                ((Scheduler) group.scheduler).update();
            }
        }
    }
}
