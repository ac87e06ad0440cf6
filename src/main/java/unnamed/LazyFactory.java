/*
 * Builds a value chosen by the kind byte on each run call. Kind 0 gives a random integer, kind 11
 * builds an input-method field cleaner by reflection, and kind 16 returns the shared empty list.
 * Kind 23 gives a new RangeFetcher, and kinds 27 and 28 a new TmdbConfiguration. Any kind above 28
 * or below 0 gives a new LinkedHashMap.
 */
package unnamed;

import kotlin.Unit;
import android.view.inputmethod.InputMethodManager;

import dev.belsara.app.ArtworkActivity;
import dev.belsara.app.MainActivity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * Builds one value per call, chosen by kind. Kinds 1-10, 12-15, 17-22 and 24-26 all return the
 * shared Unit.INSTANCE value. The other kinds build a fresh object on each call.
 */
public final class LazyFactory implements Task {

    public final byte kind;

    public LazyFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object run() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                kotlin.random.Random randomSource = kotlin.random.Random.Default;
                // nextInt(2147418112) yields 0 to 2147418111, and adding 65536 gives 65536 to
                // 2147483647, which is Integer.MAX_VALUE. The result is never below 65536 and
                // never overflows.
                return randomSource.nextInt(2147418112) + 65536;
            }
            case 1: {
                int baseMargin = ArtworkActivity.sharedFlags;
                return unit;
            }
            case 2: {
                int baseMargin = ArtworkActivity.sharedFlags;
                return unit;
            }
            case 3: {
                int baseMargin = ArtworkActivity.sharedFlags;
                return unit;
            }
            case 4: {
                int baseMargin = ArtworkActivity.sharedFlags;
                return unit;
            }
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return unit;
            case 11: {
                // Falls back to a no-op cleaner when the private IMM fields are missing.
                FieldAccessor cleaner;
                try {
                    // Each private field is looked up and made accessible in turn. Only
                    // NoSuchFieldException leads to the fallback.
                    Field declaredField = InputMethodManager.class.getDeclaredField("mServedView");
                    declaredField.setAccessible(true);
                    Field declaredField2 = InputMethodManager.class.getDeclaredField("mNextServedView");
                    declaredField2.setAccessible(true);
                    Field declaredField3 = InputMethodManager.class.getDeclaredField("mH");
                    declaredField3.setAccessible(true);
                    // Argument order is the handler field, then the served view, then the next
                    // served view.
                    cleaner = new ReflectiveServedViewCleaner(declaredField3, declaredField, declaredField2);
                } catch (NoSuchFieldException e) {
                    cleaner = EmptyRule.INSTANCE;
                }
                return cleaner;
            }
            case 12:
            case 13:
            case 14:
            case 15:
                return unit;
            case 16:
                // Returns the same shared empty list instance on every call.
                return TypedEmptyList.j;
            case 17: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                return unit;
            }
            case 18: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                return unit;
            }
            case 19: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                return unit;
            }
            case 20: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                return unit;
            }
            case 21: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                return unit;
            }
            case 22: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                return unit;
            }
            case 23: {
                int baseMargin = MainActivity.BASE_MARGIN_DP;
                return new RangeFetcher();
            }
            case 24:
            case 25:
            case 26:
                return unit;
            case 27:
                return new TmdbConfiguration();
            case 28:
                return new TmdbConfiguration();
            default:
                // Any unlisted kind, negative bytes included, gets a new empty map whose insertion
                // order is kept.
                return new LinkedHashMap<>();
        }
    }
}
