/*
 * Runnable with two modes over a listener and a session record. Kind 0 stores and possibly applies
 * the record, then hands a kind-1 task to owner.a. Kind 1 cancels the record when the owner's j
 * field holds a FutureCancellation.
 */
package unnamed;

public final class ResponseTask implements Runnable {
    public final byte kind;
    public final ChangeListener owner;
    public final SessionRecord response;

    public ResponseTask(ChangeListener owner, SessionRecord response, byte b) {
        this.kind = b;
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ChangeListener owner = this.owner;
                SessionRecord response = this.response;
                owner.record = response;
                // The record is stored whether or not the owner is active; applyRecord runs only
                // when active is true.
                if (owner.active) {
                    owner.applyRecord(response);
                }
                owner.a(new ResponseTask(owner, response, (byte) 1), new OwnerCallback(owner, (byte) 1));
                return;
            }
            default: {
                AbstractFuture owner = this.owner;
                SessionRecord response = this.response;
                if (owner.j instanceof FutureCancellation) {
                    response.cancel();
                }
                return;
            }
        }
    }
}
