/*
 * Callback with two behaviours chosen by kind. Kind 0 reads its string argument as a decimal index
 * into items and returns that MediaEntry's link; any other kind appends the given Reference2 to
 * items and returns its uri.
 */
package unnamed;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;

public final class IndexedItemMapper implements Callback2 {
    public final byte kind;
    public final ArrayList items;

    public IndexedItemMapper(ArrayList arrayList, byte b) {
        this.kind = b;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                int i = MainActivity.BASE_MARGIN_DP;
                str.getClass();
                // A non-numeric string throws NumberFormatException, and an index outside items
                // throws IndexOutOfBoundsException.
                return ((MediaEntry) this.items.get(Integer.parseInt(str))).link;
            default:
                Reference2 reference2 = (Reference2) obj;
                reference2.getClass();
                this.items.add(reference2);
                return reference2.uri;
        }
    }
}
