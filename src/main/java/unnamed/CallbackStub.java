/*
 * Binder stub that takes one incoming transaction carrying a result code and an optional Bundle,
 * and passes both to the wrapped CallbackReceiver. The constructor registers this object under the
 * interface descriptor, so a query in the same process returns the stub itself.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements IRemoteCallback {
   public static final int VERSION = 0;
   public final CallbackReceiver callback;

   public CallbackStub(CallbackReceiver callback) {
      super();
      this.callback = callback;
      this.attachInterface(this, IRemoteCallback.DESCRIPTOR);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = IRemoteCallback.DESCRIPTOR;
      // Descriptor checks apply only to application call codes from 1 up to but not including
      // 0x1000000; system codes, such as the descriptor query below, skip them.
      if (1 <= code && code < 16777216) {
         data.enforceInterface(descriptor);
      }

      // Interface descriptor query.
      if (code == 1598968902) {
         reply.writeString(descriptor);
         return true;
      } else {
         switch (code) {
            case 1:
               // Fields are read in the order the caller wrote them: the int first, then a typed
               // Bundle that may be null; no reply is written.
               int resultCode = data.readInt();
               Bundle bundle = data.readTypedObject(Bundle.CREATOR);
               this.send(resultCode, bundle);
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }
   }

   @Override
   public final void send(int code, Bundle bundle) {
      this.callback.onResult(code, bundle);
   }
}
