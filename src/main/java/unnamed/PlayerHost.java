package unnamed;

/**
 * The player screen as its dialogs and deferred work reach it: refresh brings its controls up to
 * date, post runs work on its main thread after what is queued there.
 */
public interface PlayerHost {
    void refresh();

    void post(Runnable runnable);
}
