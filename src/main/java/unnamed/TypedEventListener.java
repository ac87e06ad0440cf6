/*
 * Forwards run(caller, sequence) to an EventSink, choosing the call by type. Type 1 calls
 * dispatchDirect; every other type calls dispatchWithCommand with a fixed command number and a
 * wrapped ErrorThrower of its own byte.
 */
package unnamed;

public final class TypedEventListener implements TypedListener {
    public final byte type;
    public final EventSink target;

    public TypedEventListener(EventSink target, byte b) {
        this.type = b;
        this.target = target;
    }

    @Override
    public final void run(MediaItem2 caller, int sequence) {
        // Type 0 sends command 11 with ErrorThrower 7, type 2 sends 3 with 11, type 3 sends 12
        // with 9, type 4 sends 1 with 6, type 5 sends 9 with 10, and any other type sends 7 with
        // 8.
        switch (this.type) {
            case 0:
                this.target.dispatchWithCommand(caller, sequence, 11, EventSink.wrapTask(new ErrorThrower((byte) 7)));
                return;
            case 1:
                this.target.dispatchDirect(caller, sequence);
                return;
            case 2:
                this.target.dispatchWithCommand(caller, sequence, 3, EventSink.wrapTask(new ErrorThrower((byte) 11)));
                return;
            case 3:
                this.target.dispatchWithCommand(caller, sequence, 12, EventSink.wrapTask(new ErrorThrower((byte) 9)));
                return;
            case 4:
                this.target.dispatchWithCommand(caller, sequence, 1, EventSink.wrapTask(new ErrorThrower((byte) 6)));
                return;
            case 5:
                this.target.dispatchWithCommand(caller, sequence, 9, EventSink.wrapTask(new ErrorThrower((byte) 10)));
                return;
            default:
                this.target.dispatchWithCommand(caller, sequence, 7, EventSink.wrapTask(new ErrorThrower((byte) 8)));
                return;
        }
    }
}
