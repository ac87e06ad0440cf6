package unnamed;

/**
 * Told on the loader's thread once a released loader has finished its last load.
 */
public interface ReleaseCallback {
    void onLoaderReleased();
}
