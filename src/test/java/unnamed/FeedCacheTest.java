package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The caches behind the home feed: cover images on disk (CoverImageLoader) and the audio home's shelf rows (BrowseHomeView). */
@RunWith(RobolectricTestRunner.class)
public class FeedCacheTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void coverCacheDropsTheLeastRecentlyUsedAndLeavesOtherFiles() throws Exception {
        File dir = folder.newFolder("images");
        File notes = new File(dir, "notes.txt");
        Files.write(notes.toPath(), new byte[5000]);
        File pending = new File(dir, CoroutineUtil.keyOf("x") + ".pending");
        Files.write(pending.toPath(), new byte[10]);
        DiskCache cache = new DiskCache(dir, 1000);
        assertTrue(cache.write("a", new byte[400]));
        // An interrupted write is cleared on first use; a file of another name is neither counted nor deleted.
        assertFalse(pending.exists());
        assertTrue(notes.exists());
        assertTrue(cache.write("b", new byte[400]));
        assertNotNull(cache.read("a"));
        assertTrue(cache.write("c", new byte[400]));
        assertNull(cache.read("b"));
        assertNotNull(cache.read("a"));
        assertEquals(400, cache.read("c").length);
        // Nothing empty or larger than the whole cache is kept.
        assertFalse(cache.write("d", new byte[1001]));
        assertFalse(cache.write("e", new byte[0]));
        // A smaller size from the settings evicts the oldest at once; size 0 turns the cache off.
        cache.setMaxSize(500);
        assertNull(cache.read("a"));
        assertNotNull(cache.read("c"));
        cache.setMaxSize(0);
        assertNull(cache.read("c"));
        assertTrue(notes.exists());
    }

    private static List rows(String title) {
        return Collections.singletonList(new MediaEntry(title.toLowerCase(), "movie", title, "", "", "", "8.4", "TMDB", false, 262144));
    }

    private static String title(List rows) {
        return ((MediaEntry) rows.get(0)).title;
    }

    @Test
    public void shelvesAreServedOnlyUnderTheCurrentCacheGeneration() throws Exception {
        File dir = folder.newFolder("audio-home");
        CacheSetting settings = new CacheSetting(900);
        ExpirySnapshot policy = settings.snapshot;
        RowCache cache = new RowCache(settings, dir);
        cache.save(3, rows("Jazz"), 60, policy);
        assertEquals("Jazz", title(cache.getRows(3)));
        assertTrue(cache.isFresh(3));
        // A new home refresh releases the shelf: still shown, no longer fresh, and so in the next run too.
        cache.release(3);
        assertFalse(cache.isFresh(3));
        assertEquals("Jazz", title(cache.getRows(3)));
        RowCache nextRun = new RowCache(settings, dir);
        nextRun.load(3);
        assertEquals("Jazz", title(nextRun.getRows(3)));
        assertFalse(nextRun.isFresh(3));
        // Clearing the API cache (settings) starts a new generation: older entries are not served and a
        // load that finishes under the old policy writes nothing.
        settings.snapshot = new ExpirySnapshot(900, policy.generation + 1);
        assertNull(cache.getRows(3));
        cache.save(4, rows("Rock"), 60, policy);
        assertNull(cache.getRows(4));
        assertFalse(new File(dir, "4.json").exists());
        // "As the script asks" keeps a shelf only when the script gives it a lifetime.
        CacheSetting scripted = new CacheSetting(-1);
        RowCache perScript = new RowCache(scripted, folder.newFolder("scripted"));
        perScript.save(1, rows("Pop"), 0, scripted.snapshot);
        assertNull(perScript.getRows(1));
        perScript.save(2, rows("Pop"), 30, scripted.snapshot);
        assertTrue(perScript.isFresh(2));
    }
}
