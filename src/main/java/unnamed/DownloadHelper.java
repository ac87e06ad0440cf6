/*
 * Connects stored downloads to playback and to the download service. getManager lazily creates one
 * DownloadRepository rooted at files/downloads and keeps it in a volatile static. findLocalMedia
 * reads it without locking, but returns null until getManager has run once. buildLocalMedia turns
 * a finished task into a StreamSource for a local file, playDownload uses that to choose between
 * queueing audio and opening the video player, and startDownloadAction sends commands to
 * DownloadService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.DownloadService;
import dev.belsara.app.PlayerActivity;

import java.io.File;

public final class DownloadHelper {
    public static final DownloadHelper instance = new DownloadHelper();
    public static volatile DownloadRepository downloadManager;
    /**
     * A scope built from a SupervisorJobImpl, the IO dispatcher and a DownloadExceptionHandler. It
     * runs the recovery work launched when a service start fails.
     */
    public static final is_2 scope;

    static {
        SupervisorJobImpl job = new SupervisorJobImpl(null);
        scope = MediaUtils.newScope(ModuleJsonHelpers.G(job, IoDispatcher.k.G(1)).plus(new DownloadExceptionHandler(DefaultImpl2.INSTANCE)));
    }

    public static void startDownloadAction(Context context, String action, String taskId) {
        // When ReleaseClock rejects the context, a fixed message goes to Logger2.invalidArgument
        // and no service command is sent.
        if (!ReleaseClock.INSTANCE.isValid(context)) {
            Logger2.invalidArgument("\u6682\u65f6\u65e0\u6cd5\u6267\u884c\u6b64\u64cd\u4f5c");
            return;
        }
        Intent intent = new Intent(context, DownloadService.class)
                .setAction(action)
                .putExtra("task", taskId);
        try {
            // From API 26 the service is started through the foreground compat helper; older
            // releases use a plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
                AndroidHelper.startForegroundCompat(context, intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // On any start failure, a ContextJob with kind 1 is launched on the application
            // context, and then the exception is rethrown so the caller still sees the failure.
            AppHelpers.startAsyncDefault(scope, null, null, new ContextJob(context.getApplicationContext(), null, (byte) 1), 3);
            throw e;
        }
    }

    public static StreamSource buildLocalMedia(DownloadRepository manager, String taskId) {
        DownloadRequest task = (DownloadRequest) manager.items.get(taskId);
        // Any status other than "complete" counts as no usable task.
        if (task != null && !CoreHelpers.a(task.status, "complete")) {
            task = null;
        }
        // Only a finished download whose playable file exists and is not empty can be used.
        File file = task != null && ArrayCopies.asList(new String[]{"index.m3u8", "video.bin"}).contains(task.fileName)
                ? new File(manager.fileFor(taskId), task.fileName)
                : null;
        if (file != null && (!file.isFile() || file.length() <= 0L)) {
            file = null;
        }
        if (file == null) {
            return null;
        }
        String uri = Uri.fromFile(file).toString();
        EmptyMap2 headers = EmptyMap2.INSTANCE;
        DownloadRequest d = manager.get(taskId);
        String str = d != null ? d.mimeType : null;
        // A missing MIME type becomes an empty string.
        if (str == null) {
            str = "";
        }
        DownloadRequest current = manager.get(taskId);
        boolean audio;
        // The stream counts as audio if the task is flagged audioOnly, or else if its MIME type
        // begins with "audio/". For example, a video.bin with MIME type audio/mp4 counts as audio.
        if (current != null && current.audioOnly) {
            audio = true;
        } else {
            DownloadRequest latest = manager.get(taskId);
            String mime = latest != null ? latest.mimeType : null;
            audio = mime != null && StringUtils.startsWith(mime, "audio/", false);
        }
        return new StreamSource("\u672c\u5730\u4e0b\u8f7d", uri, "", headers, str, false, audio, 30688);
    }

    /**
     * Never creates the repository: a blank id, or a repository that getManager has not built yet,
     * both give null.
     */
    public static StreamSource findLocalMedia(String str) {
        DownloadRepository downloadRepository;
        StreamSource localMedia;
        if (StringUtils2.isBlank(str) || (downloadRepository = downloadManager) == null) {
            localMedia = null;
        } else {
            localMedia = buildLocalMedia(downloadRepository, str);
        }
        return localMedia;
    }

    /**
     * Synchronized so that concurrent first calls build only one repository. Later calls return
     * the stored one.
     */
    public final synchronized DownloadRepository getManager(Context context) {
        DownloadRepository downloadRepository = downloadManager;
        if (downloadRepository == null) {
            downloadRepository = new DownloadRepository(new File(context.getApplicationContext().getFilesDir(), "downloads"));
            downloadManager = downloadRepository;
        }
        return downloadRepository;
    }

    public final void playDownload(Context context, String taskId) {
        DownloadRequest task = getManager(context).get(taskId);
        if (task == null) {
            return;
        }
        String subtitle = task.subtitle;
        String title = task.title;
        // Tasks being deleted are ignored without any message.
        if (CoreHelpers.a(task.status, "deleting")) {
            return;
        }
        StreamSource localMedia = StringUtils2.isBlank(taskId) ? null : buildLocalMedia(getManager(context), taskId);
        // A missing, unfinished or empty local file shows a dialog instead of playing.
        if (localMedia == null) {
            DialogHelper.showMessageDialog(context, "\u672c\u5730\u6587\u4ef6\u4e0d\u53ef\u7528", "\u6587\u4ef6\u53ef\u80fd\u5df2\u88ab\u6e05\u7406\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\u3002");
            return;
        }
        // Audio goes to the playback queue under the key "download:<taskId>", with "title ·
        // subtitle" as its label.
        if (localMedia.audio) {
            PlaybackController.enqueuePlayback(context, StringFormat.concat(title, " \u00b7 ", subtitle), localMedia, "download:" + taskId, null, task.cover, false, false, "");
            return;
        }
        PlaybackController playbackController = PlaybackController.INSTANCE;
        DebugLog.writeLine("audio.pause_by_video", "");
        AudioPlaybackService audioPlaybackService = PlaybackController.service;
        // Before video starts, any running audio service is paused, its position saved and its
        // state published, so audio and video do not play at once.
        if (audioPlaybackService != null) {
            audioPlaybackService.playWhenReady = false;
            BasePlayer player = audioPlaybackService.player;
            if (player == null) {
                CoreHelpers.N("player");
                throw null;
            }
            player.m(false);
            audioPlaybackService.savePosition();
            audioPlaybackService.publishState();
        }
        // The player activity receives the task id rather than a file path, together with the
        // label and the key "download:<taskId>".
        context.startActivity(
                new Intent(context, PlayerActivity.class)
                        .putExtra("download_id", taskId)
                        .putExtra("title", title + " \u00b7 " + subtitle)
                        .putExtra("media_key", "download:" + taskId)
        );
    }
}
