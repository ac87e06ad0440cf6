/*
 * Wraps the Uri taken from a BundleHolder's field k, with equality and hash based only on that
 * Uri. FIELD_URI is "0", the base-36 text of zero.
 */
package unnamed;

import android.net.Uri;

public final class UriHolder {
   public static final String FIELD_URI;
   public final Uri uri;

   static {
      FIELD_URI = Integer.toString(0, 36);
   }

   public UriHolder(BundleHolder builder) {
      // The cast throws if k holds something other than a Uri; a null uri makes equals and
      // hashCode throw later.
      this.uri = (Uri)builder.k;
   }

   @Override
   public final boolean equals(Object object) {
      if(this != object) {
         return object instanceof UriHolder ? this.uri.equals(((UriHolder)object).uri) : false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return this.uri.hashCode() * 0x1F;
   }
}
