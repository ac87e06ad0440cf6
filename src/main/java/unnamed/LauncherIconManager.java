/*
 * Switches the app's launcher icon by enabling one activity alias per icon and disabling the rest,
 * and keeps the chosen id under "launcher_icon" in the "settings" preferences. refreshIcon
 * reconciles the stored choice with the aliases the package manager reports as enabled. applyIcon
 * makes the switch, reads the states back to verify them, and on failure restores the earlier
 * component states before rethrowing. Both instance methods are synchronized on the singleton, so
 * two switches cannot interleave.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import dev.belsara.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LauncherIconManager {
   public static final LauncherIconManager INSTANCE = new LauncherIconManager();
   /**
    * The first entry, classic, is the fallback when a stored id matches nothing or no earlier
    * enabled state can be found.
    */
   public static final List ICONS = CollectionUtils.asList(new LauncherIcon[]{new LauncherIcon(R.drawable.belsara_launcher, "classic", "经典蓝", "Classic"), new LauncherIcon(R.drawable.launcher_sea_art, "sea", "深海", "Sea"), new LauncherIcon(R.drawable.launcher_aurora_art, "aurora", "极光", "Aurora"), new LauncherIcon(R.drawable.launcher_black_art, "black", "曜黑", "Black"), new LauncherIcon(R.drawable.launcher_coral_art, "coral", "暖橙", "Coral"), new LauncherIcon(R.drawable.launcher_neon_art, "neon", "霓虹紫", "Neon"), new LauncherIcon(R.drawable.launcher_rainbow_art, "rainbow", "彩虹", "Rainbow")});

   public static LauncherIcon getCurrentIcon(Context context) {
      // A missing preference yields "classic". A stored id that matches no icon also ends at the
      // first entry, below.
      String selected = context.getSharedPreferences("settings", 0).getString("launcher_icon", "classic");
      List icons = ICONS;
      Iterator iterator = icons.iterator();
      LauncherIcon match = null;
      while (iterator.hasNext()) {
         LauncherIcon icon = (LauncherIcon) iterator.next();
         if (icon.id.equals(selected)) {
            match = icon;
            break;
         }
      }

      if (match == null) {
         return (LauncherIcon) kotlin.collections.CollectionsKt.first((List) icons);
      }

      return match;
   }

   public static ComponentName getComponentName(Context context, LauncherIcon icon) {
      // The alias class name is the package name, then ".launcher.", then aliasName; for package p
      // and alias x this gives p.launcher.x.
      return new ComponentName(context.getPackageName(), StringFormat.concat(context.getPackageName(), ".launcher.", icon.aliasName));
   }

   public static void saveIcon(Context context, LauncherIcon icon) {
      SharedPreferences preferences = context.getSharedPreferences("settings", 0);
      // Writes only when the stored id differs, which includes the case where nothing is stored
      // yet. apply() saves asynchronously.
      if (!java.util.Objects.equals(preferences.getString("launcher_icon", null), icon.id)) {
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString("launcher_icon", icon.id);
         editor.apply();
      }
   }

   public final synchronized LauncherIcon refreshIcon(Context context) {
      ArrayList enabled = new ArrayList();
      for (Object item : ICONS) {
         LauncherIcon icon = (LauncherIcon) item;
         // Package manager states: 0 means the manifest default, 1 means enabled, and any other
         // value counts as off here.
         int state = context.getPackageManager().getComponentEnabledSetting(getComponentName(context, icon));
         boolean isEnabled = true;
         if (state != 0) {
            if (state != 1) {
               isEnabled = false;
            }
         } else {
            // The default state only counts as enabled for the classic icon.
            isEnabled = icon.id.equals("classic");
         }

         if (isEnabled) {
            enabled.add(item);
         }
      }

      // Exactly one enabled alias is taken as the truth and stored without changing any component.
      if (enabled.size() == 1) {
         saveIcon(context, (LauncherIcon) kotlin.collections.CollectionsKt.single((List) enabled));
         return (LauncherIcon) kotlin.collections.CollectionsKt.single((List) enabled);
      }

      LauncherIcon current = getCurrentIcon(context);
      // Otherwise an icon is re-applied: the stored one if it is enabled or nothing is enabled, or
      // else the first enabled one in ICONS order. For example, with aurora and neon enabled and
      // classic stored, aurora is applied.
      return this.applyIcon(context, (!enabled.isEmpty() && !enabled.contains(current) ? (LauncherIcon) kotlin.collections.CollectionsKt.first((List) enabled) : current).id);
   }

   public final synchronized LauncherIcon applyIcon(Context context, String iconId) {
      Iterator iterator = ICONS.iterator();
      Object single = null;
      // Accepts only an id that matches exactly one icon. A second match clears the result, so the
      // lookup fails in the same way as when nothing matches.
      boolean found = false;
      while (iterator.hasNext()) {
         Object item = iterator.next();
         if (!((LauncherIcon) item).id.equals(iconId)) {
            continue;
         }

         if (found) {
            single = null;
            break;
         }

         single = item;
         found = true;
      }

      LauncherIcon target = (LauncherIcon) single;
      if (target == null) {
         throw new IllegalStateException("不支持的应用图标");
      }

      PackageManager packageManager = context.getPackageManager();
      int capacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils2.sizeOrDefault(ICONS, 10));
      // Records every alias's current state before anything changes, so the catch block can
      // restore it; the map capacity never goes below 16.
      LinkedHashMap previousStates = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
      for (Object item : ICONS) {
         previousStates.put(item, packageManager.getComponentEnabledSetting(getComponentName(context, (LauncherIcon) item)));
      }

      try {
         // From API 33 all states go out in one batch call. Older levels enable the target first
         // and then disable the others one at a time, so the target is already on while the others
         // are being turned off.
         if (Build.VERSION.SDK_INT >= 33) {
            ArrayList<PackageManager.ComponentEnabledSetting> settings = new ArrayList<>(CollectionUtils2.sizeOrDefault(ICONS, 10));
            for (Object item : ICONS) {
               LauncherIcon icon = (LauncherIcon) item;
               ComponentName name = getComponentName(context, icon);
               int state = icon.equals(target) ? 1 : 2;
               // The target gets state 1 and every other alias state 2. Flag 1 asks the system not
               // to kill the app for this change.
               settings.add(new PackageManager.ComponentEnabledSetting(name, state, 1));
            }

            packageManager.setComponentEnabledSettings(settings);
         } else {
            packageManager.setComponentEnabledSetting(getComponentName(context, target), 1, 1);
            ArrayList others = new ArrayList();
            for (Object item : ICONS) {
               if (!java.util.Objects.equals((LauncherIcon) item, target)) {
                  others.add(item);
               }
            }

            int size = others.size();
            int index = 0;
            while (index < size) {
               Object item = others.get(index);
               index++;
               packageManager.setComponentEnabledSetting(getComponentName(context, (LauncherIcon) item), 2, 1);
            }
         }

         ArrayList enabled = new ArrayList();
         for (Object item : ICONS) {
            LauncherIcon icon = (LauncherIcon) item;
            int state = context.getPackageManager().getComponentEnabledSetting(getComponentName(context, icon));
            // Reads the states back under the same rules refreshIcon uses; the switch counts only
            // if the target is the sole enabled alias.
            if (state != 0 ? state == 1 : icon.id.equals("classic")) {
               enabled.add(item);
            }
         }

         if (!enabled.equals(kotlin.collections.CollectionsKt.listOf(target))) {
            throw new IllegalStateException("应用图标未能切换");
         }
      } catch (Exception e) {
         // Roll back to the icon that was enabled before the switch.
         Object restored = null;
         Iterator restoreIterator = ICONS.iterator();
         while (restoreIterator.hasNext()) {
            Object item = restoreIterator.next();
            LauncherIcon icon = (LauncherIcon) item;
            // The restore target is the first icon that was enabled before the switch, or classic
            // if it was at the default state.
            Integer state = (Integer) previousStates.get(icon);
            if (state == null || state.intValue() != 1) {
               Integer defaultState = (Integer) previousStates.get(icon);
               if (defaultState == null || defaultState.intValue() != 0 || !icon.id.equals("classic")) {
                  continue;
               }
            }

            restored = item;
            break;
         }

         LauncherIcon fallback = (LauncherIcon) restored;
         if (fallback == null) {
            fallback = (LauncherIcon) kotlin.collections.CollectionsKt.first((List) ICONS);
         }

         try {
            // The fallback is enabled first. Failures in each restore call are swallowed so that
            // the original exception is what reaches the caller.
            packageManager.setComponentEnabledSetting(getComponentName(context, fallback), 1, 1);
         } catch (Throwable ignored) {
         }

         // Every other alias is set back to its recorded state, which can mean disabling it again
         // or returning it to the default.
         LinkedHashMap remaining = new LinkedHashMap<>();
         for (Object item : previousStates.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (!java.util.Objects.equals((LauncherIcon) entry.getKey(), fallback)) {
               remaining.put(entry.getKey(), entry.getValue());
            }
         }

         for (Object item : remaining.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            LauncherIcon icon = (LauncherIcon) entry.getKey();
            int state = ((Number) entry.getValue()).intValue();
            try {
               packageManager.setComponentEnabledSetting(getComponentName(context, icon), state, 1);
            } catch (Throwable ignored) {
            }
         }

         throw e;
      }

      // The choice is saved only after the read-back confirms the switch.
      saveIcon(context, target);
      return target;
   }
}
