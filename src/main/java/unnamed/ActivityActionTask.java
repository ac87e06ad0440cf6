/*
 * Runs one MainActivity action per task: run switches on actionId and either calls an activity
 * method for its side effect, reads or migrates SharedPreferences, builds a helper object, or
 * builds a whole sheet dialog. Only the activity and the id are kept, so running the same task
 * again repeats the action, and the objects from ids 5 and 7 are built anew on each run. Any id
 * the switch does not list, negative bytes included, falls to the default branch, which shows the
 * danmaku service sheet. Choices made in the dialogs built here go to MainActivityActionHandler
 * and the listener objects created alongside them.
 */
package unnamed;

import kotlin.Unit;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.MainActivity;

import java.io.File;
import java.util.List;

/**
 * Runs one MainActivity action chosen by actionId. Most ids return Unit.INSTANCE, but ids 3,
 * 5, 6, 7, 17 and 28 return a value, so a caller must know which id it built before it uses the
 * result. Ids 0, 2 and 4 all run handleBackPress.
 */
public final class ActivityActionTask implements Task {
    /**
     * Selects the switch branch in run; ids from 0 to 28 each have their own case and every other
     * byte value reaches default.
     */
    public final byte actionId;
    public final MainActivity activity;

    public ActivityActionTask(MainActivity mainActivity, byte b) {
        this.actionId = b;
        this.activity = mainActivity;
    }

