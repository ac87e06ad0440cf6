/*
 * Callback that takes an Integer position into items. Kind 0 returns the item's catalog width as a
 * Double. Any other kind returns whether the item is missing or hidden.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import dev.belsara.app.MainActivity;

import java.util.List;

public final class PositionLookup implements Callback2 {
    public final byte kind;
    public final List items;

    public PositionLookup(List list, byte b) {
        this.kind = b;
        this.items = list;
    }

    @Override // unnamed.Callback2
    public final Object invoke(Object obj) {
        byte b = this.kind;
        List list = this.items;
        // A null argument fails on unboxing; a non-Integer argument fails the cast.
        int iIntValue = ((Integer) obj).intValue();
        switch (b) {
            case 0:
                int i = MainActivity.ROW_SPACING_DP;
                // getOrNull turns negative or out-of-range positions into null instead of
                // throwing. For example, position 7 in a three-item list falls back to 120.0, as
                // does an item without a catalog.
                ActionTarget action = (ActionTarget) CollectionsKt.getOrNull(list, iIntValue);
                Catalog catalog;
                double widthDp;
                if (action != null && (catalog = action.catalog) != null) {
                    widthDp = catalog.widthDp;
                } else {
                    widthDp = 120.0d;
                }
                return Double.valueOf(widthDp);
            default:
                int i2 = MainActivity.ROW_SPACING_DP;
                ActionTarget actionTarget = (ActionTarget) CollectionsKt.getOrNull(list, iIntValue);
                // A missing item counts as hidden, so out-of-range positions give true.
                return Boolean.valueOf(actionTarget == null || actionTarget.hidden);
        }
    }
}
