/*
 * Handles a failure reported to the download service's coroutine handler: it logs the throwable,
 * marks the service as stopping, updates every running or queued download through the DAO, then
 * releases resources and stops the service.
 */
package unnamed;

import dev.belsara.app.DownloadService;

import java.util.ArrayList;

public final class DownloadPersistHandler extends ExceptionHandlerBase implements ExceptionHandler {
    public final DownloadService service;

    public DownloadPersistHandler(DownloadService downloadService) {
        super(DefaultImpl2.INSTANCE);
        this.service = downloadService;
    }

    @Override // unnamed.ExceptionHandler
    public final void handleException(Cancellation cancellation, Throwable throwable) {
        DebugLog.logError("download.persist", "", throwable);
        DownloadService downloadService = this.service;
        downloadService.stopping = true;
        // Any error while reading or updating downloads is swallowed so that releaseResources and
        // stopSelf still run.
        try {
            Iterable<DownloadRequest> all = downloadService.getDao().sortedItems();
            ArrayList arrayList = new ArrayList();
            for (Object entry : all) {
                DownloadRequest downloadRequest = (DownloadRequest) entry;
                if (ArrayCopies.asList(new String[]{"running", "queued"}).contains(downloadRequest.status)) {
                    arrayList.add(entry);
                }
            }
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                // Matching records are collected first and then updated one by one by id, each
                // with the same TaskMapper.
                downloadService.getDao().update(((DownloadRequest) arrayList.get(i)).id, false, new TaskMapper((byte) 23));
            }
        } catch (Throwable ignored) {
        }
        downloadService.releaseResources();
        downloadService.stopSelf();
    }
}
