/*
 * These tests drive the "我的" downloads list through the app instance, mock server and view helpers
 * of an EpisodeDownloadTest. A test queues episodes from the title page, opens the list, and acts
 * on a row or its menu through dialogs, awaiting each state change by its visible text. They cover
 * pausing and resuming a download with a single ranged request, deleting a row together with its
 * files, playing a finished row from a file: URL, and collapsing and expanding a title's group.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import dev.belsara.app.PlayerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The downloads list of the "我的" tab over an episode queued from its title page: a row pauses, its menu resumes, deletes and plays it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    private final EpisodeDownloadTest app = new EpisodeDownloadTest();

    @Before
    public void start() throws Exception {
        app.start();
        app.openApp();
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void aRowPausesAndResumesItsDownload() throws Exception {
        // With slow set, the 300000-byte video is sent 20000 bytes every 100 ms, about one and a
        // half seconds in all, which leaves time to pause the download partway.
        app.slow = true;
        // The list is open before the episode is queued, and shows it once it is.
        app.openDownloads();
        app.queue("1");
        app.openDownloads();
        // Paused once part of the file is in.
        choose(app.await(() -> EpisodeDownloadTest.first(app.root(), view -> "download-bytes".equals(view.getTag())
                && !((TextView) view).getText().toString().startsWith("0.0 MB")) == null ? null : EpisodeDownloadTest.find(app.root(), "第1集 · 下载中")), "暂停下载");
        // The row was rebound in place; its "⋯" button offers the actions of the paused item.
        app.await(() -> EpisodeDownloadTest.find(app.root(), "第1集 · 已暂停"));
        choose(EpisodeDownloadTest.first(app.root(), view -> String.valueOf(view.getContentDescription()).startsWith("管理下载")), "继续下载");
        app.await(() -> EpisodeDownloadTest.find(app.root(), "第1集 · 已完成 · 可离线观看"));
        // Resuming sends exactly one Range request, for the part that is not yet on disk, instead
        // of fetching the whole file again.
        assertEquals(app.ranges.toString(), 1, app.ranges.size());
        assertArrayEquals(EpisodeDownloadTest.VIDEO, Files.readAllBytes(new File(app.onlyTaskFiles(), "video.bin").toPath()));
    }

    @Test
    public void deletingARowRemovesItsFiles() throws Exception {
        app.queue("1");
        app.openDownloads();
        app.await(() -> EpisodeDownloadTest.find(app.root(), "第1集 · 已完成 · 可离线观看"));
        File files = app.onlyTaskFiles();
        assertTrue(files.isDirectory());
        choose(EpisodeDownloadTest.first(app.root(), view -> String.valueOf(view.getContentDescription()).startsWith("管理下载")), "删除下载");
        // The confirmation dialog is already open from the previous choice, so no view is tapped
        // before the label.
        choose(null, "删除任务和本地文件");
        // The probe returns null until the task's folder is gone and the row's text has left the
        // screen.
        app.await(() -> !files.exists() && EpisodeDownloadTest.find(app.root(), "第1集 · 已完成 · 可离线观看") == null ? true : null);
    }

    @Test
    public void aFinishedRowPlaysTheLocalFile() throws Exception {
        app.queue("1");
        app.openDownloads();
        EpisodeDownloadTest.click(app.await(() -> EpisodeDownloadTest.find(app.root(), "第1集 · 已完成 · 可离线观看")));
        Intent intent = app.await(() -> shadowOf(app.activity).getNextStartedActivity());
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the player from the started intent to read the address it would play.
        String url = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get().currentSource.url;
        assertTrue(url, url.startsWith("file:"));
        assertArrayEquals(EpisodeDownloadTest.VIDEO, Files.readAllBytes(new File(java.net.URI.create(url)).toPath()));
    }

    @Test
    public void aTitlesGroupCollapsesAndExpandsFromItsHeader() throws Exception {
        app.queue("1");
        app.queue("2");
        app.openDownloads();
        // The "⌄" header marks an expanded group. Tapping it collapses the group, and the header
        // then shows "›" with no status rows left below it.
        EpisodeDownloadTest.click(app.await(() -> EpisodeDownloadTest.find(app.root(), "Seven · 2 集 ⌄")));
        app.await(() -> EpisodeDownloadTest.find(app.root(), "Seven · 2 集 ›"));
        assertNull(EpisodeDownloadTest.first(app.root(), view -> "download-status".equals(view.getTag())));
        EpisodeDownloadTest.click(EpisodeDownloadTest.find(app.root(), "Seven · 2 集 ›"));
        app.await(() -> EpisodeDownloadTest.find(app.root(), "第1集 · 已完成 · 可离线观看"));
        app.await(() -> EpisodeDownloadTest.find(app.root(), "第2集 · 已完成 · 可离线观看"));
    }

    /** Taps view (a row, or nothing for a dialog already open), then label in the dialog that opens. */
    private void choose(View view, String label) {
        // A null view means the dialog that holds the label is already open.
        if (view != null) EpisodeDownloadTest.click(view);
        EpisodeDownloadTest.click(app.await(() -> EpisodeDownloadTest.find(EpisodeDownloadTest.dialog(), label)));
    }
}
