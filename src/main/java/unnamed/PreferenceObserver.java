/*
 * Preference-change listener that picks its receiver by callbackType. Value 0 treats it as a
 * DanmakuManager and reapplies display settings; any other value treats it as a ChannelListView
 * and refreshes it. A receiver of the wrong type throws ClassCastException.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceObserver implements SharedPreferences.OnSharedPreferenceChangeListener {
   public final byte callbackType;
   public final Object receiver;

   public PreferenceObserver(Object receiver, byte callbackType) {
      this.callbackType = callbackType;
      this.receiver = receiver;
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      byte callbackType = this.callbackType;
      Object receiver = this.receiver;
      switch (callbackType) {
         case 0: {
            DanmakuManager manager = (DanmakuManager)receiver;
            // Reapply when a danmaku display setting changed.
            if (ArrayCopies.asList(new String[]{"danmaku_size", "danmaku_alpha", "danmaku_area", "danmaku_density", "danmaku_offset"}).contains(key)) {
               manager.applyDanmakuSettings();
            }

            return;
         }
         default: {
            ChannelListView listView = (ChannelListView)receiver;
            // && binds tighter than ||, so a favorites or favorite_order change always refreshes,
            // while a recents change refreshes only in RECENT or FAVORITES mode.
            if (Intrinsics.areEqual(key, "favorites") || Intrinsics.areEqual(key, "favorite_order") || Intrinsics.areEqual(key, "recents") && ArrayCopies.asList(new ChannelMode[]{ChannelMode.RECENT, ChannelMode.FAVORITES}).contains(listView.mode)) {
               listView.refresh(false);
            }

            return;
         }
      }
   }
}
