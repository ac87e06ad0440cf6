package unnamed;

/**
 * Kind 0 applies the state that waited for the controller's outstanding requests, with what its
 * update left out, doing nothing if there is none. Any other kind empties the controller's
 * pending requests.
 */
public final class ClearRunnable implements Runnable {
   public final byte kind;
   public final MediaSession2 session;

   public ClearRunnable(MediaSession2 session, byte kind) {
      this.kind = kind;
      this.session = session;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      MediaSession2 session = this.session;
      switch(kind) {
      case 0:
         ConfigState state = session.pendingState;
         if(state != null) {
            session.applyConfigUpdate(state, session.pendingUpdate);
         }

         return;
      default:
         session.pending.clear();
      }
   }
}
