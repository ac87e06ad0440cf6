/*
 * Holds a scheme type and an array of scheme data entries, sorted on construction by this object's
 * own compare(). writeToParcel writes the type and then the typed array, and the Parcel
 * constructor reads them back in that same order. Equality compares the type and the arrays
 * element by element. hashCode caches its result in cachedHash, which is safe to reuse because
 * both fields are final.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

public final class SchemeDataSet implements Comparator, Parcelable {
    public static final Parcelable.Creator<SchemeDataSet> CREATOR = new TypedParcelCreator((byte) 1);
    public final int dataCount;
    public final SchemeData[] schemeDatas;
    public final String schemeType;
    public int cachedHash;

    /**
     * The array is not sorted again here, so it keeps the order it was written in, which was
     * sorted when the writing instance was built.
     */
    public SchemeDataSet(Parcel parcel) {
        this.schemeType = parcel.readString();
        SchemeData[] schemeDataArr = parcel.createTypedArray(SchemeData.CREATOR);
        String value = EngineUtil.a;
        this.schemeDatas = schemeDataArr;
        this.dataCount = schemeDataArr.length;
    }

    public final SchemeDataSet withSchemeType(String schemeType) {
        // Returns this instance when the type already matches, including null against null, so no
        // new set is made.
        if (Objects.equals(this.schemeType, schemeType)) {
            return this;
        }
        // The new set shares this array rather than cloning it. Sorting an already sorted array
        // with the stable object sort leaves it unchanged.
        return new SchemeDataSet(schemeType, false, this.schemeDatas);
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        SchemeData schemeData = (SchemeData) obj;
        SchemeData schemeData2 = (SchemeData) obj2;
        UUID uuid = Constants.COMMON_UUID;
        // Example: a COMMON_UUID entry against any other entry returns 1, and two COMMON_UUID
        // entries return 0. When the first entry is not COMMON_UUID, the uuids are compared with
        // UUID.compareTo, even if the second entry is COMMON_UUID.
        return uuid.equals(schemeData.uuid) ? uuid.equals(schemeData2.uuid) ? 0 : 1 : schemeData.uuid.compareTo(schemeData2.uuid);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SchemeDataSet.class != obj.getClass()) {
            return false;
        }
        SchemeDataSet schemeDataSet = (SchemeDataSet) obj;
        return Objects.equals(this.schemeType, schemeDataSet.schemeType) && Arrays.equals(this.schemeDatas, schemeDataSet.schemeDatas);
    }

    public final int hashCode() {
        // Zero means not yet computed. A set whose real hash is zero is recomputed on every call.
        int i = this.cachedHash;
        if (i != 0) {
            return i;
        }
        String str = this.schemeType;
        int iHashCode = ((str == null ? 0 : str.hashCode()) * 31) + Arrays.hashCode(this.schemeDatas);
        this.cachedHash = iHashCode;
        return iHashCode;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.schemeType);
        parcel.writeTypedArray(this.schemeDatas, 0);
    }

    public SchemeDataSet(String str, boolean z, SchemeData... schemeDataArr) {
        this.schemeType = str;
        // When z is true the caller's array is cloned, so the in-place sort below does not reorder
        // the caller's copy. When z is false, the passed array itself is sorted and kept.
        schemeDataArr = z ? (SchemeData[]) schemeDataArr.clone() : schemeDataArr;
        this.schemeDatas = schemeDataArr;
        this.dataCount = schemeDataArr.length;
        Arrays.sort(schemeDataArr, this);
    }

    public SchemeDataSet(String str, ArrayList arrayList) {
        // toArray returns a new array that no one else holds, so no clone is needed.
        this(str, false, (SchemeData[]) arrayList.toArray(new SchemeData[0]));
    }
}
