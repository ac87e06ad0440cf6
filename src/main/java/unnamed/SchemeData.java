/*
 * Parcelable value that holds a UUID, an optional license URL, a MIME type and a byte array, with
 * field-wise equality and a lazily cached hash. writeToParcel writes the UUID's high and low
 * longs, then the license URL, the MIME type and the data. The Parcel constructor reads them back
 * in the same order, so the two must change together. CREATOR comes from TypedParcelCreator with
 * type 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class SchemeData implements Parcelable {
   public static final Parcelable.Creator<SchemeData> CREATOR;
   public int cachedHashCode;
   public final byte[] data;
   public final String licenseUrl;
   public final String mimeType;
   public final UUID uuid;

   static {
      CREATOR = new TypedParcelCreator(((byte)2));
   }

   public SchemeData(Parcel parcel) {
      this.uuid = new UUID(parcel.readLong(), parcel.readLong());
      this.licenseUrl = parcel.readString();
      String mimeTypeValue = parcel.readString();
      String utilConstant = EngineUtil.a;
      // The parcel path keeps the MIME type as read. The other constructor runs it through
      // MimeTypes.normalizeMimeType.
      this.mimeType = mimeTypeValue;
      this.data = parcel.createByteArray();
   }

   public SchemeData(UUID uuid, String licenseUrl, String mimeType, byte[] data) {
      // uuid and mimeType must be non-null, since getClass throws on null; licenseUrl and data may
      // be null.
      uuid.getClass();
      this.uuid = uuid;
      this.licenseUrl = licenseUrl;
      mimeType.getClass();
      this.mimeType = MimeTypes.normalizeMimeType(mimeType);
      this.data = data;
   }

   public final boolean matchesUuid(UUID other) {
      // When the uuid equals Constants.COMMON_UUID, other is never checked.
      return Constants.COMMON_UUID.equals(this.uuid) || other.equals(this.uuid);
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final boolean equals(Object object) {
      // The type test runs before the identity test, and null yields false.
      if(!(object instanceof SchemeData)) {
         return false;
      }
      if(object == this) {
         return true;
      }
      return Objects.equals(this.licenseUrl, ((SchemeData)object).licenseUrl) && Objects.equals(this.mimeType, ((SchemeData)object).mimeType) && Objects.equals(this.uuid, ((SchemeData)object).uuid) && Arrays.equals(this.data, ((SchemeData)object).data);
   }

   @Override
   public final int hashCode() {
      // Zero means not yet computed, so a hash that really is zero is recomputed on every call.
      int hash = this.cachedHashCode;
      if(hash == 0) {
         String url = this.licenseUrl;
         // Combines the uuid, licenseUrl (0 when null) and mimeType with multiplier 31, then adds
         // the content hash of data.
         return this.cachedHashCode = Arrays.hashCode(this.data) + StringFormat.c((this.uuid.hashCode() * 0x1F + (url == null ? 0 : url.hashCode())) * 0x1F, this.mimeType, 0x1F);
      }
      return hash;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeLong(this.uuid.getMostSignificantBits());
      parcel.writeLong(this.uuid.getLeastSignificantBits());
      parcel.writeString(this.licenseUrl);
      parcel.writeString(this.mimeType);
      parcel.writeByteArray(this.data);
   }
}
