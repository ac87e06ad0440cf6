package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects a media session's settings: the screen that it opens, its callback, layout and button
 * lists, extras and the bitmap loader for artwork. The caller builds the ControllerInfo from them
 * once built is set.
 */
public final class SessionBuilder {
    /** The screen-relative bitmap bounds, measured once per process. */
    public static final AtomicReference displaySizeCache = new AtomicReference();

    public final Context context;
    public final ControllablePlayer player;
    public PendingIntent sessionActivity;
    public SessionCallback callback;
    public List customLayout = Collections.EMPTY_LIST;
    public List mediaButtons = Collections.EMPTY_LIST;
    public List commandButtons = Collections.EMPTY_LIST;
    public Bundle sessionExtras = Bundle.EMPTY;
    public Bundle tokenExtras = Bundle.EMPTY;
    public DataSource dataSource;
    public boolean built;

    public SessionBuilder(Context context, ControllablePlayer player) {
        this.context = context;
        this.player = player;
    }
}
