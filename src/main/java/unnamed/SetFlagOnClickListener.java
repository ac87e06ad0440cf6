/*
 * Dialog click listener that sets the shared MutableBoolean to true on any click, whatever index
 * is passed.
 */
package unnamed;

import android.content.DialogInterface;

public final class SetFlagOnClickListener implements DialogInterface.OnClickListener {
    public final MutableBoolean holder;

    public SetFlagOnClickListener(final MutableBoolean holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.holder.value = true;
    }
}
