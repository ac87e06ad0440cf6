/*
 * Robolectric tests drive the icon picker on the main screen and the LauncherIconManager
 * singleton, then read back each alias component's enabled state from the package manager and the
 * "launcher_icon" entry of the "settings" preferences. The icon helper looks an entry up in ICONS
 * by id, state reads one alias's enabled setting, find walks the window's view tree, and await
 * polls a condition while running the main looper. The @Before hook runs before each test, so the
 * home feed's requests never leave this machine.
 */
package unnamed;

import org.junit.Before;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import dev.belsara.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Switching the launcher icon: one activity alias of the manifest is enabled per icon. */
@RunWith(RobolectricTestRunner.class)
public class LauncherIconTest {
    @Before
    public void keepHomeFeedOnThisMachine() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit();
    }

    @Test
    public void pickingATileSwitchesTheLauncherAlias() throws Exception {
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist before the menu action runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After this action the picker is looked up in the decor view; if find returns null, the
        // next field access fails with a NullPointerException rather than a clear assertion.
        new MenuAction(activity, (byte) 8).run();
        IconPickerView picker = find(activity.getWindow().getDecorView());
        LauncherIcon sea = icon("sea");
        ((IconViews) picker.optionViews.get(sea)).root.performClick();
        // The switch finishes later, so the test polls until busy clears, idling the main looper
        // on each pass so that posted work runs.
        await(() -> !picker.busy);

        assertEquals(sea, picker.currentIcon);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(activity, sea));
        // Every alias other than sea must be disabled, so exactly one alias stays enabled after
        // the switch.
        for (Object other : LauncherIconManager.ICONS) {
            if (!other.equals(sea)) assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(activity, (LauncherIcon) other));
        }
        assertEquals("sea", activity.getSharedPreferences("settings", 0).getString("launcher_icon", null));
        assertTrue(picker.currentLabel.getText().toString().contains(sea.label));
    }

    @Test
    public void refreshReconcilesTheStoredChoiceWithTheEnabledAliases() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LauncherIcon neon = icon("neon");
        // The app's start repairs the icon in the background; let it finish first.
        await(() -> context.getSharedPreferences("settings", 0).contains("launcher_icon"));
        // Classic (enabled by the manifest) and neon are both enabled, and neon is stored: neon stays.
        context.getSharedPreferences("settings", 0).edit().putString("launcher_icon", "neon").commit();
        // Classic is already enabled by the manifest, so this leaves two aliases enabled at once,
        // which refreshIcon must reduce to one.
        context.getPackageManager().setComponentEnabledSetting(LauncherIconManager.getComponentName(context, neon),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // With neon both stored and enabled, refreshIcon keeps neon and disables the other alias,
        // as the next line checks for classic.
        assertEquals(neon, LauncherIconManager.INSTANCE.refreshIcon(context));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(context, icon("classic")));
        // One enabled alias wins over a stale stored choice.
        context.getSharedPreferences("settings", 0).edit().putString("launcher_icon", "black").commit();
        assertEquals(neon, LauncherIconManager.INSTANCE.refreshIcon(context));
        assertEquals("neon", context.getSharedPreferences("settings", 0).getString("launcher_icon", null));
        // An icon that does not exist is refused and changes nothing.
        try {
            LauncherIconManager.INSTANCE.applyIcon(context, "gold");
            fail();
        } catch (IllegalStateException expected) {
        }
        // The refused id leaves the alias chosen before it enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(context, neon));
    }

    /**
     * Linear search by id over ICONS; an unknown id throws AssertionError carrying that id, so a
     * renamed icon fails here with its name.
     */
    private static LauncherIcon icon(String id) {
        for (Object icon : LauncherIconManager.ICONS) {
            if (((LauncherIcon) icon).id.equals(id)) return (LauncherIcon) icon;
        }
        throw new AssertionError(id);
    }

    private static int state(Context context, LauncherIcon icon) {
        ComponentName name = LauncherIconManager.getComponentName(context, icon);
        return context.getPackageManager().getComponentEnabledSetting(name);
    }

    /**
     * Depth-first, parent before children, returning the first IconPickerView found or null when
     * the tree has none.
     */
    private static IconPickerView find(View view) {
        if (view instanceof IconPickerView) return (IconPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IconPickerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The condition is checked before any idling, so one that already holds returns at once;
     * otherwise each pass runs the main looper and sleeps 10 ms, failing after 10 seconds.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