    /**
     * Each case returns straight away, so exactly one action runs per call.
     */
    @Override
    public final Object run() {
        MainActivity mainActivity = this.activity;
        // Shared return value for every branch that has nothing else to give back.
        Unit unit = Unit.INSTANCE;
        switch (this.actionId) {
            case 0: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.handleBackPress();
                return unit;
            }
            // Case 1 is the only case that calls navigateBack rather than handleBackPress.
            case 1: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.navigateBack();
                return unit;
            }
            case 2: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.handleBackPress();
                return unit;
            }
            case 3: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                SharedPreferences sharedPreferences = mainActivity.sharedPrefs();
                // A missing key falls back to 900 seconds here.
                int storedSeconds = sharedPreferences.getInt("api_cache_seconds", 900);
                // Boxed so the value can be tested against CacheSetting.validSeconds; a stored
                // value not in that set is dropped to null.
                Integer seconds = storedSeconds;
                if (!CacheSetting.validSeconds.contains(seconds))
                    seconds = null;
                // Example: a stored 42 that is not in validSeconds becomes null and yields a
                // CacheSetting of 900, while a listed value passes through unchanged.
                return new CacheSetting(seconds != null ? seconds.intValue() : 900);
            }
            case 4: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.handleBackPress();
                return unit;
            }
            case 5: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                return new WebPageLoader2(mainActivity, mainActivity.getSessionState());
            }
            case 6: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                // Returns whatever the activity's page field holds at this moment, with no copy.
                return mainActivity.page;
            }
            case 7: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                File file = null;
                // Rule checks are cached only in debuggable builds
                if ((mainActivity.getApplicationInfo().flags & 2) != 0)
                    file = new File(mainActivity.getCacheDir(), "web-rule-check");
                // With a non-debuggable build the file stays null and RuleSiteClient gets no cache
                // location.
                return new RuleSiteClient(file, new ActivityFetchCoroutine(mainActivity, null), null, 4);
            }
            case 8: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showSettingsPanel();
                return unit;
            }
            case 9: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showCacheSettings();
                return unit;
            }
            case 10: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showDanmakuSettings();
                return unit;
            }
            case 11: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showSettingsMenu();
                return unit;
            }
            case 12: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.buildCacheSection();
                return unit;
            }
            case 13: {
                // Case 13 reads the coordinator field rather than calling a method, so it can
                // still be null.
                BackupRestoreManager backupRestoreManager = mainActivity.coordinator;
                if (backupRestoreManager == null) {
                    Checks.throwUninitialized("backupController");
                    // Makes the branch end abruptly even if throwUninitialized returns; in that
                    // case Java raises a NullPointerException here.
                    throw null;
                }
                backupRestoreManager.showBackupDialog();
                return unit;
            }
            case 14: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                // Opens a fixed external address through the activity's browser helper.
                mainActivity.openInBrowser("https://t.me/example_channel");
                return unit;
            }
            case 15: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                String versionName;
                try {
                    // Looks up this app's own package, so the name lookup concerns the running
                    // package.
                    versionName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException is checked, so sneakyThrow lets it leave run
                    // unwrapped; the outer throw lets Java see that versionName is assigned on
                    // every path that continues.
                    throw sneakyThrow(e);
                }
                // A null versionName leaves the title as "BelsaRa " followed by nothing.
                mainActivity.showAlert("BelsaRa ".concat(versionName != null ? versionName : ""),
                        "\u53d1\u73b0\u559c\u6b22\u7684\u5f71\u89c6\uff0c\u7559\u4f4f\u60f3\u770b\u7684\u6545\u4e8b\u3002\n\nThis product uses the TMDB API but is not endorsed or certified by TMDB.");
                return unit;
            }
            case 16: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                // Three fixed entries; the dialog opens with index 0 selected, and the pick goes
                // to a MainActivityActionHandler built with id 8.
                List options = CollectionUtils.listOf(new String[]{"\u67e5\u770b\u65e5\u5fd7", "\u5bfc\u51fa\u65e5\u5fd7", "\u6e05\u7a7a\u65e5\u5fd7"});
                MainActivityActionHandler actionHandler = new MainActivityActionHandler(mainActivity, (byte) 8);
                MainActivity.showOptionsDialog(mainActivity, mainActivity, "\u8bca\u65ad\u65e5\u5fd7", options, 0, null, actionHandler, 24);
                return unit;
            }
            case 17: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                // Mode 0 is Context.MODE_PRIVATE, and this reads the same "settings" file on every
                // call.
                SharedPreferences sharedPreferences2 = mainActivity.getSharedPreferences("settings", 0);
                // Migrate the legacy danmaku switch to the current key
                if (sharedPreferences2.contains("hongguo_danmaku_enabled")) {
                    SharedPreferences.Editor edit = sharedPreferences2.edit();
                    // A value already under the current key wins. The legacy value is copied only
                    // when the current key is missing, and the legacy key is removed in both
                    // cases. Example: legacy true with current false keeps false and drops the
                    // legacy key.
                    if (!sharedPreferences2.contains("danmaku_enabled"))
                        edit.putBoolean("danmaku_enabled", sharedPreferences2.getBoolean("hongguo_danmaku_enabled", false));
                    edit.remove("hongguo_danmaku_enabled");
                    // apply writes in the background, so the preferences returned next already
                    // hold the change in memory, and later calls skip this block because the
                    // legacy key is gone.
                    edit.apply();
                }
                return sharedPreferences2;
            }
            case 18: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                // Same dialog form as case 16, with three license entries and a handler built with
                // id 14.
                List licenses = CollectionUtils.listOf(new String[]{"JS \u8fd0\u884c\u65f6\u4e0e\u754c\u9762\u7ec4\u4ef6", "MPV / FFmpeg \u4e0e\u6e90\u7801\u8bf4\u660e", "GPLv3"});
                MainActivityActionHandler actionHandler = new MainActivityActionHandler(mainActivity, (byte) 14);
                MainActivity.showOptionsDialog(mainActivity, mainActivity, "\u5f00\u6e90\u8bb8\u53ef", licenses, 0, null, actionHandler, 24);
                return unit;
            }
            case 19: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showSourcePicker();
                return unit;
            }
            case 20: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showTmdbSettings();
                return unit;
            }
            case 21: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.startBackgroundTask(false);
                return unit;
            }
            case 22: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showJsonSource();
                return unit;
            }
            case 23: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showSourceMenu("js");
                return unit;
            }
            case 24: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.openVodSources();
                return unit;
            }
            case 25: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showM3uSources();
                return unit;
            }
            case 26: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.buildPlayerSettings();
                return unit;
            }
            case 27: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.showGestureSettings();
                return unit;
            }
            case 28: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                // Unlike case 17, the favorites preferences are returned with no migration step.
                return mainActivity.getSharedPreferences("favorites", 0);
            }
            default: {
                int marginDp = MainActivity.BASE_MARGIN_DP;
                // The stored danmaku config supplies the address that prefills the input field.
                DrawableFactory drawableFactory = DrawableFactory.instance;
                // Handed to the save action below as a follow-up task.
                ActionTask3 actionTask3 = new ActionTask3(mainActivity, (byte) 10);
                DanmakuConfig config = drawableFactory.loadConfig(mainActivity);
                SheetDialog sheetDialog = new SheetDialog(mainActivity, "\u5f39\u5e55\u670d\u52a1", null, 12);
                TextView addressLabel = AppHelpers.createDefaultTextView(mainActivity, "\u670d\u52a1\u5730\u5740", 12.0f, MediaUtils.secondaryTextColor(), 8);
                addressLabel.setPadding(AppHelpers.dpToPx(mainActivity, 4), 0, 0, AppHelpers.dpToPx(mainActivity, 8));
                sheetDialog.focusLayout.addView(addressLabel);
                // Single input for the service address, prefilled from config.address.
                EditText editText = new EditText(mainActivity);
                editText.setText(config.address);
                editText.setHint("\u7c98\u8d34\u5f39\u5f39play\u517c\u5bb9\u670d\u52a1\u5730\u5740");
                editText.setTextSize(14.0f);
                editText.setTextColor(MediaUtils.getTextColor());
                editText.setHintTextColor(MediaUtils.secondaryTextColor());
                editText.setBackground(DrawableFactory.createBackground(16, mainActivity, false));
                editText.setPadding(AppHelpers.dpToPx(mainActivity, 14), AppHelpers.dpToPx(mainActivity, 12), AppHelpers.dpToPx(mainActivity, 14), AppHelpers.dpToPx(mainActivity, 12));
                editText.setInputType(524305);
                editText.setMinHeight(AppHelpers.dpToPx(mainActivity, 56));
                editText.setMaxLines(2);
                // Caps the address at 4096 characters; longer pasted text is cut.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4096)});
                // The autofill framework arrived in API 26, so older devices skip this call.
                if (Build.VERSION.SDK_INT >= 26)
                    AndroidHelper.disableAutofillExcludingDescendants(editText);
                sheetDialog.focusLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
                TextView hintLabel = AppHelpers.createDefaultTextView(mainActivity, "\u652f\u6301\u5f39\u5f39play\u517c\u5bb9\u63a5\u53e3", 12.0f, MediaUtils.secondaryTextColor(), 8);
                hintLabel.setPadding(AppHelpers.dpToPx(mainActivity, 4), AppHelpers.dpToPx(mainActivity, 8), 0, 0);
                sheetDialog.focusLayout.addView(hintLabel);
                TextView statusLabel = AppHelpers.createDefaultTextView(mainActivity, "", 12.0f, MediaUtils.secondaryTextColor(), 8);
                // 8 is View.GONE, so the status line takes no space until it is made visible; both
                // buttons receive it.
                statusLabel.setVisibility(8);
                statusLabel.setPadding(AppHelpers.dpToPx(mainActivity, 4), AppHelpers.dpToPx(mainActivity, 10), 0, 0);
                sheetDialog.focusLayout.addView(statusLabel);
                // One holder is shared by the test button's handler and the dismiss callback, so
                // state set by a test is visible when the sheet closes.
                CatalogueHolder holder = new CatalogueHolder();
                LinearLayout buttonRow = AppHelpers.createHorizontalRow(mainActivity);
                buttonRow.setPadding(0, AppHelpers.dpToPx(mainActivity, 12), 0, 0);
                TextView testButton = AppHelpers.createActionButton(mainActivity, "\u6d4b\u8bd5\u63a5\u53e3", false, new LazyFactory((byte) 8));
                testButton.setMinHeight(AppHelpers.dpToPx(mainActivity, 48));
                testButton.setTextSize(14.0f);
                testButton.setOnClickListener(new ClickHandler(holder, statusLabel, testButton, mainActivity, editText));
                // Width 0 with weight 1 on both buttons splits the row evenly; the right margin
                // leaves a 10dp gap between them.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(mainActivity, 48), 1.0f);
                layoutParams.rightMargin = AppHelpers.dpToPx(mainActivity, 10);
                buttonRow.addView(testButton, layoutParams);
                // DanmakuAction gets the field, the activity, the sheet, the follow-up task and
                // the status line, so saving can read the address and update or close the sheet.
                TextView saveButton = AppHelpers.createActionButton(mainActivity, "\u4fdd\u5b58", true, new DanmakuAction(editText, mainActivity, sheetDialog, actionTask3, statusLabel));
                saveButton.setMinHeight(AppHelpers.dpToPx(mainActivity, 48));
                saveButton.setTextSize(14.0f);
                buttonRow.addView(saveButton, new LinearLayout.LayoutParams(0, AppHelpers.dpToPx(mainActivity, 48), 1.0f));
                // The labels and the field go into focusLayout, while the button row goes into
                // bodyLayout.
                sheetDialog.bodyLayout.addView(buttonRow);
                sheetDialog.onDismissCallback = new ViewSelector(holder, (byte) 0);
                // The sheet is shown only after every view and callback is attached.
                sheetDialog.show();
                return unit;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original checked exception propagates unchanged without any wrapper.
        throw (T) thrown;
    }
}
