package unnamed;

/**
 * The folds that merge a parent's coroutine context into a child's. kind 2 tells whether any
 * element has to be copied for the child; kinds 3 (the parent's side) and 4 (the child's side)
 * add each element to the context built so far, as it is.
 */
public final class ContextFold implements Function2 {
    public final byte kind;

    public ContextFold(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object accumulated, Object element) {
        switch (this.kind) {
            case 2:
                // No element needs a copy of its own, so the answer stays the initial one.
                return (Boolean) accumulated;
            case 3:
            case 4:
                return ((Cancellation) accumulated).plus((Cancellation) element);
            default:
                throw new IllegalStateException("ContextFold kind " + this.kind);
        }
    }
}
