/*
 * Command object holding a target callback, an index range and a type byte. sendCommand hands the
 * target owner's controller stub, the index it is called with, and the stored fromIndex and
 * toIndex to RemoteCallback.dispatch.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteAction implements SessionCallback2 {
      public final byte type;
      public final VideoSurfaceCallback target;
      public final int fromIndex;
      public final int toIndex;

      public RemoteAction(VideoSurfaceCallback target, int fromIndex, int toIndex, byte type) {
         this.type = type;
         this.target = target;
         this.fromIndex = fromIndex;
         this.toIndex = toIndex;
      }

      @Override
      public final void sendCommand(RemoteCallback target, int index) throws RemoteException {
         // A RemoteException thrown by dispatch is not caught here and reaches whoever sent the
         // command.
         switch (this.type) {
            case 0:
               target.dispatch(this.target.owner.controllerStub, index,
                       this.fromIndex, this.toIndex);
               break;
            default:
               target.dispatch(this.target.owner.controllerStub, index,
                       this.fromIndex, this.toIndex);
         }
      }
   }
