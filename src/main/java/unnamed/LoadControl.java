package unnamed;

/**
 * The load control of the player engine: when to keep loading and when to start playing, and how
 * much to keep behind the playhead, for the player named by a PlayerTag. a: keep the back buffer
 * from a key frame; b: prepared; c: tracks selected; d: keep preloading a period; e: the
 * allocator; f: stopped; g: released; h: keep loading; i: back buffer length (us); j: start
 * playback.
 */
public interface LoadControl {
    boolean a(PlayerTag player);

    void b(PlayerTag player);

    void c(LoadControlParams params, TrackGroupArray groups, TrackSelection[] selections);

    boolean d(PlayerTag player, Timeline timeline, MediaPeriodId periodId, long durationUs);

    BufferAllocator e(PlayerTag player);

    void f(PlayerTag player);

    void g(PlayerTag player);

    boolean h(LoadControlParams params);

    long i(PlayerTag player);

    boolean j(LoadControlParams params);
}
