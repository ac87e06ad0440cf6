/*
 * Binder proxy that sends a result code and a Bundle, which may be null, to a remote
 * IRemoteCallback as transaction code 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BundleSenderProxy implements IRemoteCallback {

      public IBinder remote;

      @Override
      public final IBinder asBinder() {
         return this.remote;
      }

      @Override
      public final void send(int resultCode, Bundle resultData) throws RemoteException {
         Parcel data = Parcel.obtain();
         try {
            data.writeInterfaceToken(IRemoteCallback.DESCRIPTOR);
            data.writeInt(resultCode);
            data.writeTypedObject(resultData, 0);
            // Flag 1 makes the call one-way, so no reply parcel is passed and the method returns
            // without waiting for the remote side.
            remote.transact(1, data, null, 1);
         } finally {
            data.recycle();
         }
      }
   }
