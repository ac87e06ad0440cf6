package unnamed;

import java.util.ArrayList;

/**
 * One slot of a SlotTable: the kept items and how many it may keep (5 until trimSlot sets it).
 */
public final class SlotEntry {
    public final ArrayList items = new ArrayList();
    public byte limit = 5;
}
