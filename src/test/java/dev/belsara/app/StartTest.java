package dev.belsara.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheMainScreenWithinTheReleaseWindow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The release clock lets the activity stay, and the main screen is laid out in its content.
        assertFalse(activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildCount() > 0);
    }
}
