/*
 * Sends networkTypeSink a network type on each telephony display info change: 10 for the 5G
 * override types, 5 for any other.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyCallback.DisplayInfoListener;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements DisplayInfoListener {
   public final NetworkTypeListener networkTypeSink;

   public DisplayInfoCallback(NetworkTypeListener networkTypeSink) {
      this.networkTypeSink = networkTypeSink;
   }

   public final void onDisplayInfoChanged(TelephonyDisplayInfo info) {
      int overrideType = info.getOverrideNetworkType();
      boolean isNr;
      // Override types 3, 4 and 5 are NR_NSA, NR_NSA_MMWAVE and NR_ADVANCED; NONE and the LTE
      // overrides take the else branch.
      if (overrideType != 3 && overrideType != 4 && overrideType != 5) {
         isNr = false;
      } else {
         isNr = true;
      }

      int networkType;
      if (isNr) {
         networkType = 10;
      } else {
         networkType = 5;
      }

      this.networkTypeSink.onNetworkTypeChanged(networkType);
   }
}
