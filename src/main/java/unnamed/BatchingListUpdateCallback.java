package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Joins consecutive inserts, removals or changes into one call on wrapped. The open batch is of
 * type b (0 none, 1 insert, 2 remove, 3 change), starts at position c and spans d items, with
 * payload e for changes; a() sends it and closes it. DiffResult extends inserts and removals
 * itself through these fields.
 */
public final class BatchingListUpdateCallback {
    public final ListUpdateCallback wrapped;
    public int b;
    public int c = -1;
    public int d = -1;
    public Object e;

    public BatchingListUpdateCallback(ListUpdateCallback wrapped) {
        this.wrapped = wrapped;
    }

    public final void a() {
        switch (this.b) {
            case 1:
                this.wrapped.onInserted(this.c, this.d);
                break;
            case 2:
                this.wrapped.onRemoved(this.c, this.d);
                break;
            case 3:
                this.wrapped.onChanged(this.c, this.d, this.e);
                break;
            default:
                return;
        }
        this.e = null;
        this.b = 0;
    }

    /** A change of count items from position; it joins an open change batch it touches with the same payload. */
    public final void b(int position, int count, Object payload) {
        if (this.b == 3 && position <= this.c + this.d && position + count >= this.c && this.e == payload) {
            int end = Math.max(this.c + this.d, position + count);
            this.c = Math.min(position, this.c);
            this.d = end - this.c;
            return;
        }
        a();
        this.c = position;
        this.d = count;
        this.e = payload;
        this.b = 3;
    }

    public final void c(int fromPosition, int toPosition) {
        a();
        this.wrapped.onMoved(fromPosition, toPosition);
    }
}
