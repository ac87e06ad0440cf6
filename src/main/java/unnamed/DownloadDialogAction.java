package unnamed;

import kotlin.Unit;

/**
 * The answer to a download's confirmation picker. Only the first choice acts: kind 0 restarts the
 * download from scratch (its old files are dropped), kind 1 deletes the task with its files. The
 * second choice keeps everything as it is.
 */
public final class DownloadDialogAction implements Callback2 {
    public final byte kind;
    public final DownloadListView view;
    public final DownloadRequest request;

    public DownloadDialogAction(DownloadListView view, DownloadRequest request, byte kind) {
        this.kind = kind;
        this.view = view;
        this.request = request;
    }

    @Override
    public final Object invoke(Object choice) {
        if (((Integer) choice).intValue() == 0) {
            this.view.startDownload(this.kind == 0 ? "restart" : "delete", this.request.id);
        }
        return Unit.INSTANCE;
    }
}
