/*
 * Builds a notification action from an icon, title and intent. When the icon is of resource type,
 * it also keeps the icon's resource id.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {
   public IconCompat icon;
   public final CharSequence title;
   public final PendingIntent actionIntent;
   public final Bundle extras;
   public boolean enabled;
   public final boolean isAvailable;
   public int iconResId;

   public NotificationAction(IconCompat icon, CharSequence title, PendingIntent intent) {
      Bundle bundle = new Bundle();
      this.enabled = true;
      this.icon = icon;
      // The stored type is read first; the platform icon is queried only when it is -1.
      int type = icon.mType;
      // A stored type of -1 means the type is read from the wrapped platform Icon.
      if (type == -1) {
         Object iconObject = icon.toIcon();
         if (Build.VERSION.SDK_INT >= 28) {
            // From API 28, Icon.getType is public and is called directly.
            type = ((Icon) iconObject).getType();
         } else {
            // Older platforms expose the icon type only through a hidden method.
            try {
               type = ((Integer)iconObject.getClass().getMethod("getType").invoke(iconObject)).intValue();
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
               Log.e("IconCompat", "Unable to get icon type " + iconObject, e);
               // When reflection fails, the type stays -1, so no resource id is recorded.
               type = -1;
            }
         }
      }

      // Type 2 is Icon.TYPE_RESOURCE; for any other type, iconResId stays 0.
      if (type == 2) {
         this.iconResId = icon.getResId();
      }

      this.title = Companion.wrap(title);
      this.actionIntent = intent;
      // Every action starts with its own new, empty Bundle.
      this.extras = bundle;
      this.isAvailable = true;
      this.enabled = true;
   }
}
