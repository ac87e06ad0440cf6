/*
 * Class loading builds one RouteDiscoveryPreference, with no preferred features and passive
 * scanning, and then discards it.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

public final class RouteDiscoveryDefaults {
   static {
      ImmutableArrayList empty = ImmutableArrayList.EMPTY;
      (new RouteDiscoveryPreference.Builder(empty, false)).build();
   }
}
