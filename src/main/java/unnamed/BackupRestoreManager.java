/*
 * Backs up and restores the app's SharedPreferences files as one JSON object whose top-level keys
 * are file names and whose values map preference keys to values. buildBackup dumps each listed
 * file, keeps the keys BackupFormat.isValidSetting accepts, turns string sets into arrays and
 * strips headers from favorites entries. applyBackup writes such an object back, using the file
 * name and the int and float key sets to recover numeric types that JSON does not keep. The static
 * busy flag gates the dialogs and the start of the restore and export tasks, which run in one
 * static scope shared by every instance, while lock serialises the rollback of an interrupted
 * restore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import dev.belsara.app.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackupRestoreManager {
   /**
    * Monitor taken by initialize and init, so two rollbacks never run applyJson at the same time.
    */
   public static final DrawableFactory lock = new DrawableFactory((byte)28);
   public static final TaskScope scope;
   /**
    * Checked by the constructor, the dialogs and both task starters; when true they do nothing.
    * Volatile so a write from another thread is seen at once.
    */
   public static volatile boolean busy;
   /**
    * Set by initialize when its rollback fails, and cleared by init once a rollback succeeds.
    */
   public static volatile boolean restoring;
   public static volatile long lastRunMillis;
   /**
    * Weak references to managers, so this static list does not by itself keep an activity alive.
    */
   public static final ArrayList instances;
   /**
    * When non-null while nothing is busy, a new manager marks its activity's intent with
    * backup_restore_open_settings.
    */
   public static RestoreResult pendingState;
   public final List prefFileNames;
   public final MainActivity activity;
   public final DispatchLambda listener;
   public final Set intPrefKeys;
   public final Set floatPrefKeys;
   /**
    * Last progress sheet; showRestoreProgress reuses it while it is still up.
    */
   public SheetDialog progressDialog;
   public boolean pending;
   public final ConfigStore importLauncher;
   public final ConfigStore exportLauncher;

   static {
      // One job and scope for the class, shared by every manager.
      ChainTail job = Dispatchers2.newJob();
      scope = MediaUtils.newScope(CoroutineUtil.combine(job, MainDispatcherLoader.dispatcher));
      instances = new ArrayList();
   }

   public BackupRestoreManager(MainActivity activity, DispatchLambda listener) {
      this.activity = activity;
      this.listener = listener;
      ArrayList list = instances;
      // Prunes the list with the TaskMapper kind 2 predicate before adding a weak reference to
      // this manager.
      kotlin.collections.CollectionsKt.removeAll(list, (kotlin.jvm.functions.Function1) new TaskMapper((byte)2));
      list.add(new WeakReference(this));
      if (!busy && pendingState != null) {
         activity.getIntent().putExtra("backup_restore_open_settings", true);
      }

      activity.lifecycleObservers.add(new ArgCallback(this, (byte)0));
      JsonContract jsonContract = new JsonContract("application/json");
      this.importLauncher = activity.registerForResult(new ImportCallback(this, (byte)0), jsonContract);
      DocumentOrPermissionContract documentContract = new DocumentOrPermissionContract((byte)0);
      this.exportLauncher = activity.registerForResult(new ImportCallback(this, (byte)1), documentContract);
      // JSON keeps no int/float split, so applyBackup uses these settings key names to write
      // numbers back as int.
      this.intPrefKeys = ArrayCopies.toSet(new String[]{"download_max_height", "danmaku_density", "danmaku_offset", "skip_seconds", "seek_forward_seconds", "seek_backward_seconds", "seek_span", "video_buffer_mb", "video_buffer_seconds", "image_cache_mb", "api_cache_seconds"});
      // Settings keys whose numbers applyBackup writes back as float.
      this.floatPrefKeys = ArrayCopies.toSet(new String[]{"danmaku_size", "danmaku_alpha", "danmaku_area", "hold_speed_rate", "playback_speed"});
      this.prefFileNames = BackupFormat.preferenceCategories;
   }

   /**
    * fileKeys maps each preference file name to the keys to copy; that file's object and each
    * listed key must exist in backup, or getJSONObject or get throws JSONException. Each file is
    * committed on its own, so a failure on a later file leaves earlier files already written.
    */
   public final void applyBackup(JSONObject backup, Map fileKeys) throws JSONException {
      Iterator entryIterator = fileKeys.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)entryIterator.next();
         String fileName = (String)entry.getKey();
         List keys = (List)entry.getValue();
         SharedPreferences preferences = this.activity.getSharedPreferences(fileName, 0);
         JSONObject values = backup.getJSONObject(fileName);
         SharedPreferences.Editor editor = preferences.edit();
         Iterator keyIterator = keys.iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            Object value = values.get(key);
            // Branch order matters: booleans and arrays are typed by their JSON value, numbers by
            // file and key, and strings only last; in cinema and playback_history every value that
            // is neither boolean nor array is cast to Number.
            if (value instanceof Boolean) {
               editor.putBoolean(key, (Boolean)value);
            } else if (value instanceof JSONArray) {
               // Arrays come from the string sets that buildBackup writes; each element is read
               // with getString, and equal strings merge into one set entry.
               IntRange2 range = AppUtils.createRange(0, ((JSONArray)value).length());
               ArrayList items = new ArrayList(CollectionUtils2.sizeOrDefault(range, 10));
               Iterator indexIterator = range.iterator();

               while(true) {
                  if (!indexIterator.hasNext()) {
                     editor.putStringSet(key, kotlin.collections.CollectionsKt.toSet(items));
                     break;
                  }

                  items.add(((JSONArray)value).getString(((IntRangeIterator)indexIterator).nextInt()));
               }
            } else if (java.util.Objects.equals(fileName, (Object)"settings") && this.floatPrefKeys.contains(key)) {
               editor.putFloat(key, ((Number)value).floatValue());
            } else if (java.util.Objects.equals(fileName, (Object)"settings") && this.intPrefKeys.contains(key)) {
               editor.putInt(key, ((Number)value).intValue());
            } else if (java.util.Objects.equals(fileName, (Object)"cinema")) {
               editor.putInt(key, ((Number)value).intValue());
            } else if (java.util.Objects.equals(fileName, (Object)"playback_history")) {
               // putLong keeps playback_history values beyond int range.
               editor.putLong(key, ((Number)value).longValue());
            } else if (value instanceof String) {
               editor.putString(key, (String)value);
            } else {
               // Leaves the method with this file's editor uncommitted; files committed earlier
               // stay changed.
               Logger2.error("设置类型无效");
               return;
            }
         }

         // A failed commit ends the loop, so the remaining files are not written.
         if (!editor.commit()) {
            Logger2.error("写入设置失败");
            break;
         }
      }

   }

   /**
    * Offers export, preselected at index 0, and restore; ExportCallback kind 0 receives the
    * choice.
    */
   public final void showBackupDialog() {
      if (!busy) {
         DialogHelper.showOptionPickerWithDefault(this.activity, "备份与恢复", CollectionUtils.asList(new String[]{"导出备份", "恢复备份"}), 0, new ExportCallback(this, (byte)0), 24);
      }

   }

   /**
    * Uses a fixed fallback when error has no message; nothing is shown while busy or once the
    * activity is finishing or destroyed, since a dialog there would fail.
    */
   public final void showError(Throwable error) {
      if (!busy && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
         MainActivity activity = this.activity;
         String message = error.getMessage();
         if (message == null) {
            message = "文件无法处理";
         }

         DialogHelper.showMessageDialog(activity, "备份操作未完成", message);
      }

   }

   public final void showRestoreProgress() {
      SheetDialog dialog = this.progressDialog;
      // A new sheet is built only when none was shown yet or the last one is closing or closed, so
      // repeated calls do not stack spinners.
      if (dialog == null || !dialog.shownOnce || dialog.dismissing || dialog.dismissed) {
         Activity activity = this.activity;
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            SheetDialog progress = new SheetDialog(activity, "正在恢复", null, 4);
            ProgressBar bar = new ProgressBar(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelpers.dpToPx(activity, 28), AppHelpers.dpToPx(activity, 28));
            // 1 is Gravity.CENTER_HORIZONTAL, centring the 28 dp spinner with 12 dp above and 16
            // dp below.
            params.gravity = 1;
            params.topMargin = AppHelpers.dpToPx(activity, 12);
            params.bottomMargin = AppHelpers.dpToPx(activity, 16);
            progress.focusLayout.addView(bar, params);
            progress.show();
            this.progressDialog = progress;
         }
      }

   }

   /**
    * Gives one object per name in prefFileNames, empty when no key passes isValidSetting; the
    * whole object passes BackupFormat.validatePreferences before it is returned.
    */
   public final JSONObject buildBackup() throws JSONException {
      JSONObject backup = new JSONObject();
      Iterator fileIterator = this.prefFileNames.iterator();

      while(fileIterator.hasNext()) {
         String fileName = (String)fileIterator.next();
         JSONObject values = new JSONObject();
         Map all = this.activity.getSharedPreferences(fileName, 0).getAll();
         Iterator entryIterator = all.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            BackupFormat format = BackupFormat.INSTANCE;
            if (BackupFormat.isValidSetting(fileName, key)) {
               Object stored;
               // Favorite entries are stored as JSON strings; one that does not parse throws
               // JSONException, and the headers field is removed before it goes back in as a
               // string.
               if (java.util.Objects.equals(fileName, (Object)"favorites") && value instanceof String) {
                  JSONObject favorite = new JSONObject((String)value);
                  favorite.remove("headers");
                  stored = favorite.toString();
               } else {
                  stored = value;
                  // String sets become JSON arrays, which applyBackup turns back into sets;
                  // booleans, numbers and other strings are put as they are.
                  if (value instanceof Set) {
                     JSONArray array = new JSONArray(kotlin.collections.CollectionsKt.toList((Iterable)value));
                     stored = array;
                  }
               }

               values.put(key, stored);
            }
         }

         backup.put(fileName, values);
      }

      BackupFormat.validatePreferences(backup);
      return backup;
   }

   /**
    * At start: a restore that a crash interrupted is rolled back before anything reads the files
    * it had begun to replace. A rollback that fails keeps restoring set, so no new restore starts.
    */
   public static void initialize(Context context) {
      synchronized (lock) {
         try {
            rollback(context);
         } catch (Exception e) {
            restoring = true;
            DebugLog.logError("backup.recover", "", e);
         }
      }
   }

   /** Rolls back an unfinished restore now; false when it cannot be rolled back yet. */
   public static boolean init(Context context) {
      synchronized (lock) {
         try {
            rollback(context);
            restoring = false;
            return true;
         } catch (Exception e) {
            DebugLog.logError("backup.rollback", "", e);
            return false;
         }
      }
   }

   /**
    * Hands applyJson to ConfigStore.recoverPendingRestore over the files directory, so the
    * recorded keys are taken back; checked exceptions pass through sneakyThrow and reach the
    * callers' catch blocks.
    */
   private static boolean rollback(Context context) {
      Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      try {
         return new ConfigStore(app.getFilesDir()).recoverPendingRestore(table -> {
            applyJson(app, (JSONObject) table);
            return kotlin.Unit.INSTANCE;
         });
      } catch (Exception e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Takes back the settings that a restore added: table names each preference file with the keys
    * that the restore wrote into it (the restore only adds keys that were missing).
    */
   public static void applyJson(Context context, JSONObject table) {
      // Removing an absent key does nothing, so a repeated rollback leaves the same result. A
      // failed commit is logged and the next file is still handled; a malformed table throws
      // IllegalStateException wrapping the JSONException.
      try {
         Iterator files = table.keys();
         while (files.hasNext()) {
            String fileName = (String) files.next();
            JSONArray keys = table.getJSONArray(fileName);
            SharedPreferences.Editor editor = context.getSharedPreferences(fileName, 0).edit();
            for (int i = 0; i < keys.length(); i++) {
               editor.remove(keys.getString(i));
            }
            if (!editor.commit()) {
               Logger2.error("写入设置失败");
            }
         }
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }
   }

   /** Reads the picked backup and offers to merge it (BackupRestoreCoroutine kind 0). */
   public final void restoreFrom(Uri uri) {
      // A call while busy is dropped, so a second pick during a running task starts nothing.
      if (!busy) {
         AppHelpers.startAsyncDefault(scope, null, null, new CoroutineTask(this, uri, null, (byte) 0), 3);
      }
   }

   /** Writes a backup of sources, history and settings into the created document. */
   public final void exportBackup(Uri uri) {
      if (!busy) {
         AppHelpers.startAsyncDefault(scope, null, null, new CoroutineTask(this, uri, null, (byte) 1), 3);
      }
   }

   /**
    * Merges payload into what is here (SuspendTask2 kind 2) while the progress sheet shows, then
    * reopens the screen so every part reads the restored data (ActionTask kind 5, which also moves
    * lastRunMillis on and lets the screens drop their work first). mode is the restore sheet's
    * RuleManager.visitLibrary choice; the merge is the same for both values.
    */
   public final void applyRestore(JSONObject payload, int mode) {
      new ActionTask(this, payload, (byte) 5).invoke();
   }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so no throws clause is needed; the
        // return type lets callers write throw sneakyThrow(e) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
