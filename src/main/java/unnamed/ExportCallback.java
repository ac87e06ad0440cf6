/*
 * Drives the backup flow through chained dialog callbacks. The first choice either launches
 * exportLauncher or opens a scope picker. That picker is wired to a second ExportCallback, which
 * records the choice and launches importLauncher. Any other identifier hands a parsed JSON object
 * to BackupRestoreManager.applyJson. Every path checks the shared static BackupRestoreManager.busy
 * flag first and returns Unit.
 */
package unnamed;

import kotlin.Unit;

import org.json.JSONObject;

// Handles the backup action choice, the export scope choice, or an imported JSON object, depending on the identifier.
public final class ExportCallback implements Callback2 {
   /**
    * 0 and 1 select the two picker steps; any other value treats the invoked value as a
    * JSONObject.
    */
   public final byte callbackIdentifier;
   public final BackupRestoreManager manager;

   public ExportCallback(BackupRestoreManager manager, byte callbackIdentifier) {
      this.callbackIdentifier = callbackIdentifier;
      this.manager = manager;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.callbackIdentifier) {
      case 0:
         int scopeIndex = ((Integer)value).intValue();
         // While an operation is busy, the choice is dropped and no launcher or dialog starts.
         if (!BackupRestoreManager.busy) {
            // Index 0 opens the scope picker; any other index launches exportLauncher straight
            // away with three accepted MIME types.
            if (scopeIndex != 0) {
               String[] mimes = {"application/json", "text/plain", "application/octet-stream"};
               this.manager.exportLauncher.launch(mimes);
            } else {
               // The picker starts on option 0, and its result comes back to a new ExportCallback
               // with identifier 1.
               DialogHelper.showOptionPickerWithDefault(this.manager.activity, "\u5bfc\u51fa\u8303\u56f4", CollectionUtils.listOf(new String[]{"\u6807\u51c6\u5907\u4efd\n\u5305\u542b\u76f4\u64ad\u6536\u85cf\u3001\u8282\u76ee\u5355\u7ed1\u5b9a\u548c Xtream \u9891\u9053\u5feb\u7167", "\u540c\u65f6\u5907\u4efd\u539f\u59cb M3U \u8ba2\u9605\n\u5305\u542b\u9891\u9053\u5730\u5740\u3001\u8282\u76ee\u5355\u5730\u5740\u53ca\u5141\u8bb8\u5bfc\u51fa\u7684\u8bf7\u6c42\u5934\uff0c\u8bf7\u59a5\u5584\u4fdd\u5b58"}), 0, new ExportCallback(this.manager, (byte)1), 24);
            }
         }

         return Unit.INSTANCE;
      case 1:
         int which = ((Integer)value).intValue();
         if (!BackupRestoreManager.busy) {
            // Option 1 sets pending to true and option 0 sets it to false, before importLauncher
            // starts.
            this.manager.pending = which == 1;
            this.manager.importLauncher.launch("BelsaRa-backup.json");
         }

         return Unit.INSTANCE;
      default:
         // A value that is not a JSONObject throws ClassCastException at this cast.
         JSONObject json = (JSONObject)value;
         BackupRestoreManager.applyJson(this.manager.activity, json);
         return Unit.INSTANCE;
      }
   }
}
