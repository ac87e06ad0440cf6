package unnamed;

/**
 * Forwards every call to the wrapped map, so a subclass overrides only what it changes.
 */
public class ForwardingSeekMap implements SeekMap {
    public final SeekMapBase delegate;

    public ForwardingSeekMap(SeekMapBase delegate) {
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
    public SeekPointsBase e(long timeUs) {
        return this.delegate.e(timeUs);
    }

    @Override
    public long g() {
        return this.delegate.g();
    }
}
