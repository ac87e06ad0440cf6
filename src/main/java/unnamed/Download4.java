package unnamed;

import dev.belsara.app.DownloadService;

/**
 * Lazy values of the download service, picked by kind. Kind 5 is the service's repository: the
 * process-wide one that the download list uses too, so both see the same tasks.
 */
public final class Download4 implements Task {
    public final DownloadService service;
    public final byte kind;

    public Download4(DownloadService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object run() {
        switch (kind) {
            default:
                return DownloadHelper.instance.getManager(service);
        }
    }
}
