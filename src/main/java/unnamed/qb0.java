package unnamed;

/**
 * Forwards every call to the wrapped map, so a subclass overrides only what it changes.
 */
public class qb0 implements SeekMap {
    public final bz1 delegate;

    public qb0(bz1 delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean c() {
        return this.delegate.c();
    }

    @Override
    public boolean d() {
        return this.delegate.d();
    }

    @Override
    public az1 e(long timeUs) {
        return this.delegate.e(timeUs);
    }

    @Override
    public long g() {
        return this.delegate.g();
    }
}
