package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A posted step whose kind says what it does; the target's type depends on the kind. It is the
 * Runnable handed to handlers, views, executors and threads for work that must run later or
 * elsewhere.
 */
public final class EofTask implements Runnable {
    public final byte kind;
    public final Object target;

    public EofTask(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A refresh posted after a source reported; refreshViews drops any other pending one.
                ((SearchResultsView) this.target).refreshViews();
                return;
            case 5: {
                // The column width changed: the strip's height and every item's width follow it.
                PosterStripView strip = (PosterStripView) this.target;
                ViewGroup.LayoutParams params = strip.getLayoutParams();
                if (params != null) {
                    params.height = strip.getPreferredHeight();
                    strip.setLayoutParams(params);
                }
                RecyclerView.Adapter adapter = strip.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 8: {
                // The first frame after execute: runs the action that is still pending, once.
                DrawFrameExecutor executor = (DrawFrameExecutor) this.target;
                Runnable action = executor.pendingAction;
                if (action != null) {
                    action.run();
                    executor.pendingAction = null;
                }
                return;
            }
            case 11: {
                // Releases the pre-acquired session on the playback thread, once.
                MainThreadPoster reference = (MainThreadPoster) this.target;
                if (reference.scheduled) {
                    return;
                }
                DrmSessionHandle session = reference.task;
                if (session != null) {
                    session.release(reference.callback);
                }
                reference.host.sessionReferences.remove(reference);
                reference.scheduled = true;
                return;
            }
            case 16:
                writeLogLine((String) this.target);
                return;
            case 18: {
                // Closing cancels the session's calls and its proxy, which may block: it runs on its own thread.
                DownloadSession session = (DownloadSession) this.target;
                if (session != null) {
                    session.close();
                }
                return;
            }
            case 25: {
                // mpv reported the end of the file; the player decides whether that ends playback.
                MpvEngine engine = (MpvEngine) this.target;
                if (!engine.released) {
                    engine.hooks.run();
                }
                return;
            }
            case 28: {
                // One relayout for all the requests made since it was posted.
                PlayerControls controls = (PlayerControls) this.target;
                controls.layoutPending = false;
                controls.relayout();
                return;
            }
            default:
                throw new IllegalStateException("EofTask kind " + this.kind);
        }
    }

    /**
     * Appends one line to the diagnostics store's current file, on the single writer thread. A line
     * that cannot be written (no store yet, or an I/O failure) is counted as dropped.
     */
    private static void writeLogLine(String line) {
        AnalyticsLogger store = DebugLog.logStore;
        if (store == null) {
            DebugLog.droppedCount.incrementAndGet();
            return;
        }
        synchronized (store) {
            File file = store.currentLogFile();
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                DebugLog.droppedCount.incrementAndGet();
            }
        }
    }
}
