/*
 * A three-argument callback on MainActivity with two behaviours chosen by variant. Variant 0
 * stores the source, fallback text and key on the activity and launches the system document picker
 * for any file type, allowing several files. It uses request code 100 so the result can be matched
 * when it returns. Any other variant opens an aggregate page titled from the section name and
 * marker and fills the activity body with a new browse grid.
 */
package unnamed;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

import kotlin.Unit;

public final class MainActivityAction implements Listener3 {
   public final byte variant;
   public final MainActivity activity;

   public MainActivityAction(MainActivity activity, byte variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final Object apply(Object first, Object second, Object third) {
      byte variant = this.variant;
      Unit unit = Unit.INSTANCE;
      switch(variant) {
         case 0: {
            SourceType source = (SourceType)first;
            String fallbackText = (String)second;
            String key = (String)third;
            int margin = MainActivity.BASE_MARGIN_DP;
            MainActivity activity = this.activity;
            // These are stored before the picker launches so they are still on the activity when
            // its result arrives.
            activity.sourceType = source;
            activity.fallbackText = fallbackText;
            activity.currentSourceKey = key;
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.setType("*/*");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION.
            intent.addFlags(1);
            activity.startActivityForResult(intent, 100);
            break;
         }
         default: {
            Identifiable section = (Identifiable)first;
            String marker = (String)second;
            ContentPage tab = (ContentPage)third;
            int margin = MainActivity.BASE_MARGIN_DP;
            // The title is the section name and the marker joined with a middle-dot separator.
            String title = StringFormat.join(section.name, " \u00b7 ", marker);
            MainActivity activity = this.activity;
            MainActivity.navigate(activity, title, "__aggregate", false, false, 12);
            BrowseGridLayout layout = new BrowseGridLayout(activity, activity.coroutineScope, new ValueRangeJob(section, marker, null), (Callback2) section.onSelected, null, tab, 16);
            // The grid is kept as the activity's filterState before it is attached to the body.
            activity.filterState = layout;
            ViewGroup body = activity.body;
            // body must already be set on the activity when this branch runs.
            if (body == null) {
               CoreHelpers.N("body");
               throw null;
            }

            // -1 is MATCH_PARENT for both width and height, so the grid fills the body.
            body.addView(layout, new LinearLayout.LayoutParams(-1, -1));
         }
      }

      return unit;
   }
}
