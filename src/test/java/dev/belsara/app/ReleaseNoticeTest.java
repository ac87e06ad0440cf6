package dev.belsara.app;

import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ReleaseClock;
import unnamed.TokenValidity;

/** The beta notice, tested with the real clock (today is inside the beta window; it is never moved). */
@RunWith(RobolectricTestRunner.class)
public class ReleaseNoticeTest {
    @Before
    public void keepHomeFeedOnThisMachine() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit();
    }

    @Test
    public void aValidClockLetsTheMainScreenBuild() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TokenValidity.VALID, ReleaseClock.INSTANCE.checkClock(activity));
        assertFalse(activity.isFinishing());
        // The screen was built past the check, and no notice was opened.
        assertNotNull(activity.coordinator);
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            assertFalse(ReleaseNoticeActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void theReleaseCheckRunsOnceASecondWhileAScreenIsOpen() {
        BelsaRaApplication app = (BelsaRaApplication) RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The application's tick waits on the main looper; a second on it checks the screen in front and waits again.
        assertTrue(app.mainHandler.hasCallbacks(app.lifecycleHelper));
        long checked = ReleaseClock.savedElapsed;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ReleaseClock.savedElapsed > checked);
        assertTrue(app.mainHandler.hasCallbacks(app.lifecycleHelper));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theNoticeShowsAndItsOnlyButtonClosesTheApp() {
        ActivityController<ReleaseNoticeActivity> controller = Robolectric.buildActivity(ReleaseNoticeActivity.class).setup();
        ReleaseNoticeActivity notice = controller.get();
        // The notice itself is exempt from the check, so it can always show.
        assertTrue(ReleaseClock.INSTANCE.enforceRelease(notice));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("测试版到期", shadowOf(dialog).getMessage().toString());
        // Neither back nor an outside tap dismisses it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(notice.isFinishing());
        // A finishing screen is never let through.
        assertFalse(ReleaseClock.INSTANCE.enforceRelease(notice));
    }
}
