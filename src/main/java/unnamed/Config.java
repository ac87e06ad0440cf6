package unnamed;

import java.util.ArrayList;

/**
 * A back-press handler. While active it takes the back press (onBackPressed) and hears when a
 * back gesture is abandoned (onCancel). Each place where it is registered is a PlaybackSlot kept
 * in slots; setEnabled passes the state on to them and release takes the handler out of all of
 * them.
 */
public abstract class Config {
    public boolean active;
    public final ArrayList<PlaybackSlot> slots = new ArrayList<>();

    public Config(boolean active) {
        this.active = active;
    }

    public void onBackPressed() {
    }

    public void onCancel() {
    }

    public final void setEnabled(boolean active) {
        this.active = active;
        for (PlaybackSlot slot : new ArrayList<>(this.slots)) {
            slot.setEnabled(slot.enabled);
        }
    }

    public final void release() {
        ArrayList<PlaybackSlot> registered = new ArrayList<>(this.slots);
        this.slots.clear();
        for (PlaybackSlot slot : registered) {
            slot.release();
        }
    }
}
