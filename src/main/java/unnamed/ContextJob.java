package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Jobs that need only a context, picked by kind. Kind 1 runs when the download service could not
 * be started: the tasks waiting for it are paused with a note to retry from the app, so none stays
 * queued or running with nothing to run it.
 */
public final class ContextJob implements Function2 {
    public final Context context;
    public final byte kind;

    public ContextJob(Context context, Object completion, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        switch (kind) {
            default: {
                DownloadRepository repository = DownloadHelper.instance.getManager(context);
                ArrayList active = new ArrayList();
                for (Object item : repository.sortedItems()) {
                    String status = ((DownloadRequest) item).status;
                    if ("running".equals(status) || "queued".equals(status)) {
                        active.add(item);
                    }
                }
                for (Object item : active) {
                    repository.update(((DownloadRequest) item).id, true, new TaskMapper((byte) 25));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
