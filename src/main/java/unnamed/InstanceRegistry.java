/*
 * Each constructed instance adds itself to the shared static set, which keeps it reachable for as
 * long as it stays in that set.
 */
package unnamed;

import java.util.HashSet;

public final class InstanceRegistry {
   public static final HashSet instances;

   static {
      instances = new HashSet();
   }

   public InstanceRegistry() {
      InstanceRegistry.instances.add(this);
   }
}
