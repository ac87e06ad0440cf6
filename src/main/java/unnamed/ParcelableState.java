/*
 * Saved view state that carries one nested Parcelable after the superclass state. writeToParcel
 * and the parcel constructor handle it in the same order, so the two must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.recyclerview.widget.RecyclerView;

public final class ParcelableState extends AbsSavedState {

    public static final Parcelable.Creator<ParcelableState> CREATOR = new StateCreator((byte) 1);

    public Parcelable parcelableState;

    public ParcelableState(Parcelable superState) {
        super(superState);
    }

    public ParcelableState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // When no class loader is supplied, the loader of RecyclerView.LayoutManager is used to
        // read the nested state.
        parcelableState = source.readParcelable(loader != null ? loader : RecyclerView.LayoutManager.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(parcelableState, 0);
    }
}
