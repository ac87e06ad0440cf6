/*
 * A parcelable result receiver. Results go to the attached remote IRemoteCallback when there is
 * one, and parceling a local instance writes the binder of a stub that wraps this object.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class CallbackReceiver implements Parcelable {
   public static final Parcelable.Creator<CallbackReceiver> CREATOR = new TypedParcelCreator((byte)21);
   public IRemoteCallback listener;

   /**
    * Empty here; subclasses override it to handle results.
    */
   public void onResult(int resultCode, Bundle data) {
   }

   public final void notifyResult(int resultCode, Bundle data) {
      IRemoteCallback listener = this.listener;
      if (listener != null) {
         try {
            listener.send(resultCode, data);
         } catch (RemoteException e) {
            // the remote side is gone; nothing to deliver to
         }
      }
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The lock makes concurrent writes create only one CallbackStub, so every parcel carries the
      // same binder.
      synchronized (this) {
         IRemoteCallback listener = this.listener;
         if (listener == null) {
            listener = new CallbackStub(this);
            this.listener = listener;
         }
         parcel.writeStrongBinder(listener.asBinder());
      }
   }
}
