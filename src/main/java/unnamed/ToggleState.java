/*
 * Holds a change listener with two mutable flags, pending and enabled, both false when
 * constructed.
 */
package unnamed;

public final class ToggleState {
   public final ChangeListener listener;
   public boolean pending;
   public boolean enabled;

   public ToggleState(ChangeListener changeListener) {
      this.listener = changeListener;
   }
}
