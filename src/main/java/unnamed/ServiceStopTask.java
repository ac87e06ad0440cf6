package unnamed;

import android.os.Build;

import dev.belsara.app.DownloadService;

import java.util.ArrayList;

/**
 * Stops the download service from its own scope, off the main thread. Kind 1 pauses every active
 * task (pauseAllAndStop). Kind 0 runs when the system ends the foreground time: the active tasks
 * are paused with a note that the system paused them, and the service stops.
 */
public final class ServiceStopTask implements Function2 {
    public final DownloadService service;
    public final byte kind;

    public ServiceStopTask(DownloadService service, Object completion, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        DownloadService service = this.service;
        switch (kind) {
            case 0: {
                service.stopping = true;
                ArrayList active = new ArrayList();
                for (Object item : service.getDao().sortedItems()) {
                    String status = ((DownloadRequest) item).status;
                    if ("running".equals(status) || "queued".equals(status)) {
                        active.add(item);
                    }
                }
                for (Object item : active) {
                    service.getDao().update(((DownloadRequest) item).id, true, new TaskMapper((byte) 22));
                }
                service.releaseResources();
                if (Build.VERSION.SDK_INT >= 24) {
                    ConcurrentUtils.stopForegroundService(service);
                } else {
                    service.stopForeground(true);
                }
                service.stopSelf();
                break;
            }
            default:
                service.pauseAllAndStop();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
