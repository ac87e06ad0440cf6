package unnamed;

import java.util.List;

/**
 * Items that change at points in time: findIndex gives the first point after a time (-1 when none
 * follows), getItemsAt the items in force at a time.
 */
public interface TimedItemSource extends Iterable {
    int findIndex(long timeUs);

    long getStartTimeUs(int index);

    List getItemsAt(long timeUs);

    int getCount();
}
