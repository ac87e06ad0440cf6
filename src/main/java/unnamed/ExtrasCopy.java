/*
 * Builds an ExtrasHolder whose extras start as a copy of another holder's entries.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ExtrasCopy extends ExtrasHolder {
   public ExtrasCopy(ExtrasHolder source) {
      // Throws NullPointerException on a null source before anything is copied.
      source.getClass();
      ((LinkedHashMap)this.extras).putAll((LinkedHashMap)source.extras);
   }
}
